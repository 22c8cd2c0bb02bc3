/*
 * Declares the HTTP calls to the member backend as a Retrofit interface: Retrofit builds the
 * implementation, and each returned RxJava Observable sends its request only when subscribed. Most
 * replies are wrapped in BaseResponse with the payload type as its parameter, while file download
 * returns the raw body. Arguments marked @Query go into the URL query string even on POST, and
 * multipart calls take parts the caller has already built.
 */
package com.elvovio.sccd.user.api;

import io.reactivex.Observable;

import com.elvovio.sccd.user.client.BaseResponse;
import com.elvovio.sccd.user.entity.AD;
import com.elvovio.sccd.user.entity.ADAddress;
import com.elvovio.sccd.user.entity.Code;
import com.elvovio.sccd.user.entity.Home;
import com.elvovio.sccd.user.entity.Login;
import com.elvovio.sccd.user.entity.News;
import com.elvovio.sccd.user.entity.StartAD;
import com.elvovio.sccd.user.entity.UserFaceStatus;
import com.elvovio.sccd.user.entity.UserFaceVerify;
import com.elvovio.sccd.user.entity.UserInfo;
import com.elvovio.sccd.user.entity.UserVoiceStatus;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;


public interface Api {

    /**
     * Paths starting with a slash are resolved from the host root and the others relative to the
     * base URL's path, so both kinds reach the same place only when the base URL has no path
     * segment.
     */
    @POST("/sinda/member/user/set/phone")
    Observable<BaseResponse<Object>> bindPhone(@Query("phone") String phone);

    @GET("sinda/member/user/binding/code")
    Observable<BaseResponse<Object>> bindPhoneCode(@Query("phone") String phone);

    @POST("sinda/member/user/binding/phone")
    Observable<BaseResponse<Object>> userChangePhone(@Query("phone") String phone, @Query("code") String code);

    /**
     * Account and password travel as query parameters of the POST, not in a form or JSON body.
     */
    @POST("sinda/member/login")
    Observable<BaseResponse<Login>> userLogin(@Query("acc") String acc, @Query("pwd") String pwd);

    @POST("/sinda/member/card/login")
    Observable<BaseResponse<Login>> userNoPwdLogin(@Query("idCard") String idCard);

    @Multipart
    @POST("/sinda/member/face/login")
    Observable<BaseResponse<Login>> faceLogin(@Query("acc") String acc, @Part List<MultipartBody.Part> parts);

    @GET("sinda/member/user/info")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    @POST("sinda/member/user/edit/info")
    Observable<BaseResponse<Object>> userChangeAddress(@Query("address") String address);

    @GET("sinda/member/operation/code")
    Observable<BaseResponse<Object>> getChangePwdCode(@Query("acc")String account);

    @POST("sinda/member/pwd/result")
    Observable<BaseResponse<Object>> userResetPassWord(@Query("acc")String account,@Query("pwd")String pwd,@Query("code")String code);

    @POST("sinda/member/user/edit/pwd")
    Observable<BaseResponse<Object>> userChangePwd(@Query("oldPwd") String oldPwd, @Query("newPwd") String newPwd);

    @POST("sinda/member/user/proposal")
    Observable<BaseResponse<Object>> userProposal(@Query("msg")String msg, @Query("type")int type, @Query("versionCode")int versionCode);

    @Multipart
    @POST("sinda/member/face/artificial/verify")
    Observable<BaseResponse<Object>> artificialVerify(@Part List<MultipartBody.Part> parts, @Query("address") String address, @Query("name") String name);

    @Multipart
    @POST("sinda/member/face/verify")
    Observable<BaseResponse<UserFaceVerify>> userFaceVerify(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("sinda/member/face/register")
    Observable<BaseResponse<UserVoiceStatus>> userFaceRegister(@Part List<MultipartBody.Part> parts, @Query("address") String address);

    @Multipart
    @POST("sinda/member/face/examine/verify")
    Observable<BaseResponse<Object>> examineVerify(@Part List<MultipartBody.Part> parts, @Query("msg") String msg, @Query("phone") String phone);

    /**
     * Declared with the raw BaseResponse type, so the payload type is not checked for this call.
     */
    @Multipart
    @POST("sinda/member/voice/register")
    Observable<BaseResponse> userVoiceRegister(@Part List<MultipartBody.Part> parts);

    @POST("sinda/member/register/id_card")
    Observable<BaseResponse<Login>> userRegister(@Query("idCard") String account, @Query("phone") String phone, @Query("pwd") String pwd, @Query("validateCode") String code);

    @GET("sinda/member/register/code")
    Observable<BaseResponse<Object>> getRegisterCode(@Query("acc") String account, @Query("phone") String phone);

    @Streaming
    @GET("{fileName}")
    Observable<ResponseBody> downLoadFile(@Path(value = "fileName") String fileName);

    @GET("sinda/member/voice/status")
    Observable<BaseResponse<UserVoiceStatus>> userVoiceStatus();

    @GET("sinda/member/face/status")
    Observable<BaseResponse<UserFaceStatus>> userFaceStatus();

    @GET("/sinda/member/face/examine/verify/state")
    Observable<BaseResponse<Object>> getUserVerifyState();

    @Multipart
    @POST("/sinda/member/face/reset/pwd")
    Observable<BaseResponse<Code>> resetPwd(@Query("acc") String acc, @Part List<MultipartBody.Part> parts);

    @GET("/sinda/member/advertisement/page/info")
    Observable<BaseResponse<AD>> getAD(@Query("page") int page);

    @GET("/sinda/member/advertisement/page/url")
    Observable<BaseResponse<ADAddress>> getAdUrl(@Query("id") String id);

    @GET("/sinda/member/advertisement/startup")
    Observable<BaseResponse<StartAD>> startAD();


    @GET("/sinda/member/advertisement/main")
    Observable<BaseResponse<Home>> mainHome();

    /**
     * Pages are selected here by pageNum and pageSize, whereas getAD takes a single page index.
     */
    @GET("/sinda/member/advertisement/news")
    Observable<BaseResponse<News>> moreNews(@Query("pageNum") int num, @Query("pageSize") int size);
}
