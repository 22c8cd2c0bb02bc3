/*
 * Wraps a raw PCM file in a 44-byte WAV header by reading it twice. The first pass only counts
 * bytes; then a WavHeader filled with that count and fixed format values is written, and a second
 * pass copies the PCM bytes after it. The header always declares 16-bit mono PCM at 8000 Hz.
 */
package com.elvovio.sccd.user.record;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * @Description: 将pcm语音转为wav语音(wav多了44个字节的头部)
 */
public class WavConverter {

    /**
     *
     * @param pcmPath 需要转换的pcm语音
     * @param wavPath 转换后的wav语音
     * @throws Exception
     */
    public void convertToWav(String pcmPath, String wavPath) throws Exception {
        int totalAudioLen = 0;
        //44个字节的头部
        WavHeader wavHeader = new WavHeader();

        FileInputStream in = new FileInputStream(pcmPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(wavPath);

            // One buffer of 1,024,000 bytes is reused by both passes.
            byte[] bytes = new byte[1024 * 1000];
            int read = in.read(bytes);
            while (read != -1) {
                totalAudioLen += read;
                read = in.read(bytes);
            }

            in.close();
            //写wave格式需要的头部信息
            wavHeader.chunkSize = 36 + totalAudioLen;
            wavHeader.fmtChunkSize = 16;
            wavHeader.bitsPerSample = 16;
            wavHeader.numChannels = 1;
            wavHeader.audioFormat = 1;
            wavHeader.sampleRate = 8000;
            //blockAlign = channels * bits / 8
            wavHeader.blockAlign = (short) (wavHeader.numChannels * wavHeader.bitsPerSample / 8);
            //byteRate = sampleRate * channels * bits/8
            wavHeader.byteRate = wavHeader.blockAlign * wavHeader.sampleRate;
            wavHeader.dataSize = totalAudioLen;

            byte[] headers = wavHeader.toBytes();
            // Java assertions run only when enabled, so normally this check does nothing.
            assert headers.length == 44;
            //写Wav的头部
            out.write(headers, 0, headers.length);
            //把pcm内容写到Wav后面
            in = new FileInputStream(pcmPath);
            read = in.read(bytes);//读取
            while (read != -1) {
                out.write(bytes, 0, read);
                read = in.read(bytes);
            }
            in.close();
            out.close();
        } finally {
            // Both files are closed on a failure too; closing a closed stream does nothing.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
