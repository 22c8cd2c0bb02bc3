/*
 * Wraps each user-facing server call: it invokes the matching Api method, unwraps the BaseResponse
 * so subscribers receive only its data, then applies the shared
 * RetrofitClient.schedulersTransformer. Upload methods first assemble multipart/form-data parts
 * from local files with OkHttp and pass the parts list, not a body, to the Api together with any
 * plain fields. The parts are built as soon as an upload method is called, while the request
 * itself runs when the returned Observable is subscribed. The repository keeps no state besides
 * the Api proxy.
 */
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

public class UserRepository {
    /**
     * Built once per repository from the RetrofitClient tied to the application instance, so
     * AppApplication.getInstance() must already return a usable value when a UserRepository is
     * constructed.
     */
    private Api api = RetrofitClient.getInstance(AppApplication.getInstance()).create(Api.class);

    public Observable<Login> login(String username, String password) {
        // The raw DataMapper drops the response envelope without a type check, so the data type
        // declared by the Api method must match Login or the stream fails where the value is used
        // as a Login.
        return api.userLogin(username, password)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Login> loginNoPwd(String idCard) {
        return api.userNoPwdLogin(idCard)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Login> register(String idCard, String phone, String password, String code) {
        return api.userRegister(idCard, phone, password, code)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> resetPassword(String account, String password, String code) {
        return api.userResetPassWord(account, password, code)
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

    public Observable<Object> getChangePwdCode(String account) {
        return api.getChangePwdCode(account)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> getBindPhoneCode(String phone) {
        return api.bindPhoneCode(phone)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Arguments arrive as file02, file01, file03 but are sent by name: the second argument goes
     * out as file01, the first as file02 and the third as idCardFile. For example registerFace(a,
     * b, c, addr) sends b, a, c in that part order. A null file throws NullPointerException here,
     * before any request exists.
     */
    public Observable<UserVoiceStatus> registerFace(File file02, File file01, File file03, String address) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // RequestBody.create with a File reads the file only when the request is written, so each
        // file must still exist until the upload runs; the image/jpg label is applied whatever the
        // file holds.
        RequestBody body01 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body02 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        RequestBody body03 = RequestBody.create(MediaType.parse("image/jpg"), file03);
        builder.addFormDataPart("file01", file01.getName(), body01);
        builder.addFormDataPart("file02", file02.getName(), body02);
        builder.addFormDataPart("idCardFile", file03.getName(), body03);
        // build() is needed only to obtain the parts in insertion order; the body it returns is
        // otherwise discarded, and address travels as a separate argument.
        List<MultipartBody.Part> list = builder.build().parts();
        return api.userFaceRegister(list, address)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);

    }

    /**
     * Sends both voiceprint recordings as one multipart request under the part names file01 and
     * file02.
     */
    public Observable<Object> registerVoice(File file01, File file02) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both recordings are labelled audio/wav, and each file's own name is sent as its part's
        // filename.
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
     * Same swapped argument order as registerFace: the second argument is sent as file01 and the
     * first as file02. file03 is optional, and address and name go to the Api separately from the
     * parts.
     */
    public Observable<Object> verifyArtificial(File file02, File file01, File file03, String address, String name) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body01 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body02 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        builder.addFormDataPart("file01", file01.getName(), body01);
        builder.addFormDataPart("file02", file02.getName(), body02);
        // When file03 is null the request carries two parts instead of three; file01 and file02
        // have no such check and throw on null.
        if (file03 != null) {
            RequestBody body03 = RequestBody.create(MediaType.parse("image/jpg"), file03);
            builder.addFormDataPart("file03", file03.getName(), body03);
        }
        List<MultipartBody.Part> list = builder.build().parts();
        return api.artificialVerify(list, address, name)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * A single image goes out under the part name file, the same name faceLogin and
     * resetPwdWithFace use.
     */
    public Observable<UserFaceVerify> verifyFace(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart("file", file.getName(), body);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.userFaceVerify(list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Plain fields only, no multipart; proposalType and versionCode pass through unchanged.
     */
    public Observable<Object> submitProposal(String content, int proposalType, int versionCode) {
        return api.userProposal(content, proposalType, versionCode)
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
     * Uploads three images under the part names file01 to file03. msg and phone travel as
     * separate arguments to the Api call.
     */
    public Observable<Object> submitExamine(File file01, File file02, File file03, File file04, String msg, String phone) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body01 = RequestBody.create(MediaType.parse("image/jpg"), file01);
        RequestBody body02 = RequestBody.create(MediaType.parse("image/jpg"), file02);
        RequestBody body03 = RequestBody.create(MediaType.parse("image/jpg"), file03);
        // Parts are added as file01, file02, file03 in the same order as the arguments, unlike
        // registerFace and verifyArtificial.
        builder.addFormDataPart("file01", file01.getName(), body01);
        builder.addFormDataPart("file02", file02.getName(), body02);
        builder.addFormDataPart("file03", file03.getName(), body03);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.examineVerify(list, msg, phone)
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

    public Observable<AD> getAd(int page) {
        return api.getAD(page)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<ADAddress> getAdUrl(String id) {
        return api.getAdUrl(id)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<News> getMoreNews(int page) {
        // Page size is fixed at 10 items; page passes through untouched.
        return api.moreNews(page, 10)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Login> faceLogin(String account, File faceFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), faceFile);
        builder.addFormDataPart("file", faceFile.getName(), body);
        List<MultipartBody.Part> list = builder.build().parts();
        // account precedes the parts in this Api call, whereas the other upload calls put the
        // parts first.
        return api.faceLogin(account, list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Code> resetPwdWithFace(String account, File faceFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), faceFile);
        builder.addFormDataPart("file", faceFile.getName(), body);
        List<MultipartBody.Part> list = builder.build().parts();
        return api.resetPwd(account, list)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

    public Observable<Object> getVerifyState() {
        // Uses its own mapper that ignores rsp and emits an empty string, so subscribers learn
        // only that a response arrived, never its data. A non-null constant matters because RxJava
        // 2's map rejects a null result with NullPointerException, which DataMapper would pass on
        // if the data were null.
        return api.getUserVerifyState()
                .map(new Function<BaseResponse<Object>, Object>() {
                    @Override
                    public Object apply(BaseResponse<Object> rsp) throws Exception {
                        return "";
                    }
                }).compose(RetrofitClient.schedulersTransformer);
    }

    /**
     * Unwraps the envelope by returning getData(); a null data field makes the stream error with
     * NullPointerException, since RxJava 2 allows no null items. As a non-static inner class each
     * instance holds a reference to this repository, and each method except getVerifyState creates
     * a fresh one per call.
     */
    public class DataMapper<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> rsp) throws Exception {
            return rsp.getData();
        }
    }

    public Observable<Object> bindPhone(String phone) {
        return api.bindPhone(phone)
                .map(new DataMapper())
                .compose(RetrofitClient.schedulersTransformer);
    }

}
