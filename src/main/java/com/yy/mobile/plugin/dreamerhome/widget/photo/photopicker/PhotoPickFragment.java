/*
 * Shows the photos of one bucket in a three-column list, lets the user check photos up to a limit,
 * and returns the chosen paths to the hosting activity. The fragment reads its settings from the
 * arguments or the saved state and builds a PhotoAdapter. It then asks PhotoPickHelper for photos,
 * which arrive through onPhotosLoaded or are taken from the helper's existing list in
 * onViewCreated. There are two selection modes. Normally, selection lives in each
 * PhotoInfo.selected flag plus otherSelectedPaths, which holds preselected paths absent from the
 * list. With touch sort, an ordered touchSelectedPaths list records the order of checking. Every
 * checkbox change calls dataChangedListener to relabel the complete button. Tapping a cell opens a
 * preview whose result replaces the list, and the complete or albums button finishes the activity
 * with the selection.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.toastcompat.ToastCompat;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives load results from PhotoPickHelper through IPhotoPickCallback; only onPhotosLoaded acts,
 * while the album and error callbacks do nothing.
 */
public class PhotoPickFragment extends BaseMainFragment implements IPhotoPickCallback {

    public static final String TAG = "PhotoPickFragment";

    private ListView listView;
    private PhotoAdapter adapter;

    /**
     * Starts empty when onCreateView passes it to addPhotos, which returns at once for an empty
     * list, so real photos come from the helper instead.
     */
    private List<PhotoInfo> photos = new ArrayList<>();

    private View albumsView;

    private TextView countView;

    private TextView completeButton;

    /**
     * Bucket whose photos are loaded and which is passed on to the preview; when empty,
     * onCreateView starts no load.
     */
    private String bucketId;

    /**
     * Drawable resource for the checkbox buttons; 0 keeps the layout's default look.
     */
    private int checkboxStyle = 0;
    /**
     * Selection limit handed to the adapter and shown as the denominator of the complete button
     * label.
     */
    private int pictureAmount = 0;
    /**
     * When true, selection is tracked in the adapter's ordered touch list instead of per-photo
     * flags, so results keep the order in which photos were checked.
     */
    private boolean touchSort;

    private SparseArray<String> pendingTexts = new SparseArray<>();


    /**
     * The bundle becomes the fragment arguments, which onCreateView reads and onSaveInstanceState
     * copies back into the saved state.
     */
    public static PhotoPickFragment newInstance(Bundle args) {
        PhotoPickFragment instance = new PhotoPickFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sharp_girl_pick_photos, container, false);
        // After recreation the saved bundle holds the same keys, because onSaveInstanceState
        // copies the arguments into it.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        pictureAmount = savedInstanceState.getInt("params_picture_amount", 0);
        checkboxStyle = savedInstanceState.getInt("params_item_checkbox_style", 0);
        bucketId = savedInstanceState.getString("params_bucket_id");
        touchSort = savedInstanceState.getBoolean("params_touch_sort", false);
        // Paths already chosen, possibly from other buckets; may be null, which both the adapter
        // and the label below handle.
        ArrayList<String> selectedPaths = savedInstanceState.getStringArrayList("params_selected_paths");

        listView = (ListView) view.findViewById(R.id.listview);

        // The adapter holds all selection state; the fragment only reads it back when building
        // results.
        adapter = new PhotoPickFragment.PhotoAdapter(this, pictureAmount, checkboxStyle, bucketId, selectedPaths, touchSort);
        adapter.setDataChangedListener(dataChangedListener);

        listView.setAdapter(adapter);

        // The photos field is still empty here, so this call leaves the adapter unchanged.
        adapter.addPhotos(photos);

        albumsView = view.findViewById(R.id.albums);

        countView = (TextView) view.findViewById(R.id.count);
        countView.setVisibility(View.GONE);

        completeButton = (TextView) view.findViewById(R.id.complete);

        albumsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onAlbumsClicked();
            }
        });


        // Button styling is read only from the arguments, never from the saved state; -1 marks an
        // unset resource.
        Bundle bundle = getArguments();
        int completeButtonBackgroundResId = bundle.getInt("params_complete_button_background_res_id", -1);
        int completeButtonTextResId = bundle.getInt("params_complete_button_text_res_id", -1);
        String completeButtonText = bundle.getString("params_complete_button_text");

        if (!TextUtils.isEmpty(completeButtonText)) {
            completeButton.setText(completeButtonText);
        }
        if (completeButtonTextResId != -1) {
            completeButton.setTextColor(getResources().getColorStateList(completeButtonTextResId));
        }
        if (completeButtonBackgroundResId != -1) {
            completeButton.setBackgroundResource(completeButtonBackgroundResId);
        }

        // Replaces any custom text set above with a count label, e.g. 2 preselected paths and a
        // limit of 9 give 完成(2/9).
        completeButton.setText("完成(" + ((selectedPaths != null ? selectedPaths.size() : 0) + "/" + pictureAmount + ")"));
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCompleteClicked();
            }
        });

        // Results are delivered back to this fragment through onPhotosLoaded.
        if (!CollectionUtils.isEmpty(bucketId)) {
            PhotoPickHelper.getInstance().loadPhotos(getActivity(), bucketId, this);
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the helper's list if it already holds photos, adding them only while the adapter is
        // empty so a list from onPhotosLoaded is not appended twice.
        List<PhotoInfo> photos = PhotoPickHelper.getInstance().getPhotoList();

        if (adapter != null && adapter.getCount() == 0 && photos != null && photos.size() > 0) {
            adapter.addPhotos(photos);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the arguments are saved, so a recreated fragment starts again from the initial
        // settings and preselected paths, not from the current check state.
        outState.putAll(getArguments());
    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {

    }

    @Override
    public void onPhotosLoaded(List<PhotoInfo> photos) {

        // Only the first delivery fills the adapter; setPhotos on an empty adapter marks the
        // photos whose paths were preselected.
        if (adapter != null && photos != null && adapter.getCount() == 0) {
            adapter.setPhotos(photos);
        }
    }

    @Override
    public void onError(boolean toastError, String errorMsg) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1001 is the request code the adapter uses when it opens the preview.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The preview's ordered choice list replaces the touch order wholesale; a missing or
            // empty list leaves it cleared.
            if (touchSort) {
                adapter.touchSelectedPaths.clear();
                if (!CollectionUtils.isEmpty(data.getStringArrayListExtra("params_preview_choice_photos"))) {
                    adapter.touchSelectedPaths.addAll(data.getStringArrayListExtra("params_preview_choice_photos"));
                }
            }
            // The adapter is already filled, so setPhotos skips the preselection step: in touch
            // mode flags are rebuilt from the touch list, otherwise the returned flags are kept as
            // they come.
            adapter.setPhotos(data.getParcelableArrayListExtra("result_preview_photos"));
            // If the preview asked to finish, completion runs through the same click handler as a
            // user tap.
            if (data.getBooleanExtra("result_preview_finish_pick", false)) {
                completeButton.performClick();
            }
        }
    }

    /**
     * Puts the paths under both the params and result keys and finishes with RESULT_OK. Normal
     * mode sends otherSelectedPaths followed by checked photos in list order; touch mode sends the
     * ordered touch list.
     */
    public void onCompleteClicked() {
        ArrayList<String> paths = getSelectedPaths();
        adapter.getSelectedPhotos();
        if (touchSort) {
            paths = adapter.getTouchSelectedPaths();
        }

        // The launching intent's extras are reused, so its settings travel back alongside the
        // selection.
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putStringArrayList("params_selected_paths", paths);
        bundle.putStringArrayList("result_params_selected_paths", paths);
        /**
         *返回结果
         **/
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Passes the current selection back under the params key with result code 2, distinct from
     * RESULT_OK, then finishes so an album can be picked.
     */
    public void onAlbumsClicked() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (touchSort) {
            bundle.putStringArrayList("params_selected_paths", adapter.getTouchSelectedPaths());
        } else {
            bundle.putStringArrayList("params_selected_paths", getSelectedPaths());
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(2, intent);
        getActivity().finish();
    }

    /**
     * Preselected paths that are not in the list come first, then checked photos in list order;
     * e.g. other [a] plus checked x and y give [a, x, y].
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(adapter.getOtherSelectedPaths());
        for (PhotoInfo info : adapter.getSelectedPhotos()) {
            paths.add(info.image);
        }
        return paths;
    }

    /**
     * Lays out photos three per row and owns the selection state; the fragment reads its photos,
     * flags and path lists to build results.
     */
    public static class PhotoAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<PhotoInfo> photos = new ArrayList<>();
        /**
         * Selection limit checked by both checkbox listeners.
         */
        private int maxSelectable = 0;
        /**
         * Paths preselected at construction; used to mark photos when the list is first filled.
         */
        private ArrayList<String> selectedPaths = new ArrayList<>();
        /**
         * Ordered list of chosen paths; created only when touchSort is true and null otherwise.
         */
        private ArrayList<String> touchSelectedPaths;
        /**
         * Preselected paths matching no photo in the current list; they count toward the limit and
         * lead the results.
         */
        private ArrayList<String> otherSelectedPaths = new ArrayList<>();
        private String bucketId;
        private boolean touchSort = false;

        private Fragment fragment;
        private DataChangedListener dataChangedListener;
        private int checkboxStyle;

        /**
         * Opens the preview with the whole list, the current selection and the tapped photo's
         * index; its result returns to the fragment's onActivityResult under request code 1001.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoInfo photoInfo = (PhotoInfo) v.getTag();
                Intent intent = new Intent(v.getContext(), PhotoPickPreviewActivity.class);
                intent.putExtra("params_bucket_id", bucketId);
                intent.putParcelableArrayListExtra("params_preview_photos", photos);
                intent.putStringArrayListExtra("params_selected_paths", selectedPaths);
                if (touchSort) {
                    // In touch mode the ordered list overrides the plain selection extra set just
                    // above.
                    intent.putStringArrayListExtra("params_selected_paths", touchSelectedPaths);
                    intent.putExtra("params_touch_sort", touchSort);
                }
                intent.putExtra("params_picture_amount", maxSelectable);
                intent.putExtra("params_preview_position", photos.indexOf(photoInfo));
                // Any launch exception is caught, logged and shown as a short toast instead of
                // propagating.
                try {
                    fragment.startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    CommonToast.showShort("选择的照片太多，导致程序异常");
                    Logger2.error(TAG, e);
                }
            }
        };

        /**
         * Normal mode sets the flag first, then compares checked photos plus otherSelectedPaths
         * with the limit. E.g. with a limit of 9, 8 checked and 1 other, one more check gives 10 >
         * 9, so it is reverted and the limit toast shown.
         */
        private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) buttonView.getTag();
                    if (photoInfo != null) {
                        photoInfo.selected = isChecked;
                        if(dataChangedListener != null) {
                            dataChangedListener.onDataChanged();
                        }
                    }

                    if (isChecked) {

                        if (getSelectedPhotos().size() + getOtherSelectedPaths().size() > maxSelectable) {
                            // Unchecking here calls this listener again with isChecked false,
                            // which clears the flag and notifies before this branch continues.
                            buttonView.setChecked(false);
                            if (photoInfo != null) {
                                photoInfo.selected = false;
                            }
                            if (dataChangedListener != null) {
                                dataChangedListener.onDataChanged();
                            }
                            // The limit string is formatted with maxSelectable so the toast names
                            // the allowed count.
                            ToastCompat.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.str_photos_selected_limit), maxSelectable), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    Logger2.error(this, "pickdev, exception occurs, e = " + e);
                }
            }
        };

        /**
         * Touch mode appends a path when its box is checked and removes it when unchecked, so the
         * list records the order of checking.
         */
        private CompoundButton.OnCheckedChangeListener touchCheckedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo photoInfo = (PhotoInfo) buttonView.getTag();
                    if (isChecked && touchSelectedPaths.size() <= maxSelectable) {
                        photoInfo.selected = isChecked;
                        // A path already in the list keeps its place and the method returns
                        // without notifying, e.g. when getView re-checks a recycled box for a
                        // selected photo.
                        for (String path : touchSelectedPaths) {
                            if (path.equals(photoInfo.image)) {
                                return;
                            }
                        }
                        // Adding would pass the limit: with a limit of 9 and 9 paths listed, 10 >
                        // 9, so the box and flag are reverted and the toast shown.
                        if (touchSelectedPaths.size() + 1 > maxSelectable) {
                            buttonView.setChecked(false);
                            photoInfo.selected = !isChecked;
                            ToastCompat.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.str_photos_selected_limit), maxSelectable), Toast.LENGTH_SHORT).show();
                        } else {
                            touchSelectedPaths.add(photoInfo.image);
                        }
                    } else if (!isChecked) {
                        photoInfo.selected = false;
                        for (String path : touchSelectedPaths) {
                            if (path.equals(photoInfo.image)) {
                                // The break right after remove stops the for-each before its
                                // iterator advances past the change.
                                touchSelectedPaths.remove(path);
                                break;
                            }
                        }
                    }
                    if(dataChangedListener != null) {
                        dataChangedListener.onDataChanged();
                    }
                } catch (Exception e) {
                    Logger2.error(this, "pickdev, exception occurs, e = " + e);
                }
            }
        };

        /**
         * touchSelectedPaths is allocated only in touch mode; selectedPaths gets its own copy of
         * the caller's elements, so later changes to the caller's list do not reach it.
         */
        public PhotoAdapter(Fragment context, int maxSelectable, int checkboxStyle, String bucketId, ArrayList<String> selectedPaths, boolean touchSort) {
            this.fragment = context;
            this.inflater = LayoutInflater.from(context.getActivity());
            this.maxSelectable = maxSelectable;
            this.checkboxStyle = checkboxStyle;
            this.bucketId = bucketId;
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                this.selectedPaths.addAll(selectedPaths);
            }
            this.touchSort = touchSort;
            if (this.touchSort) {
                this.touchSelectedPaths = new ArrayList<>();
            }
        }

        /**
         * Appends photos and marks preselected ones; each call resets otherSelectedPaths, or the
         * touch list, from selectedPaths against only the photos passed in.
         */
        public void addPhotos(List<PhotoInfo> photos) {
            if (photos == null || photos.size() <= 0)
                return;
            syncSelection(selectedPaths, photos);
            this.photos.addAll(photos);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list, ignoring null or empty input. Preselection is applied only on the
         * first fill; later fills keep the incoming flags, except that touch mode recomputes them
         * from the ordered list.
         */
        public void setPhotos(List<PhotoInfo> photos) {
            if (photos == null || photos.size() <= 0)
                return;
            boolean firstFill = this.photos.isEmpty();
            this.photos.clear();
            if (firstFill) {
                syncSelection(selectedPaths, photos);
            } else if (touchSort) {
                for (PhotoInfo info : photos) {
                    info.selected = touchSelectedPaths.contains(info.image);
                }
            }
            this.photos.addAll(photos);
            notifyDataSetChanged();
        }

        /**
         * Touch mode seeds the ordered list with every preselected path and checks the matching
         * photos. Otherwise otherSelectedPaths starts as all preselected paths and loses each one
         * found among the photos, e.g. [a, b] with photo b present leaves [a].
         */
        private void syncSelection(List<String> selectedPaths, List<PhotoInfo> photos) {
            if (touchSort) {
                touchSelectedPaths.clear();
                touchSelectedPaths.addAll(selectedPaths);
                for (PhotoInfo info : photos) {
                    for (String selectedPath : selectedPaths) {
                        if (selectedPath.equals(info.image)) {
                            info.selected = true;
                        }
                    }
                }
                return;
            }
            otherSelectedPaths.clear();
            otherSelectedPaths.addAll(selectedPaths);
            for (PhotoInfo info : photos) {
                for (String selectedPath : selectedPaths) {
                    if (selectedPath.equals(info.image)) {
                        info.selected = true;
                        otherSelectedPaths.remove(selectedPath);
                    }
                }
            }
        }

        // Each row shows three photos.
        @Override
        public int getCount() {
            // Rounds up to whole rows: 7 photos give 7 / 3 = 2 full rows plus one partial row, 3
            // in total.
            if (photos.size() % 3 == 0) {
                return (photos.size() / 3);
            }
            return (photos.size() / 3 + 1);
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Indexes the flat photo list, not a row.
         */
        public PhotoInfo getPhoto(int position) {
            return photos.get(position);
        }

        /**
         * Scans the whole list on each call, so the order follows the list, not the order of
         * checking.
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

        /**
         * Returns the adapter's own list, so changes by a caller change the adapter's state.
         */
        public ArrayList<String> getOtherSelectedPaths() {
            return otherSelectedPaths;
        }

        /**
         * Null unless the adapter was built in touch mode; the live list is returned, not a copy.
         */
        public ArrayList<String> getTouchSelectedPaths() {
            return touchSelectedPaths;
        }

        /**
         * Row position covers photos 3 * position to 3 * position + 2; cells past the end are
         * hidden but keep their space.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Listeners, sizes and styles are set up only when a row view is first inflated;
            // recycled rows reuse them through the holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_pick, parent, false);
                holder = new ViewHolder();

                holder.container1 = convertView.findViewById(R.id.container1);
                holder.container1.setOnClickListener(itemClickListener);
                holder.check1 = (CheckBox) holder.container1.findViewById(R.id.selected1);
                holder.check1.setOnCheckedChangeListener(checkedChangeListener);
                holder.thumb1 = (RecycleImageView) convertView.findViewById(R.id.thumb1);

                holder.container2 = convertView.findViewById(R.id.container2);
                holder.container2.setOnClickListener(itemClickListener);
                holder.check2 = (CheckBox) holder.container2.findViewById(R.id.selected2);
                holder.check2.setOnCheckedChangeListener(checkedChangeListener);
                holder.thumb2 = (RecycleImageView) convertView.findViewById(R.id.thumb2);

                holder.container3 = convertView.findViewById(R.id.container3);
                holder.container3.setOnClickListener(itemClickListener);
                holder.check3 = (CheckBox) holder.container3.findViewById(R.id.selected3);
                holder.check3.setOnCheckedChangeListener(checkedChangeListener);
                holder.thumb3 = (RecycleImageView) convertView.findViewById(R.id.thumb3);

                // Each thumbnail is a third of the screen width minus 10dp, e.g. 1080px at 3x
                // density: (1080 - 30) / 3 = 350px.
                int thumbSize = (int) ((ScreenUtil.getScreenWidth(fragment.getActivity()) - ScreenUtil.dip2px(fragment.getActivity(), 10.0F)) / 3.0F);

                holder.thumb1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, thumbSize));
                holder.thumb2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, thumbSize));
                holder.thumb3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, thumbSize));

                // Touch mode replaces the listener attached above, so each box has exactly one
                // listener.
                if (touchSort) {
                    holder.check1.setOnCheckedChangeListener(touchCheckedListener);
                    holder.check2.setOnCheckedChangeListener(touchCheckedListener);
                    holder.check3.setOnCheckedChangeListener(touchCheckedListener);
                }
                // A non-zero style replaces the default checkbox drawable on all three cells.
                if (checkboxStyle != 0) {
                    holder.check1.setButtonDrawable(checkboxStyle);
                    holder.check2.setButtonDrawable(checkboxStyle);
                    holder.check3.setButtonDrawable(checkboxStyle);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            int position1 = 3 * position;
            if (position1 < photos.size()) {
                holder.container1.setVisibility(View.VISIBLE);
                PhotoInfo photo = photos.get(position1);
                // Tags are set before setChecked, because setChecked can fire the listener, which
                // reads the photo from the box's tag.
                holder.container1.setTag(photo);
                holder.check1.setTag(photo);
                holder.check1.setChecked(photo.selected);

                String path;
                // Falls back to the full image when there is no thumbnail path.
                if (CollectionUtils.isEmpty(photo.thumb)) {
                    path = photo.image;
                } else {
                    path = photo.thumb;
                }
                ImageManager.getInstance().loadImageWithLoading(path, holder.thumb1, ImageConfig.getThumbnail(), R.drawable.default_live_drawable);
            } else {
                // INVISIBLE rather than GONE keeps the remaining cells at their column positions
                // in the last row.
                holder.container1.setVisibility(View.INVISIBLE);
            }

            int position2 = 3 * position + 1;
            if (position2 < photos.size()) {
                holder.container2.setVisibility(View.VISIBLE);
                PhotoInfo photo = photos.get(position2);
                holder.container2.setTag(photo);
                holder.check2.setTag(photo);
                holder.check2.setChecked(photo.selected);

                String path;
                if (CollectionUtils.isEmpty(photo.thumb)) {
                    path = photo.image;
                } else {
                    path = photo.thumb;
                }
                ImageManager.getInstance().loadImageWithLoading(path, holder.thumb2, ImageConfig.getThumbnail(), R.drawable.default_live_drawable);
            } else {
                holder.container2.setVisibility(View.INVISIBLE);
            }

            int position3 = 3 * position + 2;
            if (position3 < photos.size()) {
                holder.container3.setVisibility(View.VISIBLE);
                PhotoInfo photo = photos.get(position3);
                holder.container3.setTag(photo);
                holder.check3.setTag(photo);
                holder.check3.setChecked(photo.selected);

                String path;
                if (CollectionUtils.isEmpty(photo.thumb)) {
                    path = photo.image;
                } else {
                    path = photo.thumb;
                }
                ImageManager.getInstance().loadImageWithLoading(path, holder.thumb3, ImageConfig.getThumbnail(), R.drawable.default_live_drawable);
            } else {
                holder.container3.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * The listener is called from both checkbox listeners after each selection change.
         */
        public void setDataChangedListener(DataChangedListener dataChangedListener) {
            this.dataChangedListener = dataChangedListener;
        }

        public DataChangedListener getDataChangedListener() {
            return this.dataChangedListener;
        }

        /**
         * Views of the three cells in one row, stored as the row view's tag so recycled rows skip
         * the lookups.
         */
        private class ViewHolder {

            public View container1;
            public RecycleImageView thumb1;
            public CheckBox check1;
            public View container2;
            public RecycleImageView thumb2;
            public CheckBox check2;
            public View container3;
            public RecycleImageView thumb3;
            public CheckBox check3;

        }
    }

    /**
     * Callback from the adapter to the fragment whenever selection changes.
     */
    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Relabels the complete button from the total: checked photos plus other paths, or the touch
     * list size in touch mode. E.g. 3 checked and 1 other with a limit of 9 give 完成(4/9); the
     * button is disabled at zero.
     */
    public DataChangedListener dataChangedListener = new DataChangedListener() {
        @Override
        public void onDataChanged() {

            int count = adapter.getSelectedPhotos().size();
            int otherCount = adapter.getOtherSelectedPaths().size();
            int totalCount = (count + otherCount);
            if (touchSort) {
                totalCount = adapter.getTouchSelectedPaths().size();
            }
            Logger2.info(TAG, "dataChanged, totalCount = " + totalCount + " count=" + count + "  otherCount= " + otherCount);
            String textBuffer = "完成(" + totalCount + "/" + pictureAmount +")";

            completeButton.setText(textBuffer);

            completeButton.setEnabled(totalCount > 0);
        }
    };
}
