/*
 * Uploads a local image file as a multipart POST to a configurable URL and reports the outcome
 * through an UploadImageCallback. The request runs on an RxJava IO scheduler and its result is
 * observed on the Android main thread. There the JSON reply is parsed: a status of 0 gives success
 * with the data field as the URL. A rejected HTTP response, an unreadable body, malformed JSON or
 * a network error each gives failure with an empty string.
 */
package com.yy.peiwan.http;

import android.content.Context;

import com.yy.common.http.ApiManager;
import com.yy.common.http.HttpObserver;
import com.yy.common.http.MultipartUtil;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.http.api.UploadHttpApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UploadPicCore {
    private static final String TAG = "UploadPicCore";
    /**
     * Public and mutable, and read each time uploadImage builds a request, so a change affects
     * only later uploads.
     */
    public static String uploadUrl = "https://upload-test.example/web/file/ambiguous/uploadFile";

    public static void uploadImage(final Context context, final String filePath, final UploadImageCallback callback) {

        // On an empty path the method returns before any request, and the callback is never
        // called.
        if (CollectionUtils.isEmpty(filePath)) {
            return;
        }
        Logger2.trace();
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The part actually sent is built by MultipartUtil under the form name "file" with type
        // image/jpeg, whatever the file's real format.
        ApiManager.getInstance().create(UploadHttpApi.class)
                .uploadFile(uploadUrl, MultipartUtil.createFilePart("file", filePath, "image/jpeg"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//保证回调在主线程执行
                .subscribe(new HttpObserver<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Object o) {
                        // The unchecked cast relies on the observable emitting
                        // Response<ResponseBody>, as UploadHttpApi.uploadFile declares.
                        Response<ResponseBody> response = (Response<ResponseBody>) o;
                        handleResponse(response);
                    }


                    public void handleResponse(Response<ResponseBody> response) {
                        try {
                            if (response != null && response.body() != null) {
                                ResponseBody body = response.body();
                                // string() reads the whole body; an IOException while reading is
                                // reported as failure by the catch below.
                                String result = body.string();
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt and getString throw JSONException when a key is missing,
                                // so a reply such as {"status":0} without data also ends as
                                // failure.
                                if (jsonObject.getInt("status") == 0) {
                                    String url = jsonObject.getString("data");
                                    callback.onUploadResult(true, url);
                                } else {
                                    callback.onUploadResult(false, "");
                                }
                                Logger2.info(TAG, "uploadImage response string:" + result);
                            } else {
                                // Retrofit gives a null body() for non-2xx responses, so HTTP
                                // error statuses land here as failure.
                                callback.onUploadResult(false, "");
                            }
                        } catch (IOException e) {
                            Logger2.info(TAG, "uploadImage onError:" + e.toString());
                            callback.onUploadResult(false, "");
                        } catch (JSONException e) {
                            Logger2.info(TAG, "uploadImage onError:" + e.toString());
                            callback.onUploadResult(false, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HttpObserver's own error handling runs first; only then is the caller
                        // told of the failure.
                        super.onError(e);
                        Logger2.info(TAG, "uploadImage onError:" + e.toString());
                        callback.onUploadResult(false, "");
                    }
                });

    }
}
