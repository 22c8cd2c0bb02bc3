/*
 * Checks the main screen after a card login: the notice dialog, news, marquee, badges and banner,
 * the buttons that open other screens, and the items of the More sheet. openMain waits until the
 * notice dialog is up, and sheetItem reopens the sheet for each item. tap clears EncodeUtils'
 * static lastClickTime through reflection so quick taps in a row are not dropped. The
 * server-notice test swaps the backend's userNotice data and puts the old value back in finally,
 * so later tests see the usual notice.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.ui.login.Login_Activity;
import com.elvovio.sccd.user.ui.main.MainActivity;
import com.elvovio.sccd.user.ui.news.MoreNewsActivity;
import com.elvovio.sccd.user.ui.usermanage.AboutMe_Activity;
import com.elvovio.sccd.user.ui.usermanage.RunBook_Activity;
import com.elvovio.sccd.user.ui.usermanage.UserManageActivity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.utils.EncodeUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.widget.ErrorDialog;
import com.elvovio.sccd.user.widget.MarqueeView;
import com.elvovio.sccd.user.widget.VerifyInfoDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen against the backend stand-in. */
public class MainScreenTest extends AppTestBase {
    private static final String CARD = "370102199107080081";

    /**
     * The wait ensures the notice request has returned, so the notice is the latest dialog when a
     * test starts.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the user-info notice", () -> ShadowDialog.getLatestDialog() instanceof VerifyInfoDialog);
        return main;
    }

    /**
     * Reopens the More sheet on every call and searches only the newest dialog, which is the sheet
     * just opened.
     */
    private static View sheetItem(MainActivity main, String text) {
        click(main, "更多");
        return byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A user's pause before the tap: the screen drops taps less than a second apart (EncodeUtils.isFastClick). */
    private static void tap(View view) throws Exception {
        // setLong(null, …) works only on a static field. Zero makes the last tap look long past,
        // so the next tap is never treated as a fast click.
        Field last = EncodeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
    }

    private static void confirm() {
        // Presses submit on the latest dialog, which must be the confirmation just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
    }

    @Test
    public void mainScreenShowsHomeAndOpensItsPages() throws Exception {
        loginByCard(CARD);
        // Two unread messages and a pending update are stored before the screen opens, so the
        // message badge reads "2" and the More badge and update hint show.
        SpUtils.getInstance("user").putInt("msgNumber", 2);
        SpUtils.getInstance("user").putBoolean("hasUpdate", true);
        MainActivity main = openMain();

        Dialog notice = ShadowDialog.getLatestDialog();
        View dialogRoot = notice.getWindow().getDecorView();
        assertNotNull(byText(dialogRoot, "认证提醒"));
        assertNotNull(byText(dialogRoot, "请在本期认证时间内完成身份认证，逾期将影响待遇发放。"));
        assertNotNull(byText(dialogRoot, "本期认证时间：2025-01-01至2025-06-30"));
        notice.findViewById(R.id.submit).performClick();
        // Submit closes the notice.
        assertTrue(!notice.isShowing());

        TextView newsTitle = main.findViewById(R.id.mNewsTitle);
        waitUntil("the latest news", () -> "新版客户端上线".contentEquals(newsTitle.getText()));
        assertEquals("2025-03-13 09:00", ((TextView) main.findViewById(R.id.mNewsTime)).getText().toString());
        ImageView newsImage = main.findViewById(R.id.mNewsImage);
        waitUntil("the news picture", () -> newsImage.getDrawable() != null);
        MarqueeView marquee = main.findViewById(R.id.mSysTitle);
        // The marquee starts on the first of three server notices and flips. Giving it a single
        // notice must stop the flipping.
        assertEquals("本期认证已开始，请按时完成", ((TextView) marquee.getCurrentView()).getText().toString());
        assertEquals(3, marquee.getNotices().size());
        assertTrue(marquee.isFlipping());
        marquee.showNotices(Collections.singletonList("本期认证已结束"));
        waitUntil("the single notice", () -> "本期认证已结束".contentEquals(((TextView) marquee.getCurrentView()).getText()));
        assertFalse(marquee.isFlipping());
        TextView msgNumber = main.findViewById(R.id.msgNumber);
        assertEquals(View.VISIBLE, msgNumber.getVisibility());
        assertEquals("2", msgNumber.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.moreNumber).getVisibility());

        // The banner's first child is its ViewPager, and tapping the first page opens the ad in
        // WebView_Activity with its title.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner_guide_content)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent ad = waitStarted(WebView_Activity.class);
        assertTrue(ad.getStringExtra("url").endsWith("news/ad/a1.html"));
        assertEquals("自助认证指南", ad.getStringExtra("title"));

        ((View) newsTitle.getParent().getParent()).performClick();
        // The clickable news item is the title's grandparent. It opens the detail page, whose URL
        // is the backend base URL plus the detail path.
        Intent news = waitStarted(WebView_Activity.class);
        assertEquals("新版客户端上线", news.getStringExtra("title"));
        assertEquals(server().baseUrl() + "news/detail/13.html", news.getStringExtra("url"));
        click(main, "更多资讯");
        waitStarted(MoreNewsActivity.class);

        // These three buttons pass the fast-click check, so each is pressed through tap.
        tap(main.findViewById(R.id.voicePrint_btn));
        assertEquals("人工客服", waitStarted(WebView_Activity.class).getStringExtra("title"));
        tap(main.findViewById(R.id.mRunBook));
        waitStarted(RunBook_Activity.class);
        tap(main.findViewById(R.id.mUserManager_bt));
        Intent manage = waitStarted(UserManageActivity.class);
        assertEquals("孙磊", manage.getStringExtra("name"));
        assertEquals(CARD, manage.getStringExtra("identityCard"));
        assertEquals("2025-07-01", manage.getStringExtra("nextVerifyTime"));

        View versionItem = sheetItem(main, "检查更新");
        // The version row shows its update hint because hasUpdate was set. Tapping the row's
        // parent brings up the update offer as an AlertDialog.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.mAppVerHit).getVisibility());
        ((View) versionItem.getParent()).performClick();
        waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        sheetItem(main, "关于我们").performClick();
        waitStarted(AboutMe_Activity.class);

        sheetItem(main, "退出登录").performClick();
        // Logout needs a confirmation. It then clears the token, opens Login_Activity and finishes
        // the main screen.
        confirm();
        waitStarted(Login_Activity.class);
        assertEquals("", SpUtils.getInstance("user").getString("token"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverNoticeTakesThePlaceOfTheVerifyNotice() {
        // The previous userNotice data is kept and restored in finally, even if an assertion
        // fails.
        String kept = server().putData("userNotice", "{\"status\":2,\"title\":\" \",\"noticeMsg\":\"系统维护中，暂停认证\"}");
        try {
            loginByCard(CARD);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Status 2 shows an ErrorDialog instead of the verify notice. Its title is the fixed
            // system-notice text, even though the data's title is blank.
            waitUntil("the server notice", () -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(byText(root, "系统通知"));
            assertNotNull(byText(root, "系统维护中，暂停认证"));
        } finally {
            server().putData("userNotice", kept);
        }
    }

    @Test
    public void moreSheetExitClosesEveryScreen() {
        loginByCard(CARD);
        MainActivity main = openMain();
        ShadowDialog.getLatestDialog().dismiss();
        // A second screen is opened to show that exit finishes more than the main screen.
        Activity other = Robolectric.buildActivity(WebView_Activity.class, new Intent().putExtra("url", "about:blank")).setup().get();

        sheetItem(main, "退出应用").performClick();
        // Cancelling the exit confirmation leaves main running. Confirming finishes both screens
        // and leaves no top activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(!main.isFinishing());
        sheetItem(main, "退出应用").performClick();
        confirm();
        assertTrue(main.isFinishing() && other.isFinishing());
        assertNull(top());
    }
}
