/*
 * Retrofit declaration of a multipart POST to a full URL given per call, emitting the raw response
 * so callers parse the body themselves.
 */
package com.yy.peiwan.http.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadHttpApi {

    @Multipart
    @POST
    Observable<Response<ResponseBody>> uploadFile(@Url  String url,@Part MultipartBody.Part file);

}
