package com.talvovan.voice.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays 16 kHz mono 16-bit PCM as it arrives: chunks queue up through setAudioData and a worker
 * thread writes them to an AudioTrack. Once isFinishSend(true) has been called and the queue is
 * empty, playOver is reported (on the worker thread).
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private final AudioTrack audioTrack;
    private volatile boolean finishSend;
    private volatile boolean paused;
    private Thread worker;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE / 5), AudioTrack.MODE_STREAM);
    }

    public synchronized void play() {
        paused = false;
        audioTrack.play();
        if (worker == null || !worker.isAlive()) {
            finishSend = false;
            worker = new Thread(this::run, "AudioPlayer");
            worker.start();
            callback.playStart();
        }
    }

    public void pause() {
        paused = true;
        audioTrack.pause();
    }

    public synchronized void stop() {
        queue.clear();
        finishSend = false;
        Thread t = worker;
        worker = null;
        if (t != null) t.interrupt();
        audioTrack.stop();
        audioTrack.flush();
    }

    public void setAudioData(byte[] data) {
        queue.offer(data);
    }

    public void isFinishSend(boolean isFinish) {
        finishSend = isFinish;
    }

    private void run() {
        try {
            while (worker == Thread.currentThread()) {
                if (paused) {
                    Thread.sleep(20);
                    continue;
                }
                byte[] data = queue.poll(20, TimeUnit.MILLISECONDS);
                if (data != null) {
                    audioTrack.write(data, 0, data.length);
                } else if (finishSend) {
                    finishSend = false;
                    callback.playOver();
                    return;
                }
            }
        } catch (InterruptedException stopped) {
            // stop() ends the playback
        }
    }
}
