/*
 * Checks rules the screens rest on without walking through them. The Retrofit client must pass a
 * large download and turn a small non-JSON reply into an error carrying the network text.
 * BaseObserver must show the connection dialog when no server answers. The file also covers the
 * Validator checks, AutoFitTextureView's measuring and the header WavConverter puts in front of
 * raw PCM. Each test stands alone, and the one that changes AppConfig.serverUrl puts it back in a
 * finally block.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api.Api;
import com.elvovio.sccd.user.client.BaseObserver;
import com.elvovio.sccd.user.client.RetrofitClient;
import com.elvovio.sccd.user.config.AppConfig;
import com.elvovio.sccd.user.entity.UserInfo;
import com.elvovio.sccd.user.record.WavConverter;
import com.elvovio.sccd.user.repository.UserRepository;
import com.elvovio.sccd.user.ui.usermanage.AboutMe_Activity;
import com.elvovio.sccd.user.utils.Validator;
import com.elvovio.sccd.user.widget.AutoFitTextureView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the screens rest on: reply checks, error texts, input checks and the voiceprint's WAV file. */
public class RulesTest extends AppTestBase {

    @Test
    public void repliesPassOnlyAsStatus200JsonOrWhenLarge() throws Exception {
        Api api = RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).create(Api.class);
        // The downloaded body must be at least 10240 bytes to count as a large reply.
        assertTrue(api.downLoadFile("sccd-user-2.apk").blockingFirst().bytes().length >= 10240);
        try {
            // A small file that is not JSON must fail with a RuntimeException carrying the message
            // below, instead of reaching the caller as data.
            api.downLoadFile("ad-1.png").blockingFirst();
            fail("a small reply that is not JSON passed");
        } catch (RuntimeException e) {
            assertEquals("网络异常，请重试！", e.getMessage());
        }
    }

    @Test
    public void anErrorWithoutChineseTextShowsTheConnectionMessage() {
        Robolectric.buildActivity(AboutMe_Activity.class).setup();
        String server = AppConfig.serverUrl;
        // Nothing is expected to listen on port 1 of the loopback address, so the call fails with
        // an error whose text is not Chinese.
        AppConfig.serverUrl = "http://127.0.0.1:1/";
        try {
            new UserRepository().getUserInfo().subscribe(new BaseObserver<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info) {
                    fail("no server answered");
                }
            });
        } finally {
            // Restoring the address in finally keeps a failed subscribe from leaving the
            // unreachable server in place for later tests.
            AppConfig.serverUrl = server;
        }
        waitUntil("the error dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.content) != null
                    && "连接服务器失败，请重试！".contentEquals(((TextView) dialog.findViewById(R.id.content)).getText());
        });
    }

    @Test
    public void inputChecks() {
        assertTrue(Validator.isValidIdCard("11010119900307001X"));
        // The same digits with the X moved off the end fail, and so do 17 characters.
        assertFalse(Validator.isValidIdCard("1101011990030700X1"));
        assertFalse(Validator.isValidIdCard("11010119900307001"));
        // Passwords: six characters with symbols pass, while five characters, an inner space or 22
        // characters fail.
        assertTrue(Validator.isValidPassword("a1#b2$"));
        assertFalse(Validator.isValidPassword("a1b2c"));
        assertFalse(Validator.isValidPassword("abc 123"));
        assertFalse(Validator.isValidPassword("a123456789012345678901"));
        // Eleven digits starting with 1 pass; a leading 2 fails, and so do ten digits.
        assertTrue(Validator.isMobileNumber("13800000001"));
        assertFalse(Validator.isMobileNumber("23800000001"));
        assertFalse(Validator.isMobileNumber("1380000000"));
        // Codes: six digits pass, and a letter among them fails.
        assertTrue(Validator.isVerifyCode("123456"));
        assertFalse(Validator.isVerifyCode("12a456"));
    }

    @Test
    public void aRatioViewFitsItsRatioInsideTheGivenSpace() {
        AutoFitTextureView view = new AutoFitTextureView(RuntimeEnvironment.getApplication());
        // At 4:3 inside 1080 by 1920, the width stays 1080 and the height becomes 1080 * 3 / 4 =
        // 810, which fits in 1920.
        view.setAspectRatio(4, 3);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(810, view.getMeasuredHeight());
    }

    @Test
    public void theVoiceprintIsA16BitMono8kHzWavOfTheRecording() throws Exception {
        File pcm = File.createTempFile("take", ".pcm");
        File wav = new File(pcm.getPath() + ".wav");
        // 3000 bytes of value 7 are 1500 samples of 16 bits, and they must come out unchanged
        // after a 44-byte header.
        byte[] samples = new byte[3000];
        Arrays.fill(samples, (byte) 7);
        Files.write(pcm.toPath(), samples);
        new WavConverter().convertToWav(pcm.getPath(), wav.getPath());
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 3000, file.capacity());
        assertEquals("RIFF", new String(file.array(), 0, 4, "US-ASCII"));
        // The RIFF size is the file length minus 8: 3044 - 8 = 3036 = 36 + 3000.
        assertEquals(36 + 3000, file.getInt(4));
        assertEquals("WAVEfmt ", new String(file.array(), 8, 8, "US-ASCII"));
        // Offset 20 is the format (1 for PCM), 22 the channel count and 24 the sample rate.
        assertEquals(1, file.getShort(20));
        assertEquals(1, file.getShort(22));
        assertEquals(8000, file.getInt(24));
        // The byte rate is 8000 samples * 1 channel * 2 bytes = 16000, and offset 34 gives 16 bits
        // per sample.
        assertEquals(16000, file.getInt(28));
        assertEquals(16, file.getShort(34));
        assertEquals("data", new String(file.array(), 36, 4, "US-ASCII"));
        // The data chunk size equals the PCM length, with the samples following from offset 44.
        assertEquals(3000, file.getInt(40));
        assertArrayEquals(samples, Arrays.copyOfRange(file.array(), 44, file.capacity()));
    }
}
