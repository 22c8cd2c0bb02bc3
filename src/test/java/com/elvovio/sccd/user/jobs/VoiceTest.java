/*
 * Records voiceprints through Robolectric's ShadowAudioRecord, with TONE as the microphone. A
 * short take must be refused and block upload, and two takes of over 20 seconds must reach the
 * server as two uploads. Cancelled or failed takes must clear the timer, end recording and leave a
 * closed WAV. hold presses the record button, waits for PCM on disk, plays the timer's ticks,
 * releases and waits for the WAV. field reads the screens' private state by reflection. Each test
 * clears the audio source in finally.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.record.AudioRecorder;
import com.elvovio.sccd.user.record.StorageUtils;
import com.elvovio.sccd.user.ui.audio.AudioActivity;
import com.elvovio.sccd.user.ui.audio.UpAudioActivity;
import com.elvovio.sccd.user.widget.RecordAudioView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Two voiceprint takes of over 20 seconds reach the server; a shorter take is refused. */
public class VoiceTest extends AppTestBase {

    /** The microphone is the device: a 440 Hz tone at the real pace of 8000 samples a second. */
    private static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // At most 160 samples are returned per read, which is 20 ms at 8000 Hz, so the 20 ms
            // sleep keeps reads at real pace.
            int n = Math.min(size, 160);
            for (int i = 0; i < n; i++) {
                // The sine depends only on i, so each read starts the wave afresh. Its amplitude
                // of 8000 stays within the range of a short.
                data[offset + i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the recording thread still sees it.
                Thread.currentThread().interrupt();
            }
            return n;
        }
    };

    @Test
    public void twoLongTakesAreUploadedAndAShortOneIsRefused() throws Exception {
        ShadowAudioRecord.setSource(TONE);
        try {
            loginByCard(UserManageTest.CARD);
            AudioActivity first = Robolectric.buildActivity(AudioActivity.class).setup().get();
            // Ten seconds is under the 20-second limit, so the tip shows and upload is blocked.
            hold(first, 10);
            assertEquals("录音时间必须大于20秒", ((TextView) first.findViewById(R.id.record_tips)).getText().toString());
            first.findViewById(R.id.mUpFile).performClick();
            assertEquals("声纹采集还未完成,请先采集声纹", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
            // The 21-second take is kept, and its path goes to the second screen as filePath.
            String take1 = hold(first, 21);
            first.findViewById(R.id.mUpFile).performClick();
            Intent next = nextStarted();
            assertEquals(take1, next.getStringExtra("filePath"));

            UpAudioActivity second = Robolectric.buildActivity(UpAudioActivity.class, next).setup().get();
            String take2 = hold(second, 21);
            int before = BackendServer.voiceCount();
            second.findViewById(R.id.mUpFile).performClick();
            waitUntil("the upload", second::isFinishing);
            // One tap uploads both takes, so the server count rises by 2.
            assertEquals(before + 2, BackendServer.voiceCount());
            assertEquals("声纹上传成功", ShadowToast.getTextOfLatestToast());
            // No dialog that was shown, a progress dialog included, is left showing.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
            // The second take is kept on disk with more than its 44-byte header.
            assertTrue(new File(take2).length() > 44);
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /** A take the gesture cancels, the microphone fails or the file refuses ends at once and is not kept. */
    @Test
    public void cancelledOrFailedTakesEndAndAreNotKept() throws Exception {
        RecordAudioView view = new RecordAudioView(RuntimeEnvironment.getApplication());
        int[] calls = new int[2];
        view.setRecordAudioListener(new RecordAudioView.RecordAudioListener() {
            @Override
            public void onRecordStart() {
                calls[0]++;
            }

            @Override
            public void onRecordEnd() {
                calls[1]++;
            }
        });
        // Down, cancel, down gives two starts and one end, so a cancel ends a take just as a
        // release does.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        assertArrayEquals(new int[] {2, 1}, calls);

        try {
            for (Class<? extends Activity> cls : Arrays.asList(AudioActivity.class, UpAudioActivity.class)) {
                Activity screen = Robolectric.buildActivity(cls).setup().get();
                View button = screen.findViewById(R.id.iv_recording);
                ShadowAudioRecord.setSource(TONE);
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
                // Straight after the cancel, the timer and the AudioRecord field are both cleared.
                assertNull(field(screen, "timer"));
                assertNull(field(screen, "audioRecord"));
                File cancelled = new File(StorageUtils.RECORD_DIR, field(screen, "recordPath") + ".wav");
                // The cancelled take still closes its WAV with at least the header.
                waitUntil("the cancelled take's file closed", () -> cancelled.length() >= 44);

                // A lost microphone: every read fails.
                ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                        // Each read returns the AudioRecord error code instead of a sample count.
                        return AudioRecord.ERROR_DEAD_OBJECT;
                    }
                });
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                File wav = new File(StorageUtils.RECORD_DIR, field(screen, "recordPath") + ".wav");
                waitUntil("the failure", () -> "录音失败，请重新录音".equals(ShadowToast.getTextOfLatestToast()));
                // No sample was read, so the file holds only the 44-byte header.
                waitUntil("the take's file closed", () -> wav.length() == 44);
                assertNull(field(screen, "timer"));
                // Releasing afterwards and tapping upload still finds no usable take.
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
                screen.findViewById(R.id.mUpFile).performClick();
                assertEquals("声纹采集还未完成,请先采集声纹", ShadowToast.getTextOfLatestToast());
            }

            // The record folder is a file, so the take's file cannot be opened.
            Activity screen = Robolectric.buildActivity(AudioActivity.class).setup().get();
            File dir = new File(StorageUtils.RECORD_DIR);
            // The folder is emptied and deleted, and a plain file is made at its path, so opening
            // a take's file there fails.
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
            assertTrue(dir.createNewFile());
            ShadowAudioRecord.setSource(TONE);
            // The toast is reset so the earlier failure text cannot satisfy this wait.
            ShadowToast.reset();
            screen.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            waitUntil("the failure", () -> "录音失败，请重新录音".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(field(screen, "timer"));
            // The recorder must not report recording after the failed start.
            assertFalse(((AudioRecorder) field(screen, "recorder")).recording);
            // The plain file is removed so it no longer blocks the record folder's path.
            dir.delete();
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /** Holds the record button for the given seconds and returns the WAV the take left. */
    private static String hold(Activity screen, int seconds) throws Exception {
        View button = screen.findViewById(R.id.iv_recording);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The PCM file of the take the press just started.
        File pcm = new File(StorageUtils.RECORD_DIR, field(screen, "recordPath") + ".pcm");
        waitUntil("sound recorded", () -> pcm.length() > 0);
        // The timer ticks on wall time; its first tick comes at once, the test plays the others.
        TimerTask tick = (TimerTask) field(screen, "timerTask");
        // For 21 seconds: one tick at once plus 20 run here makes 21 ticks.
        for (int i = 1; i < seconds; i++) {
            tick.run();
        }
        advance(10);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        File wav = new File(StorageUtils.RECORD_DIR, field(screen, "recordPath") + ".wav");
        // The WAV is complete once it equals the PCM plus the 44-byte header.
        waitUntil("the WAV file", () -> wav.length() == pcm.length() + 44);
        return wav.getPath();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, so each named field must be
        // declared there and not in a parent.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
