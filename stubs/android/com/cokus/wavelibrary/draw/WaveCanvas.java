// Stand-in for the wave library's recorder (com.cokus.wavelibrary.draw.WaveCanvas, from a local
// fork of cokuscz/audioWaveCanvas that is not published): reads an AudioRecord on its own thread,
// appends the PCM to <dir><name>.pcm, draws the recent wave on the SurfaceView, and turns the PCM
// into <dir><name>.wav when asked. Restart keeps appending to the same file.
package com.cokus.wavelibrary.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cokus.wavelibrary.utils.Pcm2Wav;
import com.cokus.wavelibrary.view.WaveSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WaveCanvas {
    public boolean isRecording = false;
    /** Y of the wave's centre line on the surface. */
    public int baseLine = 0;

    private AudioRecord audioRecord;
    private int recBufSize;
    private SurfaceView sfv;
    private String savePcmPath;
    private String saveWavPath;
    private Thread recordThread;

    // The most recent peaks, one per read, drawn from left to right.
    private final short[] peaks = new short[200];
    private int peakCount;
    private final Paint wavePaint = new Paint();
    private final Paint linePaint = new Paint();

    public interface WaveCallBack {
        void success(String path);
    }

    public void Start(AudioRecord audioRecord, int recBufSize, SurfaceView sfv, String audioName, String path) {
        this.audioRecord = audioRecord;
        this.recBufSize = recBufSize;
        this.sfv = sfv;
        savePcmPath = path + audioName + ".pcm";
        saveWavPath = path + audioName + ".wav";
        new File(savePcmPath).delete();
        wavePaint.setColor(Color.rgb(39, 199, 175));
        wavePaint.setStrokeWidth(2);
        linePaint.setColor(Color.rgb(169, 169, 169));
        begin();
    }

    /** Continues a stopped recording into the same file. */
    public void Restart() {
        if (audioRecord == null || isRecording) return;
        begin();
    }

    public void Stop() {
        isRecording = false;
        Thread t = recordThread;
        if (t != null) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public String getSaveWavPath() {
        return saveWavPath;
    }

    /** Ends the recording if it still runs, writes the WAV next to the PCM and reports its path. */
    public void saveWavFile(WaveCallBack callBack) {
        Stop();
        try {
            new Pcm2Wav(audioRecord.getSampleRate(), audioRecord.getChannelCount()).convertAudioFiles(savePcmPath, saveWavPath);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + saveWavPath, e);
        }
        callBack.success(saveWavPath);
    }

    private void begin() {
        isRecording = true;
        recordThread = new Thread(this::record, "WaveCanvas");
        recordThread.start();
    }

    private void record() {
        byte[] buffer = new byte[Math.max(recBufSize, 2)];
        int bytesPerSecond = audioRecord.getSampleRate() * audioRecord.getChannelCount() * 2;
        long started = millis();
        long total = 0;
        long lastDraw = 0;
        try (FileOutputStream out = new FileOutputStream(savePcmPath, true)) {
            audioRecord.startRecording();
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    pause(10);
                    continue;
                }
                out.write(buffer, 0, read);
                total += read;
                addPeak(buffer, read);
                long now = millis();
                if (now - lastDraw >= 40) {
                    draw();
                    lastDraw = now;
                }
                // A microphone hands out audio no faster than it is spoken: keep the capture at
                // the recorder's own rate when a read returns ahead of it.
                long due = started + total * 1000 / bytesPerSecond;
                if (due > now) pause(due - now);
            }
        } catch (IOException | IllegalStateException e) {
            isRecording = false;
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
        }
    }

    private void addPeak(byte[] pcm, int len) {
        int peak = 0;
        for (int i = 0; i + 1 < len; i += 2) {
            int s = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            if (s > peak) peak = s;
        }
        synchronized (peaks) {
            if (peakCount == peaks.length) {
                System.arraycopy(peaks, 1, peaks, 0, peaks.length - 1);
                peakCount--;
            }
            peaks[peakCount++] = (short) Math.min(peak, Short.MAX_VALUE);
        }
    }

    private void draw() {
        SurfaceHolder holder = sfv.getHolder();
        int width = sfv.getWidth();
        int height = sfv.getHeight();
        if (width <= 0 || height <= 0) return;
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        try {
            int lineOff = sfv instanceof WaveSurfaceView ? ((WaveSurfaceView) sfv).getLine_off() : 0;
            int centre = baseLine > 0 ? baseLine : height / 2;
            float half = (height - lineOff) / 2f;
            canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            canvas.drawLine(0, lineOff / 2f, width, lineOff / 2f, linePaint);
            canvas.drawLine(0, height - lineOff / 2f - 1, width, height - lineOff / 2f - 1, linePaint);
            canvas.drawLine(0, centre, width, centre, wavePaint);
            synchronized (peaks) {
                float step = (float) width / peaks.length;
                for (int i = 0; i < peakCount; i++) {
                    float h = peaks[i] * half / Short.MAX_VALUE;
                    float x = i * step;
                    canvas.drawLine(x, centre - h, x, centre + h, wavePaint);
                }
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** Wall-clock milliseconds (the audio runs in real time, whatever clock the UI thread keeps). */
    private static long millis() {
        return System.nanoTime() / 1_000_000;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
