package com.elvovio.sccd.user.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

//44个字节的文件头
public class WavHeader {
    /**
     * The fields are written in declaration order by toBytes and add up to 44 bytes:
     * 4+4+4+4+4+2+2+4+4+2+2+4+4.
     */
    public final char[] riffId = {'R', 'I', 'F', 'F'}; // 4个字节表示文件类型，一般为：”RIFF” 4字节
    public int chunkSize; // 4个字节表示文件大小，大小等于整个文件字节减去8个字节 4字节
    public char[] waveId = {'W', 'A', 'V', 'E'};//4个字节表示文件类型序列号 4字节
    public char[] fmtId = {'f', 'm', 't', ' '};//格式块标识 4字节
    public int fmtChunkSize; // 表示格式所占字节数，一般为0x10 = 16（转成10进制，下同 ）PCM为16。表示格式所占字节数 4字节
    public short audioFormat; // 表示编码方式，一般为0x0001（1表示PCM编码） 两字节
    public short numChannels; // 表示声道数，1表示单声道，2表示为双声道 两字节
    public int sampleRate; // 录音频采样率，8000表示每秒钟采样8000次 4字节
    public int byteRate; // 数据传输速率 = 录音频采样率 * 声道数 * 量化位数 / 8 4字节
    public short blockAlign; // 一个采样数据占用字节数 = 一个采样点量化为（声道数*量化位数） / 8 两字节
    public short bitsPerSample; // 量化位数 两字节
    public char[] dataId = {'d', 'a', 't', 'a'}; //数据块类型 4字节
    public int dataSize; // 实际音频数据的大小，Byte数为：文件大小 – 文件类型4个字节–...–文件大小类型4个字节

    //此方法将数据各个字段写入到一个字节数组中，
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        this.writeChars(bos, riffId);// 写入riff标志
        this.writeInt(bos, chunkSize);// 写入文件大小
        this.writeChars(bos, waveId);// 写入waveId
        this.writeChars(bos, fmtId);//写入fmtId
        this.writeInt(bos, fmtChunkSize);// 写入fmtChunkSize
        this.writeShort(bos, audioFormat);// 写入 audioFormat
        this.writeShort(bos, numChannels);// 写入 numChannels
        this.writeInt(bos, sampleRate);// 写入 sampleRate
        this.writeInt(bos, byteRate);// 写入 byteRate
        this.writeShort(bos, blockAlign);// 写入blockAlign
        this.writeShort(bos, bitsPerSample);// 写入bitsPerSample
        this.writeChars(bos, dataId);//写入dataId
        this.writeInt(bos, dataSize);// 写入 dataSize
        bos.flush();
        byte[] r = bos.toByteArray();
        bos.close();
        return r;
    }

    /**
     * Writes the low 16 bits little-endian. For example, 1 becomes {0x01, 0x00}.
     */
    private void writeShort(ByteArrayOutputStream bos, int s) throws IOException {
        byte[] buffer = new byte[2];
        buffer[1] = (byte) ((s << 16) >> 24);
        buffer[0] = (byte) ((s << 24) >> 24);
        bos.write(buffer);//将byte数组写入缓存
    }

    /**
     * Writes 4 bytes little-endian. For example, 16036 (0x00003EA4) becomes {0xA4, 0x3E, 0x00,
     * 0x00}.
     */
    private void writeInt(ByteArrayOutputStream bos, int n) throws IOException {
        byte[] buffer = new byte[4];
        buffer[3] = (byte) (n >> 24);//取高8位放到3下标
        buffer[2] = (byte) ((n << 8) >> 24);
        buffer[1] = (byte) ((n << 16) >> 24);
        buffer[0] = (byte) ((n << 24) >> 24);//取低8位放到0下标
        bos.write(buffer);
    }

    /**
     * 将chars字符写到流中
     *
     * @param bos
     * @param id
     */
    private void writeChars(ByteArrayOutputStream bos, char[] id) {
        // Each char is written as a single byte holding its low 8 bits, so the ids must stay ASCII
        // to take exactly 4 bytes each.
        for (int i = 0; i < id.length; i++) {
            char c = id[i];
            bos.write(c);
        }
    }
}
