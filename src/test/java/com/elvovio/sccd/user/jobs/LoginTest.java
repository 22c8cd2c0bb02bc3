/*
 * Drives the login screens through Robolectric against the stubserver backend, from input checks
 * to the screen each path opens. A typical test opens an activity with open, types and clicks as a
 * user would, then checks the next started intent, a toast, a field error or the text of the
 * latest dialog (started and dialogText read these). Screens hand work on through intents, so a
 * test often opens the intent the previous screen started and carries on from there. The helpers
 * slide, passwordLogin and face stand in for the user on the switch slider, the password form and
 * the face camera.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.ui.login.BindPhone_Activity;
import com.elvovio.sccd.user.ui.login.EditIdCardNumActivity;
import com.elvovio.sccd.user.ui.login.EditPwd_Activity;
import com.elvovio.sccd.user.ui.login.FaceLoginDetectExpActivity;
import com.elvovio.sccd.user.ui.login.ForgetPwdActivity;
import com.elvovio.sccd.user.ui.login.LoginRegisterActivity;
import com.elvovio.sccd.user.ui.login.Login_Activity;
import com.elvovio.sccd.user.ui.login.fragment.LoginFragment;
import com.elvovio.sccd.user.ui.login.fragment.RegisterFragment;
import com.elvovio.sccd.user.ui.main.MainActivity;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** ID-number, scan, password and face login, bind phone, register and both password resets. */
public class LoginTest extends AppTestBase {
    // Citizens of stubs/backend-data.json kept for these tests: each test changes only its own.
    static final String BIND = "310101199105050015", REGISTER = "330106198804040026", PWD = "350102199309090037",
            SMS = "420106198707070048", FACE = "500103199010100059";

    /**
     * The first launch shows the agreement dialog. Agreeing must store the flag, request
     * permissions with code 99 and run the update check that sets hasUpdate. Declining on a later
     * launch must exit and keep the flag set.
     */
    @Test
    public void agreementDialogAgreeStoresFlagDeclineExits() {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // The default here is true, so reading false proves the accepted flag was actually
        // written.
        assertFalse(SpUtils.getInstance("app").getBoolean("isShowAgreement", true));
        assertEquals(99, shadowOf(login).getLastRequestedPermission().requestCode);
        waitUntil("update check", () -> SpUtils.getInstance("user").getBoolean("hasUpdate", false));

        // Restores the flag so the second launch shows the agreement dialog again and the decline
        // button can be pressed.
        SpUtils.getInstance("app").putBoolean("isShowAgreement", true);
        open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
        assertTrue(exits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick()));
        // The default here is false, so true can only come from the stored value, which shows that
        // declining did not clear it.
        assertTrue(SpUtils.getInstance("app").getBoolean("isShowAgreement", false));
    }

    @Test
    public void cardLoginChecksNumberAndBoxThenMainOrBindPhone() {
        Activity login = loginScreen();
        EditText number = login.findViewById(R.id.username_et);
        CheckBox box = login.findViewById(R.id.mCheckBox);
        // Seventeen digits, one short of the eighteen in the valid numbers below, so the format
        // error appears even though the box is checked.
        number.setText("11010119900307001");
        box.setChecked(true);
        click(login, "登录");
        assertEquals("请输入正确格式的身份证号码", String.valueOf(number.getError()));
        number.setText("440304197806200032");
        box.setChecked(false);
        click(login, "登录");
        assertEquals("请阅读并同意《用户隐私协议》,《用户认证协议》", ShadowToast.getTextOfLatestToast());
        // No dialog means the unchecked box stopped the login on the device before any request was
        // sent.
        assertNull("a request shows the loading dialog", ShadowDialog.getLatestDialog());
        box.setChecked(true);
        click(login, "登录");
        // A well-formed number with the box checked goes straight to MainActivity.
        started(MainActivity.class);

        login = loginScreen();
        ((EditText) login.findViewById(R.id.username_et)).setText(BIND);
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        click(login, "登录");
        // The BIND citizen is sent to BindPhone_Activity instead of MainActivity, so the test
        // opens that intent to finish the flow.
        Activity bind = open(started(BindPhone_Activity.class));
        EditText phone = bind.findViewById(R.id.userPhone_et);
        // Ten digits is rejected with a field error. The eleven-digit number below passes and
        // reaches MainActivity.
        phone.setText("2380000001");
        click(bind, "确定");
        assertEquals("请输入正确的手机号码", String.valueOf(phone.getError()));
        phone.setText("13800000015");
        click(bind, "确定");
        started(MainActivity.class);
    }

    @Test
    public void scanLoginReadsTheCardPhoto() throws Exception {
        Activity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        click(login, "扫描身份证登录");
        // Without camera permission the click only shows a toast and starts nothing.
        assertEquals("无法开启相机，请授权启动相机相关权限", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(login, "扫描身份证登录");
        Intent camera = nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        String photo = camera.getStringExtra("outputFilePath");
        // Writes the recognition data as a .json file next to the output path taken from the
        // camera intent. The final assertion on the number field shows that this data reaches the
        // login form.
        Files.write(new File(photo + ".json").toPath(),
                "{\"num\":\"510107199212010042\",\"name\":\"刘洋\",\"addr\":\"成都\"}".getBytes(StandardCharsets.UTF_8));
        CameraActivity device = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // A real CameraActivity is given a PNG as the taken picture, so its result code and intent
        // can be passed back to the login screen through receiveResult.
        device.onPictureTaken(Files.readAllBytes(new File("stubs/files/face-a.png").toPath()));
        shadowOf(login).receiveResult(camera, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        started(MainActivity.class);
        assertEquals("510107199212010042", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
    }

    @Test
    public void passwordLoginShowsServerMessageOrReachesMain() {
        // Creates the PWD account directly through UserService, with the MD5 of the password the
        // later login uses. The registration itself opens MainActivity, which started consumes.
        LoginRegisterActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
        UserService.getInstance().register(PWD, "13800000037", StringUtils.md5("pwd-037"), "", screen);
        started(MainActivity.class);
        screen = open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
        // Sliding right must show RegisterFragment in the container, and sliding left must bring
        // LoginFragment back.
        slide(screen, true);
        assertTrue(shown(screen) instanceof RegisterFragment);
        slide(screen, false);
        assertTrue(shown(screen) instanceof LoginFragment);
        passwordLogin(screen, PWD, "pwd-999");
        // A wrong password shows the server's message in the dialog's content view and opens no
        // screen.
        waitUntil("the server's refusal", () -> "密码错误".equals(dialogText()));
        assertNull(nextStarted());
        passwordLogin(screen, PWD, "pwd-037");
        started(MainActivity.class);
    }

    @Test
    public void registerNeedsMatchingPasswordsAndAgreement() {
        LoginRegisterActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
        slide(screen, true);
        View form = shown(screen).getView();
        ((EditText) form.findViewById(R.id.mInputUserCode)).setText(REGISTER);
        ((EditText) form.findViewById(R.id.mInputPhone)).setText("13800000026");
        EditText pwd2 = form.findViewById(R.id.mPassWord2);
        ((EditText) form.findViewById(R.id.mPassWord)).setText("reg-026");
        // The two passwords differ, so the second field gets an error and nothing is sent.
        pwd2.setText("reg-062");
        form.findViewById(R.id.mRegister_bt).performClick();
        assertEquals("请保证两次输入的密码一致", String.valueOf(pwd2.getError()));
        pwd2.setText("reg-026");
        form.findViewById(R.id.mRegister_bt).performClick();
        // With matching passwords but the box unchecked, the refusal appears in a dialog, not as a
        // field error.
        assertEquals("请阅读并同意用户协议与用户认证协议", dialogText());
        ((CheckBox) form.findViewById(R.id.mCheckBox)).setChecked(true);
        form.findViewById(R.id.mRegister_bt).performClick();
        started(MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A successful registration must leave a session token in the "user" preferences.
        assertFalse(SpUtils.getInstance("user").getString("token").isEmpty());
    }

    @Test
    public void faceLoginRetriesThreeTimesThenMatchingFaceReachesMain() throws Exception {
        LoginRegisterActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class));
        View form = shown(screen).getView();
        EditText number = form.findViewById(R.id.username_et);
        // A four-digit number is not accepted for face login. The button opens
        // EditIdCardNumActivity with type 1 so the user can enter a full number.
        number.setText("5001");
        form.findViewById(R.id.mFaceLogin).performClick();
        Intent edit = started(EditIdCardNumActivity.class);
        assertEquals(1, edit.getIntExtra("type", 0));
        number.setText(FACE);
        form.findViewById(R.id.mFaceLogin).performClick();
        // With the full FACE number, detection opens at once, with type 1 and the number passed
        // along.
        Intent detect = started(FaceLoginDetectExpActivity.class);
        assertEquals(1, detect.getIntExtra("type", 0));
        assertEquals(FACE, detect.getStringExtra("idNumber"));

        FaceLoginDetectExpActivity device = open(detect);
        // Three failed matches each show the retry dialog, and its submit button retries.
        // ShadowDialog.reset clears the previous round's dialog so the wait cannot pass on a stale
        // one.
        for (int i = 0; i < 3; i++) {
            ShadowDialog.reset();
            face(device, false);
            waitUntil("the retry dialog", () -> "登录失败，请重试！".equals(dialogText()));
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        }
        // The fourth failure closes the detect screen instead of offering another retry.
        face(device, false);
        waitUntil("the screen to close", device::isFinishing);
        // A fresh detect screen opened from the same intent accepts the kept face and logs in.
        face(open(detect), true);
        started(MainActivity.class);
    }

    @Test
    public void smsResetCountsDownAndTheNewPasswordLogsIn() {
        ForgetPwdActivity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        TextView getCode = forget.findViewById(R.id.mGetMsg);
        ((EditText) forget.findViewById(R.id.mInputUserCode_ed)).setText(SMS);
        // After the code is sent, the button turns into a seconds countdown and is disabled.
        getCode.performClick();
        waitUntil("the SMS code", () -> "短信验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        // Still disabled after 55 s but enabled with its first label after 5 s more, so the
        // countdown ends after more than 55 s and at most 60 s.
        advance(55000);
        assertFalse(getCode.isEnabled());
        advance(5000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        EditText code = forget.findViewById(R.id.mInputMsg_ed);
        ((EditText) forget.findViewById(R.id.mPassWord1_ed)).setText("sms-048");
        ((EditText) forget.findViewById(R.id.mPassWord2_ed)).setText("sms-048");
        // A wrong code is refused by the server. lastCode then gives the code the backend issued
        // for SMS, so the second attempt succeeds and closes the screen.
        code.setText("x");
        click(forget, "重置密码");
        waitUntil("the server's refusal", () -> "验证码错误".equals(dialogText()));
        code.setText(BackendServer.lastCode(SMS));
        click(forget, "重置密码");
        waitUntil("the reset", () -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forget.isFinishing());
        // The new password is then checked by a real login.
        passwordLogin(open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class)), SMS, "sms-048");
        started(MainActivity.class);
    }

    @Test
    public void faceResetOpensEditPwdAndTheNewPasswordLogsIn() throws Exception {
        ForgetPwdActivity forget = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        // The face link closes ForgetPwdActivity and leads through EditIdCardNumActivity to
        // detection. Here the type is 2, not the 1 used for login.
        click(forget, "收不到短信？通过人脸验证找回密码");
        assertTrue(forget.isFinishing());
        Activity edit = open(started(EditIdCardNumActivity.class));
        ((EditText) edit.findViewById(R.id.mInputUserCode_ed)).setText(FACE);
        click(edit, "下一步");
        Intent detect = started(FaceLoginDetectExpActivity.class);
        assertEquals(2, detect.getIntExtra("type", 0));
        // A matching face opens EditPwd_Activity, where the new password is saved and then used to
        // log in.
        face(open(detect), true);
        Activity editPwd = open(started(EditPwd_Activity.class));
        ((EditText) editPwd.findViewById(R.id.mPassWord1_ed)).setText("face-059");
        ((EditText) editPwd.findViewById(R.id.mPassWord2_ed)).setText("face-059");
        click(editPwd, "保存新密码");
        waitUntil("the reset", () -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));
        passwordLogin(open(new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class)), FACE, "face-059");
        started(MainActivity.class);
    }

    /** Login_Activity after its agreement was accepted on an earlier launch. */
    private static Activity loginScreen() {
        // Marks the agreement as accepted so no dialog covers the screen and the permission
        // request is not repeated.
        SpUtils.getInstance("app").putBoolean("isShowAgreement", false);
        return open(new Intent(RuntimeEnvironment.getApplication(), Login_Activity.class));
    }

    /**
     * The activity class is looked up from the intent's component, so intents the app started can
     * be opened. The cast is unchecked, so a caller expecting a different type gets a
     * ClassCastException where it assigns the result.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the clock 100 ms after setup, so work the screen posted while starting has
            // run before the test touches it.
            advance(100);
            return activity;
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is rethrown as an AssertionError. This lets
            // callers use open without declaring it.
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start the next screen and checks that it is the expected one. */
    private static Intent started(Class<? extends Activity> cls) {
        // A one-element array lets the lambda keep the intent it found, because captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String dialogText() {
        // Returns null when there is no dialog or no content view, so callers can write
        // "text".equals(dialogText()) with no null check.
        return ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.content) == null
                ? null : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    /** The user slides the login/register switch to one side. */
    private static void slide(LoginRegisterActivity screen, boolean register) {
        View slider = screen.findViewById(R.id.mLoginAndRegisterBt);
        // A single ACTION_UP at the right edge (x = width − 1, e.g. 199 on a 200-pixel slider)
        // selects register, and x = 0 selects login.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, register ? slider.getWidth() - 1 : 0, 1, 0));
        advance(100);
    }

    private static android.support.v4.app.Fragment shown(LoginRegisterActivity screen) {
        // The view of the returned fragment is read at once, so the container's fragment must
        // already be created.
        return screen.getSupportFragmentManager().findFragmentById(R.id.mLoginAndRegisterFm);
    }

    private static void passwordLogin(LoginRegisterActivity screen, String id, String pwd) {
        View form = shown(screen).getView();
        ((EditText) form.findViewById(R.id.username_et)).setText(id);
        ((EditText) form.findViewById(R.id.mPassWord)).setText(pwd);
        // Only fills the form and taps makeTrue; the caller checks what happens next.
        form.findViewById(R.id.makeTrue).performClick();
    }

    /** Plays the camera and detector: one captured face, the kept face of FACE or its negative. */
    private static void face(FaceLoginDetectExpActivity device, boolean kept) throws Exception {
        BufferedImage img = ImageIO.read(new File("stubs/files/face-a.png"));
        // For the negative, ~ inverts every bit of each pixel value, e.g. the colour 0x102030
        // becomes 0xEFDFCF. When kept is true the outer condition skips the loop entirely.
        for (int y = 0; !kept && y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, ~img.getRGB(x, y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 30 is 1 073 741 824 bytes (1 GiB), reported as available memory through the shadow
        // ActivityManager before the detection callback runs.
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) device.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        HashMap<String, ImageInfo> images = new HashMap<>();
        // The PNG is Base64-encoded with NO_WRAP (no line breaks) under one key, and the same map
        // is passed as both image arguments.
        images.put("0_0_0.95", new ImageInfo(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        device.onDetectCompletion(FaceStatusNewEnum.OK, "", images, images);
    }
}
