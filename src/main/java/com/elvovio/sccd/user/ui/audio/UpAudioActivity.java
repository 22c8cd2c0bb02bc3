/*
 * Records a second voiceprint the same way as AudioActivity and uploads it together with the file
 * named by the filePath extra. Holding the record button starts a one-second Timer and an
 * AudioRecorder over an 8 kHz mono 16-bit AudioRecord. Releasing stops both and keeps the take
 * only if elapsedTime exceeded 20000 ms. Timer ticks and recorder failures are posted to a
 * main-thread handler, so state and views change only on the main thread. Upload needs a kept take
 * and both files on disk, then shows a loading dialog and hands both files and the dialog to
 * UserService.
 */
package com.elvovio.sccd.user.ui.audio;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.record.AudioRecorder;
import com.elvovio.sccd.user.record.StorageUtils;
import com.elvovio.sccd.user.utils.StringUtils;
import com.elvovio.sccd.user.widget.LoadingDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class UpAudioActivity extends BaseActivity implements View.OnTouchListener {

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

    private int bufferSize;
    private long elapsedTime;
    private String recordPath;
    private Timer timer;
    private Handler handler;
    private TimerTask timerTask;
    private AudioRecorder recorder;
    private AudioRecord audioRecord;
    /**
     * Path of the earlier voiceprint read in initView; it is uploaded as the first file.
     */
    private String filePath;
    /**
     * Cleared on each touch-down and set on release only after more than 20000 ms, so the buttons
     * check the latest take only.
     */
    private boolean recorded = false;
    private String savedPath;// 新录制的声纹
    /**
     * Loading dialog shown for the upload and passed to UserService together with the files.
     */
    private Dialog dialog;
    @Override
    public int getLayoutId() {
        return R.layout.audio_main2;
    }

    @Override
    public void initView() {
        filePath = getIntent().getStringExtra("filePath");
        ivRecording.setOnTouchListener(this);
        // Created on the main thread, so work posted from the timer and recorder threads runs
        // there.
        handler = new Handler();
        initRecorder();
        SoundPlayer.play(this,R.raw.audio2);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.mPlayAudio, R.id.mUpFile, R.id.mPlayAudioBack})
    void Click(View v) {
        if (v == mPlayAudio) {
            if (recorded) {
                SoundPlayer.release();
            } else {
                Toast.makeText(this, "声纹采集还未完成,请先采集声纹", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == mPlayAudioBack) {
            SoundPlayer.release();
            SoundPlayer.play(this,R.raw.audio2);
        }
        if (v == mUpFile) {
            if (recorded) {
                // savedPath holds the path the last stopRecording read from the recorder.
                File voiceFile1 = new File(filePath);// 原始声纹
                File voiceFile2 = new File(savedPath);// 新录制的声纹
                // If either file is missing, nothing is uploaded and the screen closes after the
                // toast.
                if (voiceFile1.exists() && voiceFile2.exists()) {
                    dialog = LoadingDialog.createLoadingDialog(this,"声纹上传中，请稍后。。。");
                    dialog.show();
                    // Ends any running take and the prompt sound before the upload starts.
                    stopRecording();
                    SoundPlayer.release();
                    uploadAudio(voiceFile1, voiceFile2);
                } else {
                    showToast(this,"缺少必要声纹文件请重新录入");
                    finish();
                }
            } else {
                Toast.makeText(this, "声纹采集还未完成,请先采集声纹", Toast.LENGTH_SHORT).show();
            }
        }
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
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Cleared before the timer and recorder start, so a take in progress never counts
                // as recorded.
                recorded = false;
                ivRecording.setBackgroundResource(R.drawable.icon_stop);
                startTimer();
                startRecording();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ivRecording.setBackgroundResource(R.drawable.icon_start);
                stopRecording();
                // Strictly greater: ticks add 1000 each, starting at once, so exactly 20 ticks
                // (20000) is rejected and deleted, and a 21st tick, about 20 s in, is needed.
                if (elapsedTime > 20000) {
                    recorded = true;
                } else {
                    recordTips.setText("录音时间必须大于20秒");
                    StorageUtils.deleteFile(recordPath);
                }
                break;
        }

        return true;
    }

    private void startRecording() {
        try {
            // 开始录音前先删除上一次录制的文件
            if (!TextUtils.isEmpty(recordPath)) {
                StorageUtils.deleteFile(recordPath);
            }
            // After stopRecording this is null, so each press builds a new AudioRecord.
            if (audioRecord == null) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            mIv_RecordStr.setText("正在录音");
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
                            Toast.makeText(UpAudioActivity.this, "录音失败，请重新录音", Toast.LENGTH_SHORT).show();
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
        // Reset here rather than in stopRecording, so the release check still sees the final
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
            mIv_RecordStr.setText("按下录音");
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            // Read after audioRecord is released but before recorder.stop(), so savedPath is what
            // the recorder reports for the take being ended.
            savedPath = recorder.getWavPath();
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

    @Override
    protected void onPause() {
        super.onPause();
        SoundPlayer.release();
    }

    private void updateTimerText() {
        try {
            // From the 60th tick on, only the recorder is stopped; the timer and views wait for
            // release, and any exception here is printed so the tick does not fail.
            if (elapsedTime >= 60000) {
                recorder.stop();
            } else {
                String recordTime = String.format("正在录音：%s ", StringUtils.formatSeconds((int) elapsedTime));
                recordTips.setText(recordTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public String generateFileName() {
        // 生成由UUID和时间戳组成的文件名
        long timestamp = System.currentTimeMillis();
        // The 36-character UUID is followed directly by the decimal millisecond timestamp, with no
        // separator or extension.
        return String.format("%s%d", UUID.randomUUID().toString(), timestamp);
    }

    public void onBackClick(View view) {
        finish();
    }

    private void uploadAudio(File voiceFile1, File voiceFile2) {
        // This activity neither dismisses the dialog nor finishes after the call; UserService
        // receives the dialog and this activity as well as both files.
        UserService.getInstance().uploadVoice(voiceFile1, voiceFile2, dialog, this);
    }
}
