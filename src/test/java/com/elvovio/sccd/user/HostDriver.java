package com.elvovio.sccd.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvovio.sccd.user.ui.login.Loading_Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of the start command: the app from Loading_Activity onward as a first-time user meets it, against
 * the backend stand-in; prints each screen reached and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HostDriver extends AppTestBase {
    /**
     * Counts the saved screens; it is incremented before use, so the first file gets the prefix
     * 01.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + server().baseUrl());
        Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();
        View skip = loading.findViewById(R.id.mJumpAD);
        // The skip button becomes visible later; waitUntil keeps running the main looper until it
        // is visible, for up to 15 seconds.
        waitUntil("the startup ad", () -> skip.getVisibility() == View.VISIBLE);
        screen(loading);
        skip.performClick();
        // The skip click only records the next intent; nextStarted takes it, passing over
        // permission requests, and open builds that screen.
        Activity guide = open(nextStarted());
        screen(guide);
        guide.findViewById(R.id.tv_guide_skip).performClick();
        Activity login = open(nextStarted());
        screen(login);
        // The login screen opens with a dialog, which is confirmed through its OK button before
        // any input is typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        ((EditText) login.findViewById(R.id.username_et)).setText(System.getProperty("sccd.idcard", "110101199003070011"));
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        // The login button is found by its label, as a user would find it.
        click(login, "登录");
        Intent[] next = new Intent[1];
        // The next intent arrives only after the backend replies. nextStarted removes the intent
        // it returns, so the lambda keeps it in next for use after the wait.
        waitUntil("the screen after login", () -> (next[0] = nextStarted()) != null);
        Activity home = open(next[0]);
        ImageView newsImage = home.findViewById(R.id.mNewsImage);
        // findViewById returns null when the screen reached has no news picture; only a present
        // picture is waited for.
        if (newsImage != null) {
            waitUntil("the latest news picture", () -> newsImage.getDrawable() != null);
        }
        screen(home);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // The class named in the intent is loaded by name; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Moves the looper clock 500ms on, so work the new screen posts for that time has run
        // before it is drawn.
        advance(500);
        return activity;
    }

    private void screen(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by counter and class: the first screen, Loading_Activity, becomes
        // 01_Loading_Activity.png.
        File png = new File(dir, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + png.getPath());
    }
}
