/*
 * Exercises the photo flow: PhotoUtils starts PictureTakerActivity, which starts a source such as
 * the system picker or the album list, and the album list leads to PhotoPickActivity. Results are
 * handed back by hand with receiveResult against the intent each screen started, since the
 * activities are built separately. Gallery replaces the MediaStore provider and answers the album
 * query with one row and the bucket query with one row per picture. setUp writes three real JPEGs
 * 400, 500 and 600 wide and 300 high, so the tests can check decoded sizes. Some tests skip the
 * chain and launch one screen directly with its extras.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.PhotoUtils;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.AlbumPickActivity;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.PhotoPickActivity;
import com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker.PhotoPickPreviewActivity;
import com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto.PictureTakerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Taking and picking photos through PhotoUtils and PictureTakerActivity, with the gallery served
 * by a MediaStore provider of this test holding three pictures in one album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTakerTest {

    /**
     * The same bucket id fills the album row and is matched against the picture query's selection
     * args.
     */
    private static final String BUCKET = "42";
    /**
     * Filled by setUp and handed to Gallery through its static paths field.
     */
    private final String[] pictures = new String[3];
    private Activity caller;

    /** The gallery: one album "Camera" with the pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp assigns it before
         * registering the provider.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The album query is told apart by its five-column projection; its single row gives id
            // 1, the name "Camera", the bucket, the picture count and the first path.
            if (projection.length == 5) {
                cursor.addRow(new Object[]{1, "Camera", BUCKET, paths.length, paths[0]});
            } else if (args != null && BUCKET.equals(args[0])) {
                for (int i = 0; i < paths.length; i++) {
                    cursor.addRow(new Object[]{i + 1, paths[i], 0});
                }
            }
            // Any other query gets an empty cursor with the requested columns.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        dir.mkdirs();
        for (int i = 0; i < pictures.length; i++) {
            File file = new File(dir, "pic" + i + ".jpg");
            // Picture i is 400 + 100·i wide, so pictures[2] is 600x300, and its colour shifts with
            // i so the files differ.
            Bitmap bitmap = Bitmap.createBitmap(400 + 100 * i, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            pictures[i] = file.getPath();
        }
        Gallery.paths = pictures;
        // Registering under MediaStore.AUTHORITY sends the screens' content resolver queries to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // A plain Activity acts as the caller whose started intents and results are inspected.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen is done (AsyncTasks run on a background thread). */
    private static void waitUntilFinished(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s, idling each round so results posted back to the
        // main looper run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    private Intent nextStarted(Activity from) {
        // getNextStartedActivityForResult consumes the entry, so each call sees the next started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertNotNull(intent);
        return intent;
    }

    private PhotoPickActivity openCameraAlbum(PictureTakerActivity taker) {
        AlbumPickActivity albums = Robolectric.buildActivity(AlbumPickActivity.class, nextStarted(taker)).setup().get();
        ListView list = albums.findViewById(R.id.listview);
        // Idling lets the album list receive its rows from Gallery before row 0, the only album,
        // is clicked.
        idle();
        shadowOf(list).performItemClick(0);
        return Robolectric.buildActivity(PhotoPickActivity.class, nextStarted(albums)).setup().get();
    }

    /** Copies an intent through a Parcel, as the system does between activities. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy is a new Intent read from bytes, so it shares no extra objects with the
        // original.
        parcel.recycle();
        return copy;
    }

    private static CheckBox box(Activity picker, int id) {
        ListView list = picker.findViewById(R.id.listview);
        shadowOf(list).populateItems();
        // Child 0 is the first row of the grid; the id picks a cell within that row.
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void twoPhotosPickedFromTheAlbumComeBackToTheCaller() throws Exception {
        // The first photo of the grid is stored turned; it must come back upright.
        ExifInterface exif = new ExifInterface(pictures[2]);
        // pictures[2] is 600x300 and tagged as turned by 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Request code 2010 with the album method and the take-photo style.
        PhotoUtils.selectPhoto(caller, 2010, PictureTakerActivity.Method.METHOD_ALBUM,
                PictureTakerActivity.Style.STYLE_TAKE_PHOTO);
        Intent takerIntent = nextStarted(caller);
        PictureTakerActivity taker = Robolectric.buildActivity(PictureTakerActivity.class, takerIntent).setup().get();
        Intent albumIntent = shadowOf(taker).peekNextStartedActivityForResult().intent;
        // The album pick is launched with a limit of 9 pictures.
        assertEquals(9, albumIntent.getIntExtra("params_picture_amount", 0));

        PhotoPickActivity picker = openCameraAlbum(taker);
        box(picker, R.id.selected1).setChecked(true);
        box(picker, R.id.selected2).setChecked(true);
        TextView complete = picker.findViewById(R.id.complete);
        // Ticking two cells updates the button to the count over the limit.
        assertEquals("完成(2/9)", complete.getText().toString());
        complete.performClick();
        assertTrue(picker.isFinishing());

        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(2, picked.getStringArrayListExtra("result_params_selected_paths").size());
        // The grid's result is handed to the taker against the intent it started, as the system
        // would.
        shadowOf(taker).receiveResult(albumIntent, Activity.RESULT_OK, picked);
        // The taker handles the picks in the background before finishing.
        waitUntilFinished(taker);

        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        String[] paths = shadowOf(taker).getResultIntent().getStringArrayExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY);
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertTrue(path, new File(path).isFile());
            assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
        }
        // Each pick is written to its own output file.
        assertFalse(paths[0].equals(paths[1]));
        Bitmap upright = BitmapFactory.decodeFile(paths[0]);
        // The turned 600x300 picture comes back 300x600, showing the orientation tag was applied.
        assertEquals("300x600", upright.getWidth() + "x" + upright.getHeight());
    }

    @Test
    public void aPickPastTheLimitIsRefused() {
        // Limit 1 and the bucket are passed directly, skipping the album list.
        Intent limited = new Intent(caller, PhotoPickActivity.class)
                .putExtra("params_picture_amount", 1)
                .putExtra("params_bucket_id", BUCKET);
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, limited).setup().get();
        box(picker, R.id.selected1).setChecked(true);
        CheckBox second = box(picker, R.id.selected2);
        second.setChecked(true);

        // Ticking past the limit is undone, a toast is shown and the count stays at 1/1.
        assertFalse(second.isChecked());
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.complete)).getText().toString());
    }

    @Test
    public void aCropReturnsOneSquarePicture() throws Exception {
        // Crop style on pictures[2], a 600x300 source.
        Intent crop = new Intent(caller, PictureTakerActivity.class)
                .putExtra(PictureTakerActivity.EDIT_PHOTO_PATH_KEY, pictures[2])
                .putExtra(PictureTakerActivity.STYLE_KEY, PictureTakerActivity.Style.STYLE_CROP_PHOTO);
        PictureTakerActivity taker = Robolectric.buildActivity(PictureTakerActivity.class, crop).setup().get();
        // Rotating before use must still yield a square output.
        taker.findViewById(R.id.btn_rotate).performClick();
        taker.findViewById(R.id.btn_use).performClick();
        assertTrue(taker.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        String path = shadowOf(taker).getResultIntent().getStringExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertTrue(cropped.getWidth() > 0);
        // The output is square even though the source is twice as wide as it is high.
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void theDragFrameCropKeepsTheFullWidthRowsUnderTheFrame() {
        // Skill style on pictures[0], a 400x300 source.
        Intent skill = new Intent(caller, PictureTakerActivity.class)
                .putExtra(PictureTakerActivity.EDIT_PHOTO_PATH_KEY, pictures[0])
                .putExtra(PictureTakerActivity.STYLE_KEY, PictureTakerActivity.Style.STYLE_SKILL_PHOTO);
        PictureTakerActivity taker = Robolectric.buildActivity(PictureTakerActivity.class, skill).setup().get();
        // Idling lets the screen's posted layout work finish before the cut is taken.
        idle();
        taker.findViewById(R.id.btn_use).performClick();
        assertTrue(taker.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        Bitmap cut = BitmapFactory.decodeFile(shadowOf(taker).getResultIntent()
                .getStringExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY));
        Bitmap shown = (Bitmap) ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) taker.findViewById(R.id.bitmap)).getDrawable()).getBitmap();
        // The cut keeps the full width of the displayed bitmap and a band of rows no taller than
        // it.
        assertEquals(shown.getWidth(), cut.getWidth());
        assertTrue(cut.getHeight() > 0 && cut.getHeight() <= shown.getHeight());
    }

    @Test
    public void eachMethodStartsItsSourceUnderItsOwnRequestCode() {
        PhotoUtils.selectPhoto(caller, 2011, PictureTakerActivity.Method.METHOD_SELECT_PHOTO,
                PictureTakerActivity.Style.STYLE_SELECT_PHOTO);
        // The caller's request code is passed through to the taker's launch.
        assertEquals(2011, shadowOf(caller).peekNextStartedActivityForResult().requestCode);
        PictureTakerActivity taker = Robolectric.buildActivity(PictureTakerActivity.class, nextStarted(caller)).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult source = shadowOf(taker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, source.intent.getAction());
        // The taker starts its source under the method constant as request code, not under the
        // caller's code.
        assertEquals(PictureTakerActivity.Method.METHOD_SELECT_PHOTO, source.requestCode);

        // Only the method extra is given; the album method starts the album list under
        // METHOD_ALBUM.
        Intent album = new Intent(caller, PictureTakerActivity.class)
                .putExtra(PictureTakerActivity.TAKE_PHOTO_METHOD_KEY, PictureTakerActivity.Method.METHOD_ALBUM);
        PictureTakerActivity albumTaker = Robolectric.buildActivity(PictureTakerActivity.class, album).setup().get();
        source = shadowOf(albumTaker).getNextStartedActivityForResult();
        assertEquals(AlbumPickActivity.class.getName(), source.intent.getComponent().getClassName());
        assertEquals(PictureTakerActivity.Method.METHOD_ALBUM, source.requestCode);
    }

    /** The first photo of the grid (pictures[2]), unticked in its preview, stays out of the pick. */
    @Test
    public void aPhotoUntickedInThePreviewStaysUntickedInTheGrid() {
        // Runs once with the selection passed in the launch extras and once with ticks made in the
        // grid under touch sort, expecting the same outcome.
        for (boolean touchSort : new boolean[]{false, true}) {
            Intent launch = new Intent(caller, PhotoPickActivity.class)
                    .putExtra("params_picture_amount", 9)
                    .putExtra("params_bucket_id", BUCKET)
                    .putExtra("params_touch_sort", touchSort);
            if (!touchSort) {
                // The preselection order is pictures[2] then pictures[1].
                launch.putStringArrayListExtra("params_selected_paths", new ArrayList<>(Arrays.asList(pictures[2], pictures[1])));
            }
            PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, launch).setup().get();
            if (touchSort) {
                box(picker, R.id.selected1).setChecked(true);
                box(picker, R.id.selected2).setChecked(true);
            }
            ((ListView) picker.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.container1).performClick();
            Intent request = shadowOf(picker).peekNextStartedActivityForResult().intent;
            // The preview gets a parceled copy, as a real launch would give it.
            PhotoPickPreviewActivity preview = Robolectric.buildActivity(PhotoPickPreviewActivity.class, parceled(request)).setup().get();
            ((CheckBox) preview.findViewById(R.id.photo_pick_preview_check)).setChecked(false);
            preview.findViewById(R.id.photo_pick_preview_back).performClick();
            // The preview's result is parceled too, so the untick must survive the round trip.
            shadowOf(picker).receiveResult(request, Activity.RESULT_OK, parceled(shadowOf(preview).getResultIntent()));

            picker.findViewById(R.id.complete).performClick();
            // Only pictures[1] remains in the pick.
            assertEquals("touchSort=" + touchSort, Arrays.asList(pictures[1]),
                    shadowOf(picker).getResultIntent().getStringArrayListExtra("result_params_selected_paths"));
            // The grid's first checkbox reflects the untick made in the preview.
            assertFalse(box(picker, R.id.selected1).isChecked());
        }
    }
}
