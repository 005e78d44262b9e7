/*
 * Queries the device's external image media store for albums (one row per bucket) and for the
 * photos of one bucket, then hands the results to an IPhotoPickCallback and also keeps them in a
 * process-wide singleton. Both loaders run their query on the calling thread through
 * CursorLoader.loadInBackground, turn each row into an AlbumInfo or PhotoInfo, close the cursor,
 * refill the cached list and then call the callback. When a query throws or returns no rows, a
 * write probe decides which error to report: it inserts a throwaway image entry, opens it for
 * writing and deletes it. The cached lists are never reassigned, only cleared and refilled, so
 * references taken from the getters see later loads.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.IOException;
import java.io.OutputStream;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickHelper {

    private static final String TAG = "PhotoPickHelper";

    /**
     * Lazily created by getInstance; volatile so that a thread seeing a non-null reference also
     * sees the finished construction under double-checked locking.
     */
    private static volatile PhotoPickHelper instance;

    /**
     * Album cache refilled in place by each loadAlbums call and returned as this same object by
     * getAlbumList.
     */
    private List<AlbumInfo> albumList = new ArrayList<>();

    /**
     * Photo cache for the most recently loaded bucket, refilled in place by loadPhotos and
     * returned as this same object by getPhotoList.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();

    private PhotoPickHelper() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static PhotoPickHelper getInstance() {
        if (instance == null) {
            synchronized (PhotoPickHelper.class) {
                if (instance == null) {
                    instance = new PhotoPickHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one AlbumInfo per image bucket, sorts the albums for display, stores them in
     * albumList and passes them to onAlbumsLoaded, all on the calling thread. On an exception or
     * an empty result it may call onError first, and onAlbumsLoaded is still called afterwards,
     * possibly with an empty list.
     */
    public void loadAlbums(final Context context, final IPhotoPickCallback callback) {
        List<AlbumInfo> localDatas = new ArrayList<>();

        // The fourth column is the aggregate count(_id). It is read by position as index 3 below,
        // because its column name is the expression itself.
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                "count(" + MediaStore.Images.Media._ID + ")",
                MediaStore.Images.Media.DATA
        };
        // The text closes the parenthesis the provider puts around the selection, so the statement
        // groups rows by bucket. Each returned row is then one album, with count(_id) as its image
        // total and the other columns taken from one of its images.
        String selection = " 1=1 ) group by (" //搜索条件
                + MediaStore.Images.Media.BUCKET_ID;

        CursorLoader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        Cursor cursor = null;
        try {
            // If the query throws, cursor stays null, the loop below is skipped and an empty list
            // is delivered.
            cursor = loader.loadInBackground();
        } catch (Exception e) {
            // A failed query is reported only when the write probe fails. If the probe succeeds,
            // no error is sent and the callback just receives an empty list.
            boolean isQQHasReadablePer = this.hasWritePermission(context);
            if (!isQQHasReadablePer) {
                callback.onError(false,context.getResources().getString(R.string.str_album_manager_fail));
            }
        }
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                // Reports why nothing was found and then falls through: the loop does nothing and
                // the empty list is still delivered.
                reportEmptyResult(context, callback);
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                int count = cursor.getInt(3);
                String data = null;
                try {
                    // A failure reading the path is logged and leaves image null for that album
                    // instead of aborting the whole load.
                    data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } catch (CursorIndexOutOfBoundsException e) {
                    Logger2.debug(TAG, "image, id = " + e, new Object[0]);
                }
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                AlbumInfo info = new AlbumInfo();
                info.folder = name;
                info.count = count;
                info.image = data;
                info.bucketId = bucketId;
                info.imageId = imageId;

                localDatas.add(info);
                Logger2.verbose(TAG, "devuser, id = " + imageId, new Object[0]);
                Logger2.verbose(TAG, "devuser, AlbumInfo = " + info, new Object[0]);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger2.info(TAG, "queryLocalAlbum data" + localDatas, new Object[0]);
        if (!CollectionUtils.isEmpty(localDatas)) {
            // Camera, DCIM and Screenshots first, then the rest by collation order
            Collections.sort(localDatas, new Comparator<AlbumInfo>() {
                @Override
                public int compare(AlbumInfo ai1, AlbumInfo ai2) {
                    if (ai1 == null && ai2 == null) {
                        return 0;
                    }
                    if (TextUtils.isEmpty(ai1.folder) && TextUtils.isEmpty(ai2.folder)) {
                        return 0;
                    }
                    if (ai1 == null || TextUtils.isEmpty(ai1.folder)) {
                        return 1;
                    }
                    if (ai2 == null || TextUtils.isEmpty(ai2.folder)) {
                        return -1;
                    }
                    if (ai1.folder.trim().equalsIgnoreCase("Camera")) {
                        return ai2.folder.trim().equalsIgnoreCase("Camera") ? 0 : -1;
                    }
                    if (ai2.folder.trim().equalsIgnoreCase("Camera")) {
                        return 1;
                    }
                    if (ai1.folder.trim().equalsIgnoreCase("DCIM")) {
                        return ai2.folder.trim().equalsIgnoreCase("DCIM") ? 0 : -1;
                    }
                    if (ai2.folder.trim().equalsIgnoreCase("DCIM")) {
                        return 1;
                    }
                    if (ai1.folder.trim().equalsIgnoreCase("Screenshots")) {
                        return ai2.folder.trim().equalsIgnoreCase("Screenshots") ? 0 : -1;
                    }
                    if (ai2.folder.trim().equalsIgnoreCase("Screenshots")) {
                        return 1;
                    }
                    // Other names are compared as collation keys of their lowercased, trimmed form
                    // under the default locale's Collator, so ordering follows locale rules
                    // instead of raw character codes. A new Collator is fetched for every
                    // comparison.
                    Collator collator = Collator.getInstance();
                    CollationKey key1 = collator.getCollationKey(ai1.folder.trim().toLowerCase());
                    CollationKey key2 = collator.getCollationKey(ai2.folder.trim().toLowerCase());

                    if (key1 == null && key2 == null) {
                        return 0;
                    }
                    if (key1 == null) {
                        return 1;
                    }
                    if (key2 == null) {
                        return -1;
                    }
                    return key1.compareTo(key2);
                }
            });
        }
        // Refilled in place instead of reassigned, so lists already handed out by getAlbumList
        // reflect this load.
        albumList.clear();
        albumList.addAll(localDatas);

        callback.onAlbumsLoaded(localDatas);
    }

    /**
     * The result goes to the callback's onPhotosLoaded and stays readable through getPhotoList.
     * Only each photo's path is kept.
     */
    public void loadPhotos(final Context context, String bucketId, final IPhotoPickCallback callback) {
        List<PhotoInfo> localDatas = new ArrayList<>();

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION
        };
        // The bucket id is passed as a bound argument; a null bucketId becomes the text "null"
        // through String.valueOf.
        String selection = "bucket_id=?";
        String[] selectionArgs = new String[]{
                String.valueOf(bucketId)
        };

        CursorLoader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        Cursor cursor = null;
        try {
            cursor = loader.loadInBackground();
        } catch (Exception e) {
            // As in loadAlbums, a failed query is reported only when the write probe fails.
            boolean isQQHasReadablePer = this.hasWritePermission(context);
            if (!isQQHasReadablePer) {
                callback.onError(false,context.getResources().getString(R.string.str_album_manager_fail));
            }
        }
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                // Reports the empty result and then continues, so onPhotosLoaded still follows
                // with an empty list.
                reportEmptyResult(context, callback);
            }
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                PhotoInfo info = new PhotoInfo();
                info.image = data;

                localDatas.add(info);
                Logger2.verbose(TAG, "PhotoInfo = " + info, new Object[0]);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (localDatas != null) {
            // Filled before the callback runs, so a callback that reads getPhotoList sees this
            // load.
            photoList.clear();
            // The query returned rows oldest first by DATE_MODIFIED, so reversing gives newest
            // first: modified times 10, 20, 30 are delivered as 30, 20, 10.
            Collections.reverse(localDatas);
            photoList.addAll(localDatas);
        }
        callback.onPhotosLoaded(localDatas);
    }

    /**
     * Chooses the message from a fresh write probe. With access, the bucket is treated as
     * genuinely empty and onError gets true with str_album_null_fail; without access it gets false
     * with str_album_manager_fail.
     */
    public void reportEmptyResult(final Context context, final IPhotoPickCallback callback) {
        boolean hasReadPermission = this.hasWritePermission(context);
        if (hasReadPermission) {
            callback.onError(true,context.getResources().getString(R.string.str_album_null_fail));
        } else {
            callback.onError(false,context.getResources().getString(R.string.str_album_manager_fail));
        }
    }

    /**
     * Probes write access by inserting a dummy image entry, opening it for writing and deleting it again.
     */
    public boolean hasWritePermission(final Context context) {
        // Defaults to true, so any outcome that the checks below don't match counts as having
        // access.
        boolean hasWritePermission = true;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "TEST");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "test");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The path is looked up before the stream is opened, so the finally block can delete
            // the entry by its file path. It is null when insert returned null.
            String path = queryImagePath(context,uri);
            OutputStream os;
            try {
                // Only an IOException whose message equals "App op not allowed" (ignoring case)
                // yields false; any other IOException returns true.
                os = context.getContentResolver().openOutputStream(uri);
            } catch (IOException e) {
                Logger2.error(this, "hasReadPermission IOException", e, new Object[0]);
                hasWritePermission = !e.getMessage().equalsIgnoreCase("App op not allowed");
                Logger2.debug(this, "insert fail, id = " + e.getMessage(), new Object[0]);
                return hasWritePermission;
            } finally {
                if (path != null) {
                    deleteImage(context,path);
                } else if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }
            }
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    Logger2.debug(this, "insert fail2, id = " + e, new Object[0]);
                }
            }
        } catch (Exception e) {
            Logger2.debug(this, "grantUriPermission:" + e, new Object[0]);
            if (e.getMessage().contains("grantUriPermission()")) {
                return false;
            }
        }

        return hasWritePermission;
    }

    /**
     * Deletes the image rows whose _data matches path under SQL LIKE, with path itself as the
     * pattern. Exceptions go back to the caller, where hasWritePermission's outer catch receives
     * them.
     */
    private void deleteImage(final Context context, String path) {
        String[] args = new String[] {path};
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "_data LIKE ?",
                    args);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the _data path of the single row behind photoUri. It returns null when photoUri is
     * null or the query gives anything other than exactly one row. A null cursor throws
     * IllegalArgumentException, which hasWritePermission's outer catch receives.
     */
    private String queryImagePath(final Context context, Uri photoUri) {
        if (photoUri == null) {
            return null;
        }

        String imagePath = null;
        Cursor cursor = context.getContentResolver().query(photoUri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException(
                    "Query on " + photoUri + " returns null result.");
        }
        try {
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return imagePath;
            }
            imagePath = cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        return imagePath;
    }

    /**
     * Returns the live cache, not a copy, so its contents change on the next loadAlbums.
     */
    public List<AlbumInfo> getAlbumList() {
        return albumList;
    }

    /**
     * Returns the live cache, not a copy, so its contents change on the next loadPhotos.
     */
    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
