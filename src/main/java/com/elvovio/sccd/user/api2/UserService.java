/*
 * Wraps UserRepository requests for login, registration, identity checks, profile edits and
 * content, subscribing with BaseObserver and turning each successful response into a toast,
 * dialog, activity launch, view update or caller-supplied callback. The single instance from
 * getInstance also sets up the static ActivityStack, which handlers use to find or finish the
 * current top activity. Logins that end with a token and need no further step go through
 * onLoginSuccess, which writes the session to the "user" preferences and opens MainActivity.
 * Before that, login paths call updateJPushAlias. Failures fall to BaseObserver's own onError
 * unless a method overrides it.
 */
package com.elvovio.sccd.user.api2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.bgabanner.BGABanner;
import com.elvovio.sccd.user.client.BaseObserver;
import com.elvovio.sccd.user.callback.IntCallback;
import com.elvovio.sccd.user.callback.ResultCallback;
import com.elvovio.sccd.user.callback.UserFaceStatusCallback;
import com.elvovio.sccd.user.callback.UserInfoCallback;
import com.elvovio.sccd.user.repository.UserRepository;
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
import com.elvovio.sccd.user.jpush.JPushDispatcher;
import com.elvovio.sccd.user.ui.login.BindPhone_Activity;
import com.elvovio.sccd.user.ui.login.EditPwd_Activity;
import com.elvovio.sccd.user.ui.login.LoginRegisterActivity;
import com.elvovio.sccd.user.ui.login.Login_Activity;
import com.elvovio.sccd.user.ui.main.MainActivity;
import com.elvovio.sccd.user.ui.news.adapter.NewsAdapter;
import com.elvovio.sccd.user.ui.usermanage.RequestVerify_Activity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.update.UpdateChecker;
import com.elvovio.sccd.user.utils.ImageLoader;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.utils.UrlUtils;
import com.elvovio.sccd.user.widget.ErrorDialog;
import com.elvovio.sccd.user.widget.springview.widget.SpringView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserService {
    /**
     * Private so that instances come only from getInstance, which is also where activityStack gets
     * assigned.
     */
    private UserService() {

    }

    /**
     * Created lazily on the first getInstance call; loadBanner's click delegate also reaches
     * openAdPage through it.
     */
    private static UserService instance;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
            activityStack = ActivityStack.getInstance();
        }
        return instance;
    }

    /**
     * One repository per service instance; every public method starts its request here.
     */
    private UserRepository api = new UserRepository();
    /**
     * Static but assigned only when getInstance first builds the instance; any method that can run
     * already has an instance, so this is set by then.
     */
    private static ActivityStack activityStack;

    /**
     * Re-registers the push alias and tag only when the account differs from the one last saved
     * under "jPush". Repeat logins with the same name return before anything is sent.
     */
    private void updateJPushAlias(String name, String groupId, int type) {
        SpUtils spUtils = SpUtils.getInstance("jPush");
        String savedName = spUtils.getString("name", "");
        if (savedName.equals(name)) {
            return;
        }
        // Old push preferences are wiped before the new name is written at the end, so only the
        // latest account is remembered.
        spUtils.clear();
        JPushDispatcher.PushMessage message = new JPushDispatcher.PushMessage();
        message.action = type;
        // The alias is StringUtils.md5 of the account name, not the raw name; the tag set holds
        // just the group id from the server.
        message.alias = StringUtils.md5(name);
        message.aliasAction = true;
        Set<String> tags = new HashSet<>();
        tags.add(groupId);
        message.tags = tags;
        // Each send gets its own sequence number: the counter is bumped before the send with
        // aliasAction true and again before the one with aliasAction false.
        JPushDispatcher.sequence++;
        JPushDispatcher.getInstance().send(AppApplication.getContext(), JPushDispatcher.sequence, message);
        JPushDispatcher.sequence++;
        message.aliasAction = false;
        JPushDispatcher.getInstance().send(AppApplication.getContext(), JPushDispatcher.sequence, message);
        // Saving the name last means a crash partway through leaves the old name, so the next
        // login sends again.
        spUtils.putString("name", name);
    }

    /**
     * Passes pwd to the repository as given. On success the same pwd string is what onLoginSuccess
     * stores.
     */
    public void login(final String account, final String pwd, final Context context) {
        api.login(account, pwd).subscribe(new BaseObserver<Login>() {
            @Override
            public void onSuccess(Login result) {
                // Login paths pass 2 as the push action type; register passes 1.
                updateJPushAlias(account, result.getGroupId(), 2);
                onLoginSuccess(result.getToken(), account, pwd, context);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Opens LoginRegisterActivity only when it is not already on top, so repeated
                // failures do not stack copies of it.
                Activity topActivity = activityStack.getTopActivity();
                if (!(topActivity instanceof LoginRegisterActivity)) {
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Logs in with only an id card number. The session is written here first, and then it either
     * goes through onLoginSuccess or to phone binding.
     */
    public void loginByIdCard(final String idCard, final Context context) {
        api.loginNoPwd(idCard).subscribe(new BaseObserver<Login>() {
            @Override
            public void onSuccess(Login result) {
                updateJPushAlias(idCard, result.getGroupId(), 2);
                SpUtils spUtils = SpUtils.getInstance("user");
                spUtils.putString("user", idCard);
                spUtils.putString("token", result.getToken());
                // Resets verNumber to 0 for this session; the other login paths do not touch this
                // key.
                spUtils.putInt("verNumber", 0);
                // Only a phone value of 2 goes straight to MainActivity, through onLoginSuccess
                // with an empty password. Any other value opens BindPhone_Activity, leaving the
                // stored user and token in place for enterMain.
                if (result.getPhone() == 2) {
                    onLoginSuccess(result.getToken(), idCard, "", context);
                } else {
                    Intent intent = new Intent(context, BindPhone_Activity.class);
                    context.startActivity(intent);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Activity topActivity = activityStack.getTopActivity();
                // Same guard as in login, but it checks for Login_Activity instead.
                if (!(topActivity instanceof Login_Activity)) {
                    Intent intent = new Intent(context, Login_Activity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void register(final String account, final String phone, final String pwd, final String code, final Context context) {
        api.register(account, phone, pwd, code).subscribe(new BaseObserver<Login>() {
            @Override
            public void onSuccess(Login result) {
                updateJPushAlias(account, result.getGroupId(), 1);
                onLoginSuccess(result.getToken(), account, pwd, context);
                // The toast uses the context that onLoginSuccess has just asked to finish, after
                // MainActivity was started.
                Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores user, pwd and token in the "user" preferences, then swaps the calling screen for
     * MainActivity. Id card and face logins pass an empty pwd.
     */
    private void onLoginSuccess(String token, String username, String pwd, Context context) {
        final SpUtils spUtils = SpUtils.getInstance("user");
        spUtils.putString("user", username);
        spUtils.putString("pwd", pwd);
        spUtils.putString("token", token);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        // startActivity returns before MainActivity is created, so the top of the stack here is
        // still the screen that started the login, and that screen is the one finished.
        activityStack.finishTopActivity();
    }

    public void resetPassword(String account, String pwd, String code, Context context) {
        // Unlike login, this sends the result of StringUtils.md5 on the new password rather than
        // the raw string.
        api.resetPassword(account, StringUtils.md5(pwd), code).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "重置成功", Toast.LENGTH_LONG).show();
                activityStack.finishTopActivity();
            }
        });
    }

    /**
     * Nothing reaches the caller on failure; a null callback means the result is simply dropped.
     */
    public void getFaceStatus(@Nullable UserFaceStatusCallback callback) {
        api.getFaceStatus().subscribe(new BaseObserver<UserFaceStatus>() {
            @Override
            public void onSuccess(UserFaceStatus result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void getUserInfo(@Nullable UserInfoCallback callback) {
        api.getUserInfo().subscribe(new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void sendSmsCode(String account, Context context) {
        api.getChangePwdCode(account).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "短信验证码获取成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void sendBindPhoneCode(String phone, Context context) {
        api.getBindPhoneCode(phone).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "短信获取成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The repository gets the head image first and the face file second, the reverse of this
     * method's parameter order. Only the response's status int reaches the callback.
     */
    public void registerFace(File faceFile, File headImageFile, File cardImageFile, String address, @Nullable IntCallback callback) {
        api.registerFace(headImageFile, faceFile, cardImageFile, address).subscribe(new BaseObserver<UserVoiceStatus>() {
            @Override
            public void onSuccess(UserVoiceStatus result) {
                if (callback != null) {
                    callback.onResult(result.getStatus());
                }
            }
        });
    }

    /**
     * The dialog is dismissed on both success and error so it never outlives the request; on
     * success the recording screen is finished too.
     */
    public void uploadVoice(File voiceFile1, File voiceFile2, final Dialog dialog, Context context) {
        api.registerVoice(voiceFile1, voiceFile2).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                Toast.makeText(context, "声纹上传成功", Toast.LENGTH_LONG).show();
                activityStack.finishTopActivity();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                super.onError(e);
            }
        });
    }

    public void submitVerifyForReview(File cardFrontFile, File headerFile, File capturedHeaderFile, String address, String name, Context context) {
        // Here too the order changes: the header file goes first, then the card front, then the
        // captured header.
        api.verifyArtificial(headerFile, cardFrontFile, capturedHeaderFile, address, name).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                new ErrorDialog(context, R.style.loading_dialog,
                        "已经帮您提交人工审核，3个工作日内请在“用户管理”中查询认证结果")
                        .setExitOnClose(true)
                        .setSubmitText("知道了")
                        .show();
            }
        });
    }

    /**
     * Writes the result of one face check straight into the given views and plays a matching
     * sound. A status of 0 counts as success and any other value as failure.
     */
    public void verifyFace(File file, ImageView imgCheck, TextView tvCheck, TextView tvCheckTime) {
        api.verifyFace(file).subscribe(new BaseObserver<UserFaceVerify>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(UserFaceVerify result) {
                try {
                    if (result.getStatus() == 0) {
                        SoundPlayer.play(tvCheck.getContext(), R.raw.verify_success);
                        tvCheck.setText("身份验证成功");
                        imgCheck.setImageResource(R.mipmap.ver_success);
                        // The next verification time is shown only when the server sends a
                        // non-empty one; otherwise tvCheckTime keeps its text.
                        if (!TextUtils.isEmpty(result.getVerifyTime())) {
                            tvCheckTime.setText("下期认证时间：" + result.getVerifyTime());
                        }
                    } else {
                        tvCheck.setTextColor(Color.RED);
                        tvCheck.setText("身份验证失败");
                        imgCheck.setImageResource(R.mipmap.ver_fail);
                        // Shown when either end of the period is present, and a null end prints as
                        // empty. With only a start value S, the line reads the label, then S, then
                        // the separator, and nothing after.
                        if (!TextUtils.isEmpty(result.getEndTime()) || !TextUtils.isEmpty(result.getStartTime())) {
                            tvCheckTime.setText("本期认证时间：" + (result.getStartTime() == null ? "" : result.getStartTime())
                                    + "至" + (result.getEndTime() == null ? "" : result.getEndTime()));
                        }
                        SoundPlayer.play(tvCheck.getContext(), R.raw.verify_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request error the base handling runs first, then the same failure text,
                // icon and sound appear, without any period line.
                super.onError(e);
                try {
                    tvCheck.setTextColor(Color.RED);
                    tvCheck.setText("身份验证失败");
                    imgCheck.setImageResource(R.mipmap.ver_fail);
                    SoundPlayer.play(tvCheck.getContext(), R.raw.verify_failed);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        });
    }

    public void submitFeedback(String content, int type, Context context) {

        // Sends the app version from UpdateChecker along with the feedback text and type.
        api.submitProposal(content, type, UpdateChecker.getVersion(context)).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "意见反馈成功", Toast.LENGTH_LONG).show();
                activityStack.finishTopActivity();
            }
        });
    }

    public void changePhone(final String phone, String code, Context context) {
        api.changePhone(phone, code).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                Toast.makeText(context, "修改手机号码成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                // The result must be set before finishing so that the opening screen receives
                // RESULT_OK and the new phone under the "phone" extra.
                activityStack.getTopActivity().setResult(Activity.RESULT_OK, intent);
                activityStack.finishTopActivity();
            }
        });
    }

    public void changePassword(String oldPwd, final String pwd, Context context) {
        api.changePassword(oldPwd, pwd).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The stored password is replaced only after the server accepts the change, which
                // keeps it in step with the account.
                SpUtils.getInstance("user").putString("pwd", pwd);
                Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
                activityStack.finishTopActivity();
            }
        });
    }

    public void changeAddress(final String address, Context context) {
        api.changeAddress(address).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                Toast.makeText(context, "修改地址成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // Same pattern as changePhone: the new address returns under the "address" extra
                // to whatever screen opened this one.
                activityStack.getTopActivity().setResult(Activity.RESULT_OK, intent);
                activityStack.finishTopActivity();
            }
        });
    }

    public void submitIdCardForReview(File faceFile, File nationalFile, File oldFaceFile, File voiceFile, String msg, String phone, Context context) {
        api.submitExamine(faceFile, nationalFile, oldFaceFile, voiceFile, msg, phone).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                new ErrorDialog(context, R.style.loading_dialog,
                        "已经帮您提交人工审核，3个工作日内请在“用户管理”中查询认证结果")
                        .setExitOnClose(true)
                        .setSubmitText("知道了")
                        .show();
            }
        });
    }

    public void getHome(@Nullable ResultCallback<Home> callback) {
        api.getMainHome().subscribe(new BaseObserver<Home>() {
            @Override
            public void onSuccess(Home result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void getStartAd(final @Nullable ResultCallback<StartAD> callback) {
        api.getStartAd().subscribe(new BaseObserver<StartAD>() {
            @Override
            public void onSuccess(StartAD result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Fills the banner with the ad images of the given type and makes each item open its ad page.
     * A null response or ad list leaves the banner as it is.
     */
    public void loadBanner(int type,BGABanner banner, final Context context) {
        api.getAd(type).subscribe(new BaseObserver<AD>() {
            @Override
            public void onSuccess(AD result) {
                if (result != null) {
                    try {
                        final List<AD.AdvertiseBean> advertise = result.getAdvertise();
                        if (advertise != null) {
                            banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                                @Override
                                public void fillBannerItem(BGABanner bgaBanner, ImageView view, @Nullable String data, int position) {
                                    if (data != null) {
                                        // Values with "http" in them load as they are; anything
                                        // else gets the fixed host prepended first, so "img/a.png"
                                        // becomes that host plus "img/a.png".
                                        if (data.contains("http")) {
                                            ImageLoader.loadImage(context, view, data);
                                        } else {
                                            data = "http://app.example/" + data;
                                            ImageLoader.loadImage(context, view, data);
                                        }
                                    }
                                }
                            });

                            List<String> imgs = new ArrayList<>();
                            List<String> titles = new ArrayList<>();
                            // shown keeps the ads that have an image, in the same order as imgs.
                            // For ads [A without image, B with image], imgs is [B's image] and
                            // shown is [B], so a click at index 0 opens B and not advertise's A.
                            final List<AD.AdvertiseBean> shown = new ArrayList<>();
                            for (int i = 0; i < advertise.size(); i++) {
                                String img = advertise.get(i).getImg();
                                if (img != null) {
                                    imgs.add(img);
                                    shown.add(advertise.get(i));
                                    String title = advertise.get(i).getTitle();
                                    // A null title becomes an empty string so titles stays the
                                    // same length as imgs.
                                    titles.add(title != null ? title : "");
                                }
                            }
                            banner.setData(imgs, titles);
                            banner.setDelegate(new BGABanner.Delegate() {
                                @Override
                                public void onBannerItemClick(BGABanner bgaBanner, View view, @Nullable Object o, int i) {
                                    if (advertise != null) {
                                        instance.openAdPage(shown.get(i).getId(), context);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Asks the server for the ad's page and opens it in WebView_Activity, with the path expanded
     * by UrlUtils.toFullUrl and the title passed along.
     */
    public void openAdPage(String id, final Context context) {
        api.getAdUrl(id).subscribe(new BaseObserver<ADAddress>() {
            @Override
            public void onSuccess(ADAddress result) {
                if (result != null) {
                    Intent intent = new Intent(context, WebView_Activity.class);
                    intent.putExtra("url", UrlUtils.toFullUrl(result.getPath()));
                    intent.putExtra("title", result.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads one page of news into the adapter: reload replaces the data, otherwise the page is
     * appended.
     */
    public void loadNews(int page, final @Nullable NewsAdapter adapter, final SpringView springView, final boolean reload) {
        api.getMoreNews(page).subscribe(new BaseObserver<News>() {
            @Override
            public void onSuccess(News result) {
                // The refresh or load spinner stops first, even when the adapter is null.
                springView.onFinishFreshAndLoad();
                if (adapter != null) {
                    if (reload) {
                        // On reload the list is set as it came back, even when empty, which clears
                        // old items; appends skip null or empty pages.
                        adapter.setData(result.getList());
                    } else if (result.getList() != null && result.getList().size() > 0) {
                        adapter.appendData(result.getList());
                    }
                }
            }
        });
    }

    /**
     * A null image returns at once, with no request and no callback.
     */
    public void loginByFace(final String idNumber, File imgFile, @Nullable ResultCallback<Login> callback, final Context context) {
        if (imgFile == null) {
            return;
        }
        api.faceLogin(idNumber, imgFile).subscribe(new BaseObserver<Login>() {
            @Override
            public void onSuccess(Login result) {
                // A blank token means the face did not log the user in, so the result goes to the
                // callback instead.
                if (StringUtils.isEmptyOrBlank(result.getToken())) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } else {
                    updateJPushAlias(idNumber, result.getGroupId(), 2);
                    // Finishes every LoginRegisterActivity in the stack before onLoginSuccess
                    // finishes the top one.
                    activityStack.finishActivitiesOfClass(LoginRegisterActivity.class);
                    onLoginSuccess(result.getToken(), idNumber, "", context);
                }
            }

            @Override
            public void onError(Throwable e) {
                // This onError does not call super. Messages with Chinese text are shown as they
                // are; any other message is replaced with a generic retry message.
                String msg = e.getMessage();
                if (!StringUtils.containsChinese(msg)) {
                    msg = "连接服务器失败，请重试！";
                }
                new ErrorDialog(context, R.style.loading_dialog, msg).setExitOnClose(true).show();
            }
        });
    }

    public void verifyIdentityForReset(final String idNumber, File imgFile, final Context context) {
        if (imgFile == null) {
            return;
        }
        api.resetPwdWithFace(idNumber, imgFile).subscribe(new BaseObserver<Code>() {
            @Override
            public void onSuccess(Code result) {
                // The reset code and id number are passed to EditPwd_Activity as the "code" and
                // "idNumber" extras.
                Intent intent = new Intent(context, EditPwd_Activity.class);
                activityStack.finishTopActivity();
                intent.putExtra("code", result.getCode());
                intent.putExtra("idNumber", idNumber);
                context.startActivity(intent);
                activityStack.finishTopActivity();
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage();
                if (!StringUtils.containsChinese(msg)) {
                    msg = "连接服务器失败，请重试！";
                }
                new ErrorDialog(context, R.style.loading_dialog, msg).setExitOnClose(true).show();

            }
        });
    }

    /**
     * The verify screen opens only if the verify state request succeeds; the response body is not
     * used.
     */
    public void openRequestVerify(final Context context) {
        api.getVerifyState().subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                Intent intent = new Intent(context, RequestVerify_Activity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds the phone, then opens MainActivity without finishing the current screen; the token
     * saved in loginByIdCard is still in the preferences.
     */
    public void enterMain(String phone, final Context context) {
        api.bindPhone(phone).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
