package com.elvovio.sccd.user.repository;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.elvovio.sccd.user.api.Api;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.client.BaseResponse;
import com.elvovio.sccd.user.client.RetrofitClient;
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

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each method wraps one Api call, maps the BaseResponse to its payload and applies
 * RetrofitClient.schedulersTransformer, so callers see only what getData() returns.
 */
public class UserRepository {
    /**
     * Built once per repository instance from the application-wide RetrofitClient.
     */
    private Api api = RetrofitClient.getInstance(AppApplication.getInstance()).create(Api.class);

    public Observable<Login> login(String username, String password) {
        return api.userLogin(username, password)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Login> loginNoPwd(String token) {
        return api.userNoPwdLogin(token)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Login> register(String phone, String password, String code, String inviteCode) {
        return api.userRegister(phone, password, code, inviteCode)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> resetPassword(String phone, String code, String password) {
        return api.userResetPassWord(phone, code, password)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<UserFaceStatus> getFaceStatus() {
        return api.userFaceStatus()
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<UserInfo> getUserInfo() {
        return api.getUserInfo()
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> getChangePwdCode(String phone) {
        return api.getChangePwdCode(phone)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> getBindPhoneCode(String phone) {
        return api.bindPhoneCode(phone)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * The three images go out as one multipart request, added in the order file01, file02,
     * idCardFile. The server reads the part names, so renaming one changes the request. All three
     * files must be non-null because getName() is called on each.
     */
    public Observable<UserVoiceStatus> registerFace(File file02, File file01, File file03, String token) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body03 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body04 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        RequestBody body05 = RequestBody.create(MediaType.parse("image/jpg"), file03);
        builder.addFormDataPart("file01", file01.getName(), body03);
        builder.addFormDataPart("file02", file02.getName(), body04);
        builder.addFormDataPart("idCardFile", file03.getName(), body05);
        // Only the parts are passed on. The builder's own boundary is not carried with the list.
        List<MultipartBody.Part> list = builder.build().parts();
        return api.userFaceRegister(list, token)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);

    }

    /**
     * Sends both voiceprint recordings as one multipart request under the part names file01 and
     * file02.
     */
    public Observable<Object> registerVoice(File file01, File file02) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body01 = RequestBody.create(MediaType.parse("audio/wav"), file01);
        RequestBody body02 = RequestBody.create(MediaType.parse("audio/wav"), file02);
        builder.addFormDataPart("file01", file01.getName(), body01);
        builder.addFormDataPart("file02", file02.getName(), body02);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.userVoiceRegister(list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * file03 is optional: when it is null, only file01 and file02 are sent. Those two must be
     * non-null, since getName() is called on them.
     */
    public Observable<Object> verifyArtificial(File file02, File file01, File file03, String pageUrl, String reqId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body05 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body06 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        builder.addFormDataPart("file01", file01.getName(), body05);
        builder.addFormDataPart("file02", file02.getName(), body06);
        if (file03 != null) {
            RequestBody body07 = RequestBody.create(MediaType.parse("image/jpg"), file03);
            builder.addFormDataPart("file03", file03.getName(), body07);
        }
        List<MultipartBody.Part> list = builder.build().parts();
        return api.artificialVerify(list, pageUrl, reqId)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Sends a single image under the part name "file".
     */
    public Observable<UserFaceVerify> verifyFace(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body08 = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("file", file.getName(), body08);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.userFaceVerify(list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> submitProposal(String content, int proposalType, int proposalChannel) {
        return api.userProposal(content, proposalType, proposalChannel)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> changePhone(String phone, String code) {
        return api.userChangePhone(phone, code)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);

    }

    public Observable<Object> changePassword(String oldPwd, String password) {
        return api.userChangePwd(oldPwd, password)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> changeAddress(String address) {
        return api.userChangeAddress(address)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Uploads three images under the part names file01 to file03. orderNo and yearFlag travel as
     * separate arguments to the Api call.
     */
    public Observable<Object> submitExamine(File file01, File file02, File file03, File file04, String orderNo, String yearFlag) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body09 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body10 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        RequestBody body11 = RequestBody.create(MediaType.parse("image/jpg"), file03);
        builder.addFormDataPart("file01", file01.getName(), body09);
        builder.addFormDataPart("file02", file02.getName(), body10);
        builder.addFormDataPart("file03", file03.getName(), body11);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.examineVerify(list, orderNo, yearFlag)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Home> getMainHome() {
        return api.mainHome()
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<StartAD> getStartAd() {
        return api.startAD()
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<AD> getAd(int id) {
        return api.getAD(id)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<ADAddress> getAdUrl(String url) {
        return api.getAdUrl(url)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * The page size is fixed at 10 items per request, and only the page number varies.
     */
    public Observable<News> getMoreNews(int page) {
        return api.moreNews(page, 10)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Sends the phone number together with one face image under the part name "file".
     */
    public Observable<Login> faceLogin(String mobilePhone, File faceFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body11 = RequestBody.create(MediaType.parse("image/jpg"), faceFile);
        builder.addFormDataPart("file", faceFile.getName(), body11);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.faceLogin(mobilePhone, list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Uses the same part layout as faceLogin, but the result is read as a Code.
     */
    public Observable<Code> resetPwdWithFace(String mobilePhone, File faceFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body11 = RequestBody.create(MediaType.parse("image/jpg"), faceFile);
        builder.addFormDataPart("file", faceFile.getName(), body11);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.resetPwd(mobilePhone, list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * The response payload is discarded. Every item is mapped to an empty string, so subscribers
     * only learn that a response arrived.
     */
    public Observable<Object> getVerifyState() {
        return api.getUserVerifyState()
                .map(new Function() {
                    @Override
                    public Object apply(Object baseResponse) throws Exception {
                        return emptyResult((BaseResponse) baseResponse);
                    }

                    // The response argument is never read.
                    public Object emptyResult(BaseResponse<Object> rsp) throws Exception {
                        return "";
                    }
                }).compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * This is an inner class, so each instance holds a reference to the enclosing repository. It
     * is used raw, so no method's declared result type is checked against the real payload.
     */
    public class DataMapper<T> implements Function {
        @Override
        public Object apply(Object baseResponse) throws Exception {
            // This throws ClassCastException if the upstream item is not a BaseResponse.
            return unwrap((BaseResponse) baseResponse);
        }

        public T unwrap(BaseResponse<T> rsp) throws Exception {
            // Only getData() is read here. Nothing else in the response is checked in this method.
            return rsp.getData();
        }
    }

    public Observable<Object> bindPhone(String phone) {
        return api.bindPhone(phone)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

}
