/*
 * Declares a generic Retrofit service whose endpoints all take the relative URL at call time
 * through the {url} placeholder, so one interface serves every route. GET and query POST calls
 * wrap results in BaseResponse<T>, while JSON-body and multipart calls return the raw
 * ResponseBody.
 */
package com.elvovio.sccd.user.client;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface BaseApiService<T> {

    @POST("{url}")
    Observable<BaseResponse<T>> executePost(@Path("url") String path, @QueryMap Map<String, String> map);

    @GET("{url}")
    Observable<BaseResponse<T>> executeGet(@Path("url") String path, @QueryMap Map<String, String> map);

    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path("url") String path, @Part("image\"; filename=\"image.jpg") RequestBody requestBody);

    @POST("{url}")
    Observable<ResponseBody> json(@Path("url") String path, @Body RequestBody routeBean);

    @Multipart
    @POST("{url}")
    Observable<ResponseBody> uploadFiles(@Path("url") String path, @Part("userName") String description,@PartMap Map<String, RequestBody> maps);
}
