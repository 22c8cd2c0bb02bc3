package com.elvovio.sccd.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.app.ActivityStack;
import com.elvovio.sccd.user.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.Map;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** Shared set-up of the app's tests: the app's own application against the backend stand-in, and waiting on the main looper. */
@RunWith(AppTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestBase {

    /** The app keeps process-wide singletons; each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        ActivityStack.getInstance().finishAllActivities();
        Field prefs = SpUtils.class.getDeclaredField("instances");
        prefs.setAccessible(true);
        ((Map<?, ?>) prefs.get(null)).clear();
    }

    /** Logs a listed citizen in by the app's own card login and returns the token it stored. */
    protected static String loginByCard(String idCard) {
        UserService.getInstance().loginByIdCard(idCard, RuntimeEnvironment.getApplication());
        waitUntil("card login", () -> !SpUtils.getInstance("user").getString("token").isEmpty());
        return SpUtils.getInstance("user").getString("token");
    }

    /** Runs the action and tells whether it asked to end the process (ActivityStack.exitApp). */
    @SuppressWarnings("removal")
    protected static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            exited[0] = true;
        } finally {
            System.setSecurityManager(previous);
        }
        return exited[0];
    }

    protected static BackendServer server() {
        return TestApp.server();
    }

    /** Runs the main looper until the condition holds; replies come from OkHttp's threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under root whose text is the given text, as a user finds a button by its label. */
    protected static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, String text) {
        View view = byText(activity.getWindow().getDecorView(), text);
        assertTrue("no view with text " + text, view != null);
        view.performClick();
    }

    protected static Activity top() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /** Waits until the app starts the given screen, passing over the others it starts meanwhile. */
    protected static Intent waitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            for (Intent i; (i = nextStarted()) != null; ) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next activity the app started, passing over the system's permission requests. */
    protected static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
