/*
 * Walks one citizen, the card in CARD, through user management. It checks the data and badge
 * shown, phone and address changes that must reach the server, and the re-review with three
 * photos. It also covers text and voice feedback with the call button, the password change, the
 * help list and the about screen. Each step builds a screen, uses started to catch the intent a
 * tap sends, and builds the next screen from that intent. Results go back by hand through
 * receiveResult. VoiceTest reuses CARD, and dialogText and photo are shared helpers.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.entity.UserInfo;
import com.elvovio.sccd.user.ui.main.MainActivity;
import com.elvovio.sccd.user.ui.usermanage.AboutMe_Activity;
import com.elvovio.sccd.user.ui.usermanage.ChangeAdd_Activity;
import com.elvovio.sccd.user.ui.usermanage.ChangePhoneActivity;
import com.elvovio.sccd.user.ui.usermanage.ChangePwd_Activity;
import com.elvovio.sccd.user.ui.usermanage.OpinionFeedback_Activity;
import com.elvovio.sccd.user.ui.usermanage.RequestVerify_Activity;
import com.elvovio.sccd.user.ui.usermanage.RunBook_Activity;
import com.elvovio.sccd.user.ui.usermanage.UserManageActivity;
import com.elvovio.sccd.user.ui.usermanage.VoiceUserOpinionFeedback_Activity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.utils.StringUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** User management and the screens it opens, for a citizen of its own (the message and voiceprint tests log in with it too). */
public class UserManageTest extends AppTestBase {
    /**
     * The citizen's ID card. It is shown back on user management and sent along with the phone
     * change.
     */
    static final String CARD = "610103198605180055";

    /** User management opened from the main screen with the server's data; phone and address changed there and shown. */
    @Test
    public void userManageShowsDataAndTakesPhoneAndAddressChanges() {
        loginByCard(CARD);
        // A stored message count of 2 must appear as a visible badge reading 2.
        SpUtils.getInstance("user").putInt("msgNumber", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = started(UserManageActivity.class, () -> main.findViewById(R.id.mUserManager_bt).performClick());
        // The screen is built from the intent the main screen really sent, so it gets the same
        // extras.
        UserManageActivity manage = Robolectric.buildActivity(UserManageActivity.class, open).setup().get();
        View root = manage.getWindow().getDecorView();
        for (String shown : new String[]{"陈静", CARD, "13800000005", "陕西省西安市碑林区南大街5号", "您本期未进行审核",
                "2025-01-01至2025-06-30", "2025-07-01"}) {
            assertNotNull(shown, byText(root, shown));
        }
        // The banner fills in after setup, so the test waits for it rather than checking at once.
        waitUntil("the banner", () -> byText(root, "自助认证指南") != null);
        TextView badge = manage.findViewById(R.id.msgNumber);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        Intent phoneIntent = started(ChangePhoneActivity.class, () -> manage.findViewById(R.id.mUserPhoneBak).performClick());
        assertEquals(CARD, phoneIntent.getStringExtra("identityCard"));
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class, phoneIntent).setup().get();
        EditText number = phone.findViewById(R.id.mInputPhone);
        TextView getCode = phone.findViewById(R.id.mGetMsg);
        // Ten digits starting with 2 fail the mobile check: a field error is set, no code is asked
        // for, and the button keeps its text.
        number.setText("2390000005");
        getCode.performClick();
        assertEquals("请输入正确的手机号", number.getError().toString());
        assertEquals("获取验证码", getCode.getText().toString());
        number.setText("13900000055");
        getCode.performClick();
        // The stub server keeps the code it sent, and the test reads it back there in place of an
        // SMS.
        waitUntil("the SMS code", () -> BackendServer.lastCode("13900000055") != null);
        assertTrue(getCode.getText().toString().endsWith("秒") && !getCode.isEnabled());
        // 61 seconds of clock end the countdown, and the button reads its first text again.
        advance(61000);
        assertEquals("获取验证码", getCode.getText().toString());
        ((EditText) phone.findViewById(R.id.mInputMsg)).setText(BackendServer.lastCode("13900000055"));
        click(phone, "确认修改");
        waitUntil("the phone change", phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // The phone screen's result is handed to user management by hand, and the new number must
        // then be shown from it.
        shadowOf(manage).receiveResult(phoneIntent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        assertEquals("13900000055", ((TextView) manage.findViewById(R.id.mUserPhoneBak)).getText().toString());

        Intent addIntent = started(ChangeAdd_Activity.class, () -> manage.findViewById(R.id.mUserAdd).performClick());
        ChangeAdd_Activity add = Robolectric.buildActivity(ChangeAdd_Activity.class, addIntent).setup().get();
        // An empty address is refused with a field error before anything is sent.
        click(add, "保存");
        assertEquals("请输入详细地址", ((EditText) add.findViewById(R.id.mAdd)).getError().toString());
        ((EditText) add.findViewById(R.id.mAdd)).setText("陕西省西安市雁塔区长安路6号");
        click(add, "保存");
        waitUntil("the address change", add::isFinishing);
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("陕西省西安市雁塔区长安路6号", ((TextView) manage.findViewById(R.id.mUserAdd)).getText().toString());

        UserInfo[] info = new UserInfo[1];
        // Reading the user back from the server shows that both changes were stored there, not
        // only displayed.
        UserService.getInstance().getUserInfo(result -> info[0] = result);
        waitUntil("the user info", () -> info[0] != null);
        assertEquals("13900000055", info[0].getPhone());
        assertEquals("陕西省西安市雁塔区长安路6号", info[0].getAddress());
    }

    /** Re-review from user management; each missing photo is named, three photos reach the server. */
    @Test
    public void reReviewNamesMissingPhotoAndSendsThree() throws Exception {
        loginByCard(CARD);
        UserManageActivity manage = Robolectric.buildActivity(UserManageActivity.class, new Intent()).setup().get();
        Intent open = started(RequestVerify_Activity.class, () -> click(manage, "申请复审"));
        ActivityController<RequestVerify_Activity> screen = Robolectric.buildActivity(RequestVerify_Activity.class, open).setup();
        // The server's examination count before submitting; exactly one more must arrive.
        int before = BackendServer.examineCount();
        String[] missing = {"请上传身份证正面照", "请上传身份证反面照", "请上传身用户正面照"};
        int[] slots = {R.id.mIdCardFront, R.id.mIdCardAfter, R.id.mUserHeader};
        // Each round submits with one photo fewer missing. Round 0 names the card's front, round 1
        // its back and round 2 the user's face. The photo for that slot is then taken.
        for (int i = 0; i < 3; i++) {
            RequestVerify_Activity review = screen.get();
            click(review, "提交");
            assertEquals(missing[i], dialogText());
            // The dialog is dismissed so the next round's dialogText reads the new dialog.
            ShadowDialog.getLatestDialog().dismiss();
            int slot = slots[i];
            Intent camera = started(CameraActivity.class, () -> review.findViewById(slot).performClick());
            CameraActivity device = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            // onPictureTaken gets a small JPEG directly, as no camera produces one here.
            device.onPictureTaken(photo(i));
            // The screen is rebuilt while the camera is open (rotation, memory reclaimed).
            screen.recreate();
            // The result goes to the recreated screen, so photos must survive recreation for the
            // final submit to send all three.
            shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, shadowOf(device).getResultIntent());
        }
        click(screen.get(), "提交");
        waitUntil("the review upload", () -> BackendServer.examineCount() == before + 1);
        waitUntil("the answer", () -> dialogText().startsWith("已经帮您提交人工审核"));
    }

    /** Empty feedback is refused and sends nothing; text goes out as type 0 or 1; the voice user may call. */
    @Test
    public void feedbackSendsTypedTextAndVoiceUserMayCall() {
        loginByCard(CARD);
        UserManageActivity manage = Robolectric.buildActivity(UserManageActivity.class, new Intent()).setup().get();
        Intent open = started(OpinionFeedback_Activity.class, () -> click(manage, "意见反馈"));
        // Proposals already on the server; each type must add exactly one.
        int sent = BackendServer.proposals().size();
        for (int type = 0; type < 2; type++) {
            // Type 0 is the text screen opened from user management, and type 1 is the voice
            // user's screen built on its own.
            Activity screen = type == 0 ? Robolectric.buildActivity(OpinionFeedback_Activity.class, open).setup().get()
                    : Robolectric.buildActivity(VoiceUserOpinionFeedback_Activity.class).setup().get();
            EditText text = screen.findViewById(R.id.mEditText);
            click(screen, "提交");
            assertEquals("请输入您想说的发给我们吧！", text.getError().toString());
            // After the refused empty submit the count is still sent + type, so nothing went out.
            assertEquals(sent + type, BackendServer.proposals().size());
            waitUntil("the banner", () -> byText(screen.getWindow().getDecorView(), "自助认证指南") != null);
            text.setText("认证页面字太小" + type);
            click(screen, "提交");
            waitUntil("feedback sent", screen::isFinishing);
            // The server stores each proposal as its type, a colon and the text.
            assertEquals(type + ":认证页面字太小" + type, BackendServer.proposals().get(sent + type));
        }

        VoiceUserOpinionFeedback_Activity call = Robolectric.buildActivity(VoiceUserOpinionFeedback_Activity.class).setup().get();
        String[] permission = {android.Manifest.permission.CALL_PHONE};
        click(call, "拨打客服电话：4000000000");
        assertNull(nextStarted());
        // A denied answer to the call permission must show the toast and start nothing.
        call.onRequestPermissionsResult(10111, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        // Once the permission is granted, the same tap starts ACTION_CALL to the number on the
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        click(call, "拨打客服电话：4000000000");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** A wrong old password shows the server's message; the right one changes it and the new one logs in. */
    @Test
    public void changePasswordWorksOnlyWithTheRightOldOne() {
        loginByCard(CARD);
        Activity manage = Robolectric.buildActivity(UserManageActivity.class, new Intent()).setup().get();
        // Registering with the MD5 of old123 sets the password the change is checked against.
        UserService.getInstance().register(CARD, "13800000005", StringUtils.md5("old123"), "", manage);
        waitUntil("registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        ChangePwd_Activity change = Robolectric.buildActivity(ChangePwd_Activity.class).setup().get();
        // Three tries: unequal new passwords fail on the screen, a wrong old password is refused
        // by the server, and the right one passes.
        String[][] tries = {{"old123", "new456", "new457"}, {"bad123", "new456", "new456"}, {"old123", "new456", "new456"}};
        for (String[] t : tries) {
            ((EditText) change.findViewById(R.id.mOldPwd)).setText(t[0]);
            ((EditText) change.findViewById(R.id.mNewPwd1)).setText(t[1]);
            ((EditText) change.findViewById(R.id.mNewPwd2)).setText(t[2]);
            click(change, "确认修改");
            // Rows are compared by reference, which works because t is taken from tries itself.
            if (t == tries[0]) {
                assertEquals("两次输入密码不一致！", ((EditText) change.findViewById(R.id.mNewPwd2)).getError().toString());
            } else if (t == tries[1]) {
                waitUntil("the server's refusal", () -> "原密码错误".equals(dialogText()));
            }
        }
        waitUntil("the password change", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Clearing the token means the wait below only passes on a token from the new-password
        // login.
        SpUtils.getInstance("user").putString("token", "");
        UserService.getInstance().login(CARD, StringUtils.md5("new456"), change);
        waitUntil("login with the new password", () -> !SpUtils.getInstance("user").getString("token").isEmpty());
    }

    /** The run book from user management: the questions with their answers, "more" opens the help page; then the about screen. */
    @Test
    public void runBookListsQuestionsAndAboutShows() {
        UserManageActivity manage = Robolectric.buildActivity(UserManageActivity.class, new Intent()).setup().get();
        Intent open = started(RunBook_Activity.class, () -> click(manage, "疑问解答"));
        RunBook_Activity book = Robolectric.buildActivity(RunBook_Activity.class, open).setup().get();
        advance(100);
        View root = book.getWindow().getDecorView();
        assertNotNull(byText(root, "1. 如何登录？"));
        assertNotNull(byText(root, "3. 人脸认证总是失败怎么办？"));
        assertNotNull(byText(root, "请在光线充足处正对手机，摘下帽子和眼镜后重试；多次失败后可提交人工审核。"));
        click(book, "更多");
        Intent help = nextStarted();
        assertEquals(WebView_Activity.class.getName(), help.getComponent().getClassName());
        // The double slash is part of the expected value.
        assertEquals("http://app.example//answer/index.html", help.getStringExtra("url"));
        assertEquals("疑问解答", help.getStringExtra("title"));

        Activity about = Robolectric.buildActivity(AboutMe_Activity.class).setup().get();
        assertNotNull(byText(about.getWindow().getDecorView(), "关于我们"));
        click(about, "返回");
        assertTrue(about.isFinishing());
    }

    /** Runs the action until the app starts the given screen (the main screen drops taps within a second). */
    static Intent started(Class<?> screen, Runnable action) {
        // The array cell lets the lambda record the matching intent.
        Intent[] found = new Intent[1];
        action.run();
        waitUntil(screen.getSimpleName(), () -> {
            // Drains started intents until the wanted one, skipping any other screen started
            // first.
            for (Intent i; found[0] == null && (i = nextStarted()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            // Only for user management is the action repeated, because the main screen drops taps
            // within a second.
            if (found[0] == null && screen == UserManageActivity.class) {
                action.run();
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.content);
        // Returns empty text when there is no dialog or no content view, so callers can use equals
        // or startsWith without a null check.
        return content == null ? "" : content.getText().toString();
    }

    static byte[] photo(int i) {
        // A 64 by 48 bitmap is filled with one colour per index, so the three photos differ. It is
        // compressed as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(i == 0 ? Color.BLUE : i == 1 ? Color.GREEN : Color.YELLOW);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
