/*
 * Records audio from a supplied AudioRecord into a WAV file using two workers that share the
 * pcmBuffers queue. A RecordTask reads 16-bit samples while recording is true and queues each read
 * as a little-endian byte array. A PcmWriter thread takes chunks oldest first into a .pcm file
 * until writing is false and the queue is empty, then has WavConverter build the .wav file. stop()
 * clears recording, which ends the read loop; the task then clears writing, which lets the writer
 * finish. Failures reach the callback as a Message with arg1 = -2 and the error text as obj.
 */
package com.elvovio.sccd.user.record;

import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvovio.sccd.user.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 录音工具类
 *
 */

public class AudioRecorder {
    private AudioRecord audioRecord;
    /**
     * Both flags are volatile because each is set on one thread and polled on another: recording
     * by stop() and the read loop, writing by the task and the writer loop.
     */
    public volatile boolean recording = false;
    private volatile boolean writing = false;
    private Handler.Callback callback;

    public int bufferLimit = 50;
    /**
     * Chunks are added and removed only while holding this list's lock, since the task and the
     * writer thread use it at the same time.
     */
    private ArrayList<byte[]> pcmBuffers = new ArrayList<byte[]>();
    private int readCount;

    private String pcmTempPath; //临时pcm文件路径（未使用）
    private String pcmPath; //原始音频数据
    private String wavPath; //最终生成的音频数据

    //录音方法
    public void start(final AudioRecord audioRecord, final int pcmBufferSize, String fileName, String path, final Handler.Callback callback) {
        this.audioRecord = audioRecord;
        this.callback = callback;
        // Both flags are set before either worker starts, so the writer loop does not see writing
        // as false and exit at once.
        recording = true;
        writing = true;
        // With path "/sdcard/record" and fileName "a", the files are "/sdcard/record/a.pcm",
        // "/sdcard/record/a2.pcm" and "/sdcard/record/a.wav".
        pcmPath = path + "/" + fileName + ".pcm";
        pcmTempPath = path + "/" + fileName + "2.pcm";
        wavPath = path + "/" + fileName + ".wav";

        new Thread(new PcmWriter()).start();
        new RecordTask(audioRecord, pcmBufferSize, callback).execute();

    }

    //音频数据写入线程
    class PcmWriter implements Runnable {

        @Override
        public void run() {

            try {
                FileOutputStream outputStream = null;
                try {
                    File pcmFile = new File(pcmPath);
                    // A leftover .pcm file from an earlier take with the same name is removed
                    // before writing.
                    if (pcmFile.exists()) {
                        pcmFile.delete();
                    }
                    outputStream = new FileOutputStream(pcmFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing of the take can be kept: it ends, and the caller is told as for a
                    // recording failure.
                    recording = false;
                    Message msg = new Message();
                    msg.arg1 = -2;
                    msg.obj = e.getMessage();
                    callback.handleMessage(msg);
                    return;
                }
                //写入缓冲区中的数据，直到录音结束且缓冲区为空
                while (writing || pcmBuffers.size() > 0) {
                    byte[] pcmByte = null;
                    //队列上锁
                    synchronized (pcmBuffers) {

                        if (pcmBuffers.size() > 0) {
                            // Taking index 0 keeps chunks in read order, so the file matches the
                            // order of the samples.
                            pcmByte = pcmBuffers.get(0);
                            pcmBuffers.remove(0);
                        }
                    }

                    if (pcmByte != null) {
                        try {
                            outputStream.write(pcmByte);
                            outputStream.flush();
                        } catch (Exception e) {
                            // A failed write is logged and the loop goes on; that chunk is not
                            // retried.
                            LogUtils.print(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
                outputStream.close();

                //将实际读取的pcm转成wav格式
                new WavConverter().convertToWav(pcmPath, wavPath);

            } catch (Throwable t) {
                // A broken WAV is removed, so the caller's existence check refuses the take.
                LogUtils.print(t.getMessage());
                new File(wavPath).delete();
            }

        }
    }

    //通过异步任务来读取录制音频的数据
    class RecordTask extends AsyncTask<Object, Object, Object> {

        private AudioRecord audioRecord;
        private Handler.Callback callback;
        private boolean finished = false;
        private int frameSize;

        public RecordTask(AudioRecord audioRecord, int size, Handler.Callback callback) {
            this.audioRecord = audioRecord;
            this.frameSize = size;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... params) {

            try {
                // frameSize is the pcmBufferSize given to start(), counted here in shorts, not
                // bytes.
                short[] temp = new short[frameSize];
                audioRecord.startRecording();

                while (recording) {
                    // read() returns how many shorts it filled, or a negative AudioRecord error
                    // code.
                    readCount = audioRecord.read(temp, 0, frameSize);

                    publishProgress();
                    // Other error codes (a lost device, a bad value) end the take as a failure.
                    if (readCount < 0 && AudioRecord.ERROR_INVALID_OPERATION != readCount) {
                        throw new IllegalStateException("AudioRecord.read: " + readCount);
                    }
                    // ERROR_INVALID_OPERATION queues nothing, and the loop reads again while
                    // recording is still true.
                    if (AudioRecord.ERROR_INVALID_OPERATION != readCount) {
                        //写入到缓冲区中
                        synchronized (pcmBuffers) {
                            // Each short becomes two bytes: 160 shorts read give a 320-byte chunk,
                            // and a read of 0 queues an empty chunk.
                            byte[] byteArray = new byte[readCount * 2];
                            for (int i = 0; i < readCount; i++) {
                                byte[] tempBytes = shortToBytes(temp[i]);
                                int aIndex = i * 2;
                                byteArray[aIndex] = tempBytes[0];
                                byteArray[aIndex + 1] = tempBytes[1];
                            }

                            pcmBuffers.add(byteArray);
                        }
                    }
                }
                // writing is cleared once the read loop ends, or on a failure, which lets
                // PcmWriter drain what is left, close the file and exit.
                writing = false;

            } catch (Throwable t) {
                writing = false;
                Message msg = new Message();
                msg.arg1 = -2;
                msg.obj = t.getMessage();
                callback.handleMessage(msg);
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }


        //将读取到的短整型转成字节数组（低位在前）
        public byte[] shortToBytes(short s) {
            byte[] shortBuf = new byte[2];
            // Low byte first: 0x1234 gives {0x34, 0x12}. The shift keeps the sign, so -1 gives
            // {0xFF, 0xFF}.
            for (int i = 0; i < shortBuf.length; i++) {
                shortBuf[i] = (byte) (s & 0xff);
                s >>= 8;
            }
            return shortBuf;
        }
    }

    //停止录音方法
    public void stop() {
        try {
            Log.e("test", "stop start");
            // The task keeps its own AudioRecord reference, so clearing this field does not reach
            // the read loop; the loop ends after its current read, once it sees recording as
            // false.
            recording = false;
            audioRecord = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The path is set by start() and is null before it; the file is written only after the writer
     * finishes converting.
     */
    public String getWavPath(){
        return wavPath;
    }
}
