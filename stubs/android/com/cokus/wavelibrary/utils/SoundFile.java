// Stand-in for the wave library's SoundFile (com.cokus.wavelibrary.utils, from a local fork of
// cokuscz/audioWaveCanvas that is not published): reads a PCM WAV file and keeps one gain value
// (the RMS of the mono mix) per frame of 1024 samples, for WaveformView.
package com.cokus.wavelibrary.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.BufferedInputStream;

public class SoundFile {
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    private static final int SAMPLES_PER_FRAME = 1024;
    private int sampleRate;
    private int numSamples;
    private int[] frameGains;

    private SoundFile() {
    }

    /** The file's frames, or null when it is missing or not a 16-bit PCM WAV. */
    public static SoundFile create(String path, ProgressListener listener) {
        File file = new File(path);
        if (!file.isFile()) return null;
        SoundFile sf = new SoundFile();
        try {
            return sf.read(file, listener) ? sf : null;
        } catch (IOException e) {
            return null;
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    private boolean read(File file, ProgressListener listener) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (!"RIFF".equals(tag(in))) return false;
            in.readInt();
            if (!"WAVE".equals(tag(in))) return false;
            int channels = 0, bits = 0;
            while (true) {
                String id = tag(in);
                int size = Integer.reverseBytes(in.readInt());
                if ("fmt ".equals(id)) {
                    int format = Short.reverseBytes(in.readShort());
                    channels = Short.reverseBytes(in.readShort());
                    sampleRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(6);
                    bits = Short.reverseBytes(in.readShort());
                    in.skipBytes(size - 16);
                    if (format != 1 || bits != 16 || channels < 1) return false;
                } else if ("data".equals(id)) {
                    if (channels == 0) return false;
                    readSamples(in, size, channels, file.length(), listener);
                    return true;
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
        }
    }

    private void readSamples(DataInputStream in, int size, int channels, long fileLength, ProgressListener listener)
            throws IOException {
        long bytes = size < 0 || size > fileLength ? fileLength : size;
        numSamples = (int) (bytes / (2L * channels));
        frameGains = new int[(numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
        byte[] frame = new byte[SAMPLES_PER_FRAME * 2 * channels];
        for (int f = 0; f < frameGains.length; f++) {
            int want = (int) Math.min(frame.length, bytes - (long) f * frame.length);
            in.readFully(frame, 0, want);
            double sum = 0;
            int n = want / (2 * channels);
            for (int s = 0; s < n; s++) {
                int mix = 0;
                for (int c = 0; c < channels; c++) {
                    int i = (s * channels + c) * 2;
                    mix += (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
                }
                double v = mix / (double) channels;
                sum += v * v;
            }
            frameGains[f] = n == 0 ? 0 : (int) Math.sqrt(sum / n);
            if (listener != null && !listener.reportProgress((f + 1.0) / frameGains.length)) break;
        }
    }

    private static String tag(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, "US-ASCII");
    }
}
