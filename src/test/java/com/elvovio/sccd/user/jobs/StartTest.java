/*
 * Covers app start and the first screens against the stub server. It checks the token request made
 * as the application starts and the lines it logs, the splash countdown with its ad and skip text,
 * and the offline and no-ad splash. It also covers the ad's web page, the guide's skip and enter
 * buttons, and UpdateChecker's two answers. The @Before hook swaps RxJava's io scheduler for
 * trampoline, and @After clears it again. Tests that change the stub's data or the fake network
 * restore the old value afterwards.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.config.AppConfig;
import com.elvovio.sccd.user.ui.login.GuideActivity;
import com.elvovio.sccd.user.ui.login.Loading_Activity;
import com.elvovio.sccd.user.ui.login.Login_Activity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.update.UpdateChecker;
import com.elvovio.sccd.user.utils.SpUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start and splash, guide, web page and update check. */
public class StartTest extends AppTestBase {

    /** The app's own application with an empty key pair. */
    public static class EmptyKeyApp extends AppApplication {
        /**
         * The token URL and blank keys are set before super.onCreate because the test using this
         * app does nothing else, so the token request must come from the start itself.
         */
        @Override
        public void onCreate() {
            // Points the token request at the stub server.
            AppConfig.tokenUrl = server().baseUrl() + "oauth/2.0/token";
            AppConfig.apiKey = "";
            AppConfig.secretKey = "";
            super.onCreate();
        }
    }

    /** Calls run at once on the calling thread, so a reply is in before the clock moves (while a test waits, the
     * loading spinner's frames move Robolectric's clock and the splash countdown with it). */
    @Before
    public void callsRunAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void callsRunInTheBackground() {
        // Null restores RxJava's default io scheduler, so later tests run calls in the background
        // again.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void startLogsTheTokenFromTheTokenEndpoint() {
        // Nothing is built here; the token line comes from the application's own start and is
        // logged under the tag wtf.
        waitUntil("the token", () -> !ShadowLog.getLogsForTag("wtf").isEmpty());
        // The logged token is the prefix and 32 lowercase hex digits, and nothing is logged under
        // xx.
        assertTrue(ShadowLog.getLogsForTag("wtf").get(0).msg.matches("AccessToken->[0-9a-f]{32}"));
        assertTrue(ShadowLog.getLogsForTag("xx").isEmpty());
    }

    @Test
    @Config(application = EmptyKeyApp.class)
    public void startWithAnEmptyKeyPairLogsAnError() {
        // With blank keys the server answers invalid_client, which is logged under xx and never
        // under wtf.
        waitUntil("the token error", () -> !ShadowLog.getLogsForTag("xx").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("xx").get(0).msg.contains("invalid_client"));
        assertTrue(ShadowLog.getLogsForTag("wtf").isEmpty());
    }

    @Test
    public void splashShowsTheAdCountsDownAndSkipsToGuideThenToLogin() {
        Activity first = Robolectric.buildActivity(Loading_Activity.class).setup().get();
        TextView skip = first.findViewById(R.id.mJumpAD);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mAdImageView).getVisibility());
        // The text starts at 3 seconds and reads 2 after one second of clock.
        assertEquals("3秒 跳过>", skip.getText().toString());
        advance(1000);
        assertEquals("2秒 跳过>", skip.getText().toString());
        skip.performClick();
        assertStarted(GuideActivity.class);
        assertTrue(first.isFinishing());

        // A system dialog pauses the splash before its first tick; the countdown goes on after it.
        Activity later = Robolectric.buildActivity(Loading_Activity.class).setup().pause().resume().get();
        TextView laterSkip = later.findViewById(R.id.mJumpAD);
        // Two seconds after the resume the text reads 1 second and nothing has started, so the
        // pause did not end the countdown early.
        advance(2000);
        assertEquals("1秒 跳过>", laterSkip.getText().toString());
        assertNull(nextStarted());
        // The last second runs out and the login screen starts.
        advance(1000);
        assertStarted(Login_Activity.class);
    }

    @Test
    public void splashWithoutAnAdOrOfflineLeavesAfterOneSecond() {
        // With no active network the splash shows the bad-network dialog and leaves for login one
        // second later.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Loading_Activity.class).setup();
        waitUntil("the offline message", () -> ShadowDialog.getLatestDialog() != null && byText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前网络状态较差，请检查网络！") != null);
        advance(1000);
        assertStarted(Login_Activity.class);

        // The saved network comes back before the no-ad case, which needs the server.
        shadowOf(cm).setActiveNetworkInfo(online);
        // putData returns the old value, and finally puts it back. An empty ad list leaves the
        // skip text invisible, and the splash goes to the guide after one second.
        String ads = server().putData("ads", "[]");
        try {
            Activity splash = Robolectric.buildActivity(Loading_Activity.class).setup().get();
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.mJumpAD).getVisibility());
            advance(1000);
            assertStarted(GuideActivity.class);
        } finally {
            server().putData("ads", ads);
        }
    }

    @Test
    public void tappingTheAdOpensItsPageWithTheServersTitle() {
        Activity splash = Robolectric.buildActivity(Loading_Activity.class).setup().get();
        splash.findViewById(R.id.mAdImageView).performClick();
        // A one-element array lets the lambda hand the started intent back out of the wait.
        Intent[] page = new Intent[1];
        waitUntil("the ad page", () -> (page[0] = nextStarted()) != null);
        assertEquals(WebView_Activity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("认证服务上线", page[0].getStringExtra("title"));
        assertTrue(page[0].getStringExtra("url").endsWith("/news/ad/s1.html"));
        // Five seconds pass with nothing started, so opening the ad stopped the countdown.
        advance(5000);
        assertNull("the countdown stops", nextStarted());

        Activity web = Robolectric.buildActivity(WebView_Activity.class, page[0]).setup().get();
        assertEquals("认证服务上线", ((TextView) web.findViewById(R.id.mWebTitle)).getText().toString());
        // The web screen shows the title extra and loads exactly the url extra.
        assertEquals(page[0].getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        click(web, "返回");
        assertTrue(web.isFinishing());
    }

    @Test
    public void guideSkipAndEnterOpenLogin() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The enter button is hidden on the first page, and on the last of the three pages the
        // skip text hides instead.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_guide_enter).getVisibility());
        guide.findViewById(R.id.tv_guide_skip).performClick();
        assertStarted(Login_Activity.class);
        assertTrue(guide.isFinishing());

        Activity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The ViewPager is the first child of the guide's foreground banner.
        ViewPager pages = (ViewPager) ((ViewGroup) again.findViewById(R.id.banner_guide_foreground)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(View.GONE, again.findViewById(R.id.tv_guide_skip).getVisibility());
        again.findViewById(R.id.btn_guide_enter).performClick();
        assertStarted(Login_Activity.class);
    }

    @Test
    public void updateCheckTellsOfANewerVersionOrThatTheAppIsCurrent() {
        Activity host = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The same arguments are used for both checks; only the server's version.json differs
        // between them. The first answer gives the new-version dialog and sets hasUpdate.
        UpdateChecker.checkUpdate(host, true, false, 998);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(byText(dialog.getWindow().getDecorView(), "发现新版本"));
        assertTrue(SpUtils.getInstance("user").getBoolean("hasUpdate"));
        byText(dialog.getWindow().getDecorView(), "下载").performClick();
        Intent[] download = new Intent[1];
        // The download is started from host, so the intent is read from host's own shadow.
        waitUntil("the download", () -> (download[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertTrue(download[0].getDataString().endsWith("/sccd-user-2.apk"));

        // A file with versionCode 1 must give the up-to-date toast and clear hasUpdate. The old
        // file is put back in finally.
        String version = server().putFile("version.json", "{\"status\":200,\"msg\":\"\",\"versionCode\":1,\"url\":\"\"}");
        try {
            UpdateChecker.checkUpdate(host, true, false, 998);
            waitUntil("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(SpUtils.getInstance("user").getBoolean("hasUpdate"));
        } finally {
            server().putFile("version.json", version);
        }
    }

    /**
     * Class names are compared, so when nothing started the assert shows null as the actual value
     * instead of throwing on getComponent.
     */
    private static void assertStarted(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
