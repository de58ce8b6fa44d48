// Part of the wave library stand-in (com.cokus.wavelibrary, see WaveCanvas): puts the 44-byte
// RIFF/WAVE header for 16-bit PCM in front of a raw PCM file.
package com.cokus.wavelibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Pcm2Wav {
    private final int sampleRate;
    private final int channels;

    public Pcm2Wav(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public void convertAudioFiles(String pcmPath, String wavPath) throws IOException {
        File pcm = new File(pcmPath);
        long dataLen = pcm.exists() ? pcm.length() : 0;
        try (OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header(dataLen));
            if (dataLen > 0) {
                try (InputStream in = new FileInputStream(pcm)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }

    private byte[] header(long dataLen) {
        int byteRate = sampleRate * channels * 2;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataLen)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataLen);
        return b.array();
    }
}
