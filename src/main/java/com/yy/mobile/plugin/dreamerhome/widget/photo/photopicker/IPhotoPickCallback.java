/*
 * Receives the results of photo loading: photos, albums, or an error message with a reinitialize
 * flag.
 */
package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import java.util.List;

public interface IPhotoPickCallback {
    void onPhotosLoaded(List<PhotoInfo> photos);
    void onAlbumsLoaded(List<AlbumInfo> albums);
    void onError(boolean reinitialize, String message);
}
