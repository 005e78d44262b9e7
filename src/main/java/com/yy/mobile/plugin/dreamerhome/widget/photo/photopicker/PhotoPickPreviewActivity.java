/*
 * Full-screen preview in which the user pages through photos, ticks them up to a picture limit and
 * returns the result to the caller. State arrives in a Bundle, either the launch extras or the
 * saved state after recreation, under the same keys that onSaveInstanceState writes. Selection
 * works in one of two modes: per-photo selected flags, or, when touchSort is set, an ordered list
 * of chosen paths seeded with the caller's pre-selected paths. The pager reports page changes to
 * onImageSelected, which syncs the checkbox; the checkbox listener updates the selection; leaving
 * by back or finish puts the photos and, in touch-sort mode, the chosen paths into the result.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.widgets.ImagePagerFragment;
import com.yy.mobile.util.CollectionUtils;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPickPreviewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        ImagePagerFragment.OnImageChangeListener,IPhotoPickCallback {

    private ImageView backView;
    private Button finishButton;
    private CheckBox checkBox;

    /**
     * Photos being previewed. Their selected flags are changed in place and returned to the
     * caller.
     */
    private ArrayList<PhotoInfo> photos;
    /**
     * Index of the page shown; checkbox changes apply to the photo at this index.
     */
    private int position;
    private ImagePagerFragment pagerFragment;

    private int pictureAmount;
    /**
     * Number of paths the caller passed as already selected. In flag mode it is added to the
     * flagged photos for the limit check and the button label.
     */
    private int selectedCount;
    private boolean touchSort;
    /**
     * Ordered chosen paths used in touch-sort mode, seeded with the caller's selected paths.
     */
    private ArrayList<String> choicePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_preview);
        // On a fresh start there is no saved state, so the launch extras are read through the same
        // keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        checkBox = (CheckBox) findViewById(R.id.photo_pick_preview_check);
        backView = (ImageView) findViewById(R.id.photo_pick_preview_back);
        finishButton = (Button) findViewById(R.id.photo_pick_preview_finish);

        photos = savedInstanceState.getParcelableArrayList("params_preview_photos");
        // With nothing to preview, the activity closes at once and no other setup runs.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        position = savedInstanceState.getInt("params_preview_position");
        touchSort = savedInstanceState.getBoolean("params_touch_sort",false);
        choicePaths = new ArrayList<>();
        // position comes from the bundle, defaults to 0, and must be a valid index into photos.
        PhotoInfo photoInfo = photos.get(position);
        if (photoInfo!= null){
            checkBox.setChecked(photoInfo.selected);
        }
        // The listener is attached after the initial setChecked, so restoring the checkbox doesn't
        // count as a user change.
        checkBox.setOnCheckedChangeListener(this);

        backView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(getSelectedPhotos().size() > 0);

        pictureAmount = savedInstanceState.getInt("params_picture_amount", 0);
        // A local list that shadows the field. Its entries are copied into the field and its size
        // becomes selectedCount.
        ArrayList<String> choicePaths = savedInstanceState.getStringArrayList("params_selected_paths");
        if (!CollectionUtils.isEmpty(choicePaths)){
            this.selectedCount = choicePaths.size();
            this.choicePaths.addAll(choicePaths);
        }
        // The label shows chosen over limit: with 2 pre-selected paths, 1 flagged photo and a
        // limit of 9, it reads 3/9.
        finishButton.setText("完成(" + (this.selectedCount + getSelectedPhotos().size()) + "/" + pictureAmount + ")");
        if (photos != null && !photos.isEmpty()) {
            showPagerFragment();
        } else {
            String bucketId = savedInstanceState.getString("params_bucket_id");
            if (!TextUtils.isEmpty(bucketId)) {
                PhotoPickHelper.getInstance().loadPhotos(this, bucketId, this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the keys that onCreate reads. The saved choicePaths comes back as the
        // pre-selected list, so after recreation selectedCount equals its full size.
        outState.putParcelableArrayList("params_preview_photos", photos);
        outState.putInt("params_preview_position", position);
        outState.putBoolean("params_touch_sort", touchSort);
        outState.putInt("params_picture_amount", pictureAmount);
        outState.putStringArrayList("params_selected_paths", choicePaths);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> list) {
    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> list) {
        photos = new ArrayList<>(list);
        showPagerFragment();
    }

    /**
     * Rebuilds the pager from the photos' paths, opening at position, and replaces any pager
     * already in the container. commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    private void showPagerFragment() {
        ArrayList<String> imagePaths = new ArrayList<>(photos.size());
        for (PhotoInfo photo : photos) {
            imagePaths.add(photo.image);
        }
        pagerFragment = ImagePagerFragment.newInstance(imagePaths, position);
        pagerFragment.setOnImageChangeListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.photo_pick_preview_gallery, pagerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onImageSelected(int position, int fromPosition, String image) {
        // The listener is detached while the checkbox is set for the new page, so this
        // programmatic change doesn't run onCheckedChanged and alter the selection.
        checkBox.setOnCheckedChangeListener(null);
        // In touch-sort mode, a page shows as checked when its path is in choicePaths; otherwise
        // the photo's own selected flag decides.
        checkBox.setChecked(touchSort ? choicePaths.contains(photos.get(position).image) : photos.get(position).selected);
        checkBox.setOnCheckedChangeListener(this);
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (touchSort){
            if (isChecked){
                // The limit counts every chosen path, including the caller's. With pictureAmount 3
                // and 3 paths chosen, 3+1 > 3, so the tick is undone and a toast is shown. Undoing
                // re-enters this listener with false, and that call removes nothing because the
                // path was never added.
                if (this.choicePaths.size()+1 > pictureAmount){
                    buttonView.setChecked(false);
                    CommonToast.showShort(String.format(getString(R.string.str_photos_selected_limit), pictureAmount));
                    return;
                }else {
                    choicePaths.add(photos.get(position).image);
                }
            }else {
                // Removes every occurrence of the current page's path.
                Iterator<String> iterator = choicePaths.iterator();
                while (iterator.hasNext()){
                    if (iterator.next().equals(photos.get(position).image)){
                        iterator.remove();
                    }
                }
            }
            finishButton.setEnabled(this.choicePaths.size() > 0);
        }else {
            // In flag mode, a tick is refused once pre-selected plus flagged photos reach the
            // limit: selectedCount 1 and 2 flagged photos with a limit of 3 gives 3 >= 3. Undoing
            // re-enters this listener with false, which only clears a flag that is already false.
            if (isChecked && selectedCount + getSelectedPhotos().size() >= pictureAmount) {
                buttonView.setChecked(false);
                CommonToast.showShort(String.format(getString(R.string.str_photos_selected_limit), pictureAmount));
            } else {
                photos.get(position).selected = isChecked;
            }

            finishButton.setEnabled(getSelectedPhotos().size() > 0);
            finishButton.setText("完成(" + (selectedCount + getSelectedPhotos().size()) + "/" + pictureAmount + ")");
        }
    }

    @Override
    public void onNearStart() {
    }

    @Override
    public void onNearEnd() {
    }

    @Override
    public void onError(boolean isHasReadablePer,String msg) {
    }

    /**
     * Builds a new list on every call by scanning all photos for their selected flag. In
     * touch-sort mode the checkbox does not change these flags.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            if (photo.selected) {
                selectedPhotos.add(photo);
            }
        }
        return selectedPhotos;
    }

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK with the current state, so the caller can keep the changes
        // made here.
        setResult(Activity.RESULT_OK, previewResult());
        super.onBackPressed();
    }

    /** The photos with their flags and, in touch-sort mode, the chosen paths in order. */
    private Intent previewResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result_preview_photos", photos);
        if (touchSort){
            intent.putStringArrayListExtra("params_preview_choice_photos", this.choicePaths);
        }
        return intent;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.photo_pick_preview_back) {
            setResult(Activity.RESULT_OK, previewResult());
            finish();
        } else if (id == R.id.photo_pick_preview_finish) {
            intent = previewResult();
            // Marks that the user pressed finish; leaving through the back button returns the same
            // data without this extra.
            intent.putExtra("result_preview_finish_pick", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
