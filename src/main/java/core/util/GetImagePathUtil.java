/*
 * Turns an image Uri into something readable as a file. getRealPathFromUri looks up a filesystem
 * path by Uri scheme, directly for file Uris and through MediaStore queries for content Uris,
 * while copyUriToCacheFile copies the Uri's bytes into the app's files directory and returns the
 * copy's path. Lookup and copy failures are logged and turn into null rather than exceptions.
 */
package core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.yy.mobile.util.log.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GetImagePathUtil {

	private static final String TAG = "GetImagePathUtil";

	/**
	 * 复制Uri指向的文件到应用文件目录，并返回新的文件路径
	 */
	public static String copyUriToCacheFile(Context context, Uri contentUri) {
		Logger2.info(TAG, "context value is " + context + " contentUri value is " + contentUri);
		// 新的文件存放路径
		String dirPath = context.getFilesDir().toString();

		// 文件名
		String fileName = getFileNameFromUri(contentUri);
		Logger2.info(TAG, "fileName value is " + fileName);
		if (!TextUtils.isEmpty(fileName)) {
			File toFile = new File(dirPath + File.separator + fileName);
			// Canonical resolution rejects names such as .. that would place the copy outside the
			// files directory.
			if (!isInsideDir(new File(dirPath), toFile)) {
				Logger2.error(TAG, "fileName does not resolve inside files dir: " + fileName);
				return null;
			}
			copyUriToFile(context, contentUri, toFile);
			// copyUriToFile reports nothing; a missing file afterward, because the stream could
			// not be opened or a failed copy was deleted, is how failure shows here.
			if (!toFile.isFile()) {
				return null;
			}
			return toFile.getAbsolutePath();
		} else {
			return null;
		}

	}

	/**
	 * 从uri中获取绝对路径
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		if (context == null || contentUri == null) {
			return null;
		}
		// The scheme picks the lookup: file Uris give their path as is, document Uris from KitKat
		// on go through the document id, other content Uris are queried directly, and any other
		// scheme, including none, falls back to the document-id lookup.
		if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			return getPathFromFileUri(context, contentUri);
		} else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {
				return getPathFromUriApi19(context, contentUri);
			}
			return getPathFromUriApi11To18(context, contentUri);
		} else {
			// api 19 之后uri发生变化
			return getPathFromUriApi19(context, contentUri);
		}
	}

	private static String getPathFromFileUri(Context context, Uri uri) {
		return uri.getPath();
	}

	@SuppressLint("NewApi")
	private static String getPathFromUriApi19(Context context, Uri uri) {
		String uriPath = null;
		try {
			// Document ids take the form type:id, as in image:42, and the second colon-separated
			// part is used as the MediaStore _ID; an id without a colon throws and is caught,
			// giving null.
			String wholeID = DocumentsContract.getDocumentId(uri);

			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			String sel = MediaStore.Images.Media._ID + "=?";

			String[] selectionArgs = { id };
			// Only the external images table is queried, so a document not in it finds no row and
			// leaves the path null; a null cursor throws at getColumnIndex and is also caught.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, // the
					// columns to return
					sel, // filter
					selectionArgs, // filter arguments
					null); // sort order

			// get the first one, get the data in file
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst()) {
					uriPath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}

		} catch (Exception e) {
			Logger2.info(TAG, "getRealPathFromUri_AboveApi19 error: " + e.getMessage());
		}
		return uriPath;
	}

	private static String getPathFromUriApi11To18(Context context, Uri uri) {
		String uriPath = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
			// loadInBackground is called directly, so the query runs on the calling thread.
			Cursor cursor = loader.loadInBackground();

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						uriPath = cursor.getString(cursor.getColumnIndex(projection[0]));
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Logger2.info(TAG, "getRealPathFromUri_Api11To18 error: " + e.getMessage());
		}

		return uriPath;
	}

	private static String getFileNameFromUri(Uri uri) {
		String fileName = null;
		if (uri == null) {
			return null;
		}
		// A missing path or one with no slash gives null; a path ending in a slash gives an empty
		// name, which copyUriToCacheFile treats as missing; the path /external/images/media/42
		// gives 42.
		String filePath = uri.getPath();
		int cut = -1;
		if (filePath != null) {
			cut = filePath.lastIndexOf('/');
		}
		Logger2.info(TAG, "cut value is " + cut);
		if (cut != -1) {
			fileName = filePath.substring(cut + 1);
		}
		return fileName;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as files2 from passing a prefix test
			// against files.
			return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			Logger2.error(TAG, "canonical path error: " + e.getMessage());
			return false;
		}
	}

	private static void copyUriToFile(Context context, Uri fromUri, File toFile) {
		try {
			InputStream is = context.getContentResolver().openInputStream(fromUri);
			if (is == null) {
				return;
			}
			OutputStream os = null;
			try {
				os = new FileOutputStream(toFile);
			} finally {
				// Closes the input only when the output could not be opened; the exception then
				// reaches the outer catch.
				if (os == null) {
					is.close();
				}
			}
			copyStream(is, os);
			is.close();
			os.close();
		} catch (Exception e) {
			Logger2.error(TAG, "copyFile method error: " + e.getMessage());
			// Any failure deletes the partly written file, so callers see no file rather than a
			// truncated one.
			if (toFile.isFile()) {
				toFile.delete();
			}
		}

	}

	private static void copyStream(InputStream is, OutputStream os) throws IOException {

		final int BUFFER_SIZE = 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream in = new BufferedInputStream(is, BUFFER_SIZE);
		BufferedOutputStream out = new BufferedOutputStream(os, BUFFER_SIZE);
		int n = 0, flag = 0;
		try {
			while ((n = in.read(buffer)) != -1) {// 一边读, 一边写
				out.write(buffer, 0, n);
				flag++;
				Logger2.error(TAG, "flag value is：" + flag);
			}
			out.flush();
		} finally {
			try {
				out.close();
				in.close();
			} catch (IOException e) {
				Logger2.error(TAG, "IO close error: " + e.getMessage());
			}
		}
	}
}
