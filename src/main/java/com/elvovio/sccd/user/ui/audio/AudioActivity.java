/*
 * Records a voiceprint while the user holds a button, then hands the saved file on to
 * UpAudioActivity. A touch-down starts a one-second Timer and an AudioRecorder fed by an 8 kHz
 * mono 16-bit AudioRecord. Touch-up stops both, and the take is kept, setting recorded, only if
 * elapsedTime reached 20000 ms. Timer ticks are posted to a main-thread handler, so elapsedTime
 * and the views only change on the main thread. The play and upload buttons check recorded first,
 * and upload passes savedPath, hasServer and idNumber on before this screen finishes.
 */
package com.elvovio.sccd.user.ui.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.idl.face.platform.utils.SoundPlayer;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.record.AudioRecorder;
import com.elvovio.sccd.user.record.StorageUtils;
import com.elvovio.sccd.user.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AudioActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.record_tips)
    TextView recordTips;
    @BindView(R.id.mPlayAudioBack)
    TextView mPlayAudioBack;
    @BindView(R.id.iv_recording)
    ImageView ivRecording;
    @BindView(R.id.mPlayAudio)
    ImageView mPlayAudio;
    @BindView(R.id.mUpFile)
    ImageView mUpFile;
    @BindView(R.id.mIv_RecordStr)
    TextView mIv_RecordStr;

    /**
     * Minimum AudioRecord buffer for 8000 Hz mono 16-bit PCM, computed once in initRecorder and
     * used both to build audioRecord and by the recorder.
     */
    private int bufferSize;
    /**
     * Milliseconds counted as 1000 per timer tick, reset in startTimer and read on release to
     * decide whether the take is kept.
     */
    private long elapsedTime;
    /**
     * Name of the current take from generateFileName; deleted before the next take starts and when
     * a take is too short.
     */
    private String recordPath;
    private Timer timer;
    private Handler handler;
    private boolean hasServer;
    private TimerTask timerTask;
    private AudioRecorder recorder;
    private String idNumber = "";
    /**
     * Built lazily in startRecording and released and nulled in stopRecording, so each take gets a
     * fresh instance.
     */
    private AudioRecord audioRecord;
    /**
     * Set from recorder.getWavPath() at each stop and sent to UpAudioActivity as the filePath
     * extra.
     */
    private String savedPath;
    /**
     * Set only when a take lasted at least 20000 ms and cleared when the next take starts, so it
     * always refers to the latest take.
     */
    private boolean recorded =false;

    @Override
    public int getLayoutId() {
        return R.layout.audio_main;
    }

    @Override
    public void initView() {
        idNumber = getIntent().getStringExtra("idNumber");
        hasServer = getIntent().getBooleanExtra("hasServer", false);
        ivRecording.setOnTouchListener(this);
        // Created on the main thread, so runnables posted from the timer and recorder threads run
        // there.
        handler = new Handler();
        initRecorder();
        SoundPlayer.play(this,R.raw.audio1);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.mPlayAudio, R.id.mPlayAudioBack, R.id.mUpFile})
    void Click(View v) {
        // The clicked view is compared by identity with the bound fields; the three checks are
        // separate ifs, but a click matches at most one.
        if (v == mPlayAudio) {
            if (recorded){
                SoundPlayer.release();
            }else {
                Toast.makeText(this,"声纹采集还未完成,请先采集声纹",Toast.LENGTH_SHORT).show();
            }
        }
        if (v == mPlayAudioBack) {
            releaseSound();
            SoundPlayer.play(this,R.raw.audio1);
        }
        if (v == mUpFile) {
            if (recorded){
                Intent intent = new Intent(this, UpAudioActivity.class);
                intent.putExtra("filePath",savedPath);//存储录音文件路径
                intent.putExtra("hasServer",hasServer);//是否经过后台服务
                intent.putExtra("idNumber",idNumber);//证件号码
                startActivity(intent);
                // Ends any take still running and stops the prompt sound before this screen
                // finishes.
                stopRecording();
                releaseSound();
                finish();
            }else {
                Toast.makeText(this,"声纹采集还未完成,请先采集声纹",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void releaseSound() {
        SoundPlayer.release();
    }

    private void initRecorder() {
        // 录音缓冲区大小
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 交给音频录音机包装类去处理音频录制
        recorder = new AudioRecorder();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the gesture so ACTION_UP reaches this listener. A cancelled gesture
        // ends the take as ACTION_UP does; other actions are ignored.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The timer starts before recording, so elapsedTime is already reset to 0 when the
                // take begins.
                ivRecording.setBackgroundResource(R.drawable.icon_stop);
                startTimer();
                startRecording();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ivRecording.setBackgroundResource(R.drawable.icon_start);
                stopRecording();
                // The first tick runs at once, so elapsedTime is ticks times 1000: released just
                // after the 20th tick (about 19 s in), it reads 20000 and the take is kept; at
                // 19000 the file is deleted.
                if (elapsedTime < 20000) {
                    recordTips.setText("录音时间必须大于20秒");
                    StorageUtils.deleteFile(recordPath);
                }else{
                    recorded =true;
                }
                break;
        }

        return true;
    }

    private void startRecording() {
        try {
            recorded = false;
            // 开始录音前先删除上一次录制的文件
            if (!TextUtils.isEmpty(recordPath)) {
                StorageUtils.deleteFile(recordPath);
            }
            mIv_RecordStr.setText("正在录音");
            // After stopRecording this is null, so each press builds a new AudioRecord.
            if (audioRecord == null) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            StorageUtils.createRecordDir();
            // A fresh name per take, so the delete above only removes the previous take's file.
            recordPath = generateFileName();
            // 开始录制
            recorder.start(audioRecord, bufferSize, recordPath, StorageUtils.RECORD_DIR, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // The recorder failed on its own thread: the take ends here and is not kept.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopRecording();
                            Toast.makeText(AudioActivity.this, "录音失败，请重新录音", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return true;
                }
            });
            SoundPlayer.release();// 开始录音时关闭提示音频声音
        } catch (Exception e) {
            // Releases the AudioRecord if it was created and stops the timer onTouch started, so
            // the take is not kept.
            stopRecording();
            e.printStackTrace();
        }
    }

    private void startTimer() {
        timer = new Timer();
        // Reset here rather than in stopRecording, so the touch-up check still sees the final
        // count.
        elapsedTime = 0;

        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        elapsedTime += 1000; // 每秒增加计时器
                        updateTimerText();
                    }
                });
            }
        };

        timer.schedule(timerTask, 0, 1000); // 延迟0毫秒后，每隔1000毫秒(1秒)执行run方法
    }

    @SuppressLint("SetTextI18n")
    private void stopRecording() {
        try {
            recordTips.setText("当前录音时间：" + elapsedTime / 1000 + "秒");
            mIv_RecordStr.setText("按住录音");
            // Read before recorder.stop(), so savedPath is whatever the recorder reports for the
            // take being ended.
            savedPath = recorder.getWavPath();
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            if (recorder != null) {
                recorder.stop();
            }
            // Timer and task are both cancelled and nulled, so a repeated stop skips this block
            // and startTimer builds new ones.
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTimerText() {
        // From the 60th tick on, only the recorder is stopped here; the timer, audioRecord and
        // views are left for stopRecording on release.
        if (elapsedTime >= 60000) {
            recorder.stop();
        } else {
            String recordTime = String.format("正在录音：%s ", StringUtils.formatSeconds((int) elapsedTime));
            recordTips.setText(recordTime);
        }
    }

    @SuppressLint("DefaultLocale")
    public String generateFileName() {
        // 生成由UUID和时间戳组成的文件名
        long timestamp = System.currentTimeMillis();
        // The 36-character UUID is followed directly by the decimal millisecond timestamp, with no
        // separator or extension; a 13-digit timestamp gives a 49-character name.
        return String.format("%s%d", UUID.randomUUID().toString(), timestamp);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        // Stops the prompt sound whenever the screen leaves the foreground.
        releaseSound();
        super.onPause();
    }
}
