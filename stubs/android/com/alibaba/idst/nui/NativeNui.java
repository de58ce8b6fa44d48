// Stand-in for the Alibaba NUI speech SDK's NativeNui (com.alibaba.idst.nui, nuisdk-release.aar:
// native, Android-only, not served). Same calls and event order as the SDK, the recognition and
// synthesis done on this machine:
// - live recognition: between startDialog and stopDialog it pulls audio through
//   onNuiNeedAudioData and streams it into Debian's pocketsphinx; each utterance comes back as
//   EVENT_SENTENCE_END with the SpeechTranscriber JSON (payload.result), then
//   EVENT_TRANSCRIBER_COMPLETE;
// - file recognition (FlashRecognizer): the file is turned into 16 kHz mono PCM by ffmpeg and
//   recognised by pocketsphinx; EVENT_FILE_TRANS_RESULT carries flash_result.sentences, status
//   20000000;
// - speech synthesis: espeak-ng speaks the text; its PCM, resampled to the set sample_rate, goes
//   out through onTtsDataCallback between TTS_EVENT_START and TTS_EVENT_END.
// initialize needs an app_key and a token (the app gets them from its server); setParams reads
// its options under "nls_config" (max_sentence_silence: the silence that ends a sentence, 800 ms
// unless set there).
package com.alibaba.idst.nui;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * All three modes share one initialized flag. checkTicket sets it when the params JSON has a
 * non-empty app_key and token, and release and tts_release clear it. A new dialog starts only
 * after the dialog it replaces has ended and joined. A new synthesis cancels the previous one
 * without waiting for it. Each file task stays in fileTasks until its thread finishes or fails.
 * Recognition and synthesis results arrive on the jobs' own threads, and the audio pull is paced
 * by System.nanoTime rather than by the UI thread's clock.
 */
public class NativeNui {
    private static final int SUCCESS = 0;
    private static final int ERR_INVALID_PARAM = 240003;
    private static final int ERR_NOT_INITIALIZED = 240011;
    private static final int ERR_ENGINE = 240068;
    private static final int ERR_NO_TASK = 240070;
    private static final int STATUS_OK = 20000000;
    private static final int STATUS_BAD_FILE = 40000003;
    private static final int STATUS_ENGINE = 50000000;
    private static final int BYTES_PER_SECOND = 16000 * 2;
    /** The service's default for max_sentence_silence (ms). */
    private static final int SENTENCE_SILENCE_MS = 800;
    private static final SecureRandom RANDOM = new SecureRandom();

    private volatile boolean initialized;
    private String errorMsg = "";
    private JSONObject nlsConfig = new JSONObject();

    private INativeNuiCallback nuiCallback;
    private Dialog dialog;

    private INativeFileTransCallback fileCallback;
    private final Map<String, FileTask> fileTasks = new ConcurrentHashMap<>();

    private INativeTtsCallback ttsCallback;
    private final Map<String, String> ttsParams = new HashMap<>();
    private Tts tts;

    public NativeNui() {
    }

    public NativeNui(Constants.ModeType mode) {
    }

    // ------------------------------------------------------------------ set-up

    public synchronized int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        int ret = checkTicket(params);
        if (ret == SUCCESS) nuiCallback = callback;
        return ret;
    }

    public synchronized int initialize(INativeFileTransCallback callback, String params, Constants.LogLevel level) {
        int ret = checkTicket(params);
        if (ret == SUCCESS) fileCallback = callback;
        return ret;
    }

    public synchronized int setParams(String params) {
        if (!initialized) return ERR_NOT_INITIALIZED;
        try {
            JSONObject o = new JSONObject(params);
            JSONObject config = o.optJSONObject("nls_config");
            nlsConfig = config != null ? config : new JSONObject();
            return SUCCESS;
        } catch (JSONException e) {
            errorMsg = "invalid params: " + e.getMessage();
            return ERR_INVALID_PARAM;
        }
    }

    public int release() {
        Dialog d;
        synchronized (this) {
            d = dialog;
            dialog = null;
        }
        if (d != null) d.end(true);
        for (FileTask t : fileTasks.values()) t.cancel();
        INativeNuiCallback cb = nuiCallback;
        boolean was = initialized;
        initialized = false;
        if (was && cb != null) cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        return SUCCESS;
    }

    private int checkTicket(String params) {
        try {
            JSONObject o = new JSONObject(params);
            if (o.optString("app_key").isEmpty() || o.optString("token").isEmpty()) {
                errorMsg = "app_key and token are required";
                return ERR_INVALID_PARAM;
            }
        } catch (JSONException e) {
            errorMsg = "invalid params: " + e.getMessage();
            return ERR_INVALID_PARAM;
        }
        initialized = true;
        errorMsg = "";
        return SUCCESS;
    }

    // ------------------------------------------------------------------ live recognition

    public int startDialog(Constants.VadMode mode, String params) {
        Dialog previous;
        Dialog d;
        synchronized (this) {
            if (!initialized || nuiCallback == null) return ERR_NOT_INITIALIZED;
            previous = dialog;
            d = new Dialog(nuiCallback);
            dialog = d;
        }
        if (previous != null) previous.end(false);
        d.thread.start();
        return SUCCESS;
    }

    public int stopDialog() {
        Dialog d;
        synchronized (this) {
            d = dialog;
        }
        if (d == null) return ERR_NO_TASK;
        d.stop = true;
        return SUCCESS;
    }

    public int cancelDialog() {
        Dialog d;
        synchronized (this) {
            d = dialog;
            dialog = null;
        }
        if (d == null) return ERR_NO_TASK;
        d.end(true);
        return SUCCESS;
    }

    /** One dialog: pulls audio at its real rate into a recognizer until stopped. */
    private final class Dialog implements Runnable {
        final Thread thread = new Thread(this, "nui-dialog");
        final INativeNuiCallback cb;
        final String taskId = hex();
        final int silenceMs = nlsConfig.optInt("max_sentence_silence", SENTENCE_SILENCE_MS);
        volatile boolean stop;
        volatile boolean cancelled;
        private volatile Process recognizer;
        private int index;

        Dialog(INativeNuiCallback cb) {
            this.cb = cb;
        }

        /** Stops the dialog and waits for it; a cancelled dialog reports nothing more. */
        void end(boolean cancel) {
            if (cancel) cancelled = true;
            stop = true;
            Process p = recognizer;
            if (cancel && p != null) p.destroy();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
            try {
                Process p = Sphinx.start("/dev/stdin", silenceMs);
                recognizer = p;
                Thread reader = new Thread(() -> readSentences(p), "nui-asr");
                reader.start();
                // The recognizer takes the audio through its own queue, so a slow start on its
                // side never holds up the pull from the app.
                LinkedBlockingQueue<byte[]> audio = new LinkedBlockingQueue<>();
                Thread writer = new Thread(() -> feed(p, audio), "nui-asr-feed");
                writer.start();
                pump(audio);
                audio.add(new byte[0]);
                if (cancelled) p.destroy();
                writer.join();
                reader.join();
                p.waitFor();
            } catch (IOException e) {
                error("recognizer could not start: " + e.getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
            if (!cancelled) {
                cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, SUCCESS, 0, null,
                        new AsrResult(header("TranscriptionCompleted", STATUS_OK).toString()));
            }
        }

        private void pump(LinkedBlockingQueue<byte[]> audio) {
            byte[] buf = new byte[BYTES_PER_SECOND / 10];
            long due = millis();
            while (!stop) {
                int n = cb.onNuiNeedAudioData(buf, buf.length);
                long now = millis();
                if (n <= 0) {
                    pause(20);
                    due = now;
                    continue;
                }
                cb.onNuiAudioRMSChanged(rms(buf, n));
                audio.add(Arrays.copyOf(buf, n));
                // The SDK takes audio as it is spoken; a read that returns early waits its turn.
                due = Math.max(due, now) + n * 1000L / BYTES_PER_SECOND;
                if (due > now) pause(due - now);
            }
        }

        /** Writes the queued audio to the recognizer until the empty chunk, then ends its input. */
        private void feed(Process p, LinkedBlockingQueue<byte[]> audio) {
            try (OutputStream toRecognizer = p.getOutputStream()) {
                for (byte[] chunk; (chunk = audio.take()).length > 0; ) {
                    if (!cancelled) toRecognizer.write(chunk);
                }
            } catch (IOException recognizerGone) {
                // its output says what it heard so far
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private void readSentences(Process p) {
            try {
                Sphinx.read(p, s -> {
                    if (cancelled) return;
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("index", ++index).put("time", s.endMs).put("result", s.text)
                                .put("confidence", s.confidence).put("words", new JSONArray()).put("status", 0)
                                .put("gender", "").put("begin_time", s.beginMs).put("stash_result", new JSONObject())
                                .put("audio_extra_info", "").put("sentence_id", hex()).put("gender_score", 0.0);
                        JSONObject result = header("SentenceEnd", STATUS_OK).put("payload", payload);
                        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, SUCCESS, 0, null, new AsrResult(result.toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (IOException e) {
                if (!cancelled) error("recognizer failed: " + e.getMessage());
            }
        }

        private void error(String message) {
            JSONObject o = header("TaskFailed", STATUS_ENGINE);
            try {
                o.getJSONObject("header").put("status_text", message);
            } catch (JSONException ignored) {
                // header is built above
            }
            cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_ENGINE, 0, null, new AsrResult(o.toString()));
        }

        private JSONObject header(String name, int status) {
            try {
                JSONObject h = new JSONObject().put("namespace", "SpeechTranscriber").put("name", name)
                        .put("status", status).put("message_id", hex()).put("task_id", taskId)
                        .put("status_text", status == STATUS_OK ? "Gateway:SUCCESS:Success." : "");
                return new JSONObject().put("header", h);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ------------------------------------------------------------------ file recognition

    public int startFileTranscriber(String params, byte[] taskIdOut) {
        INativeFileTransCallback cb;
        String path;
        synchronized (this) {
            if (!initialized || fileCallback == null) return ERR_NOT_INITIALIZED;
            cb = fileCallback;
            try {
                path = new JSONObject(params).getString("file_path");
            } catch (JSONException e) {
                errorMsg = "file_path is required";
                return ERR_INVALID_PARAM;
            }
        }
        FileTask task = new FileTask(cb, path);
        byte[] id = task.taskId.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, taskIdOut, 0, Math.min(id.length, taskIdOut.length));
        fileTasks.put(task.taskId, task);
        task.thread.start();
        return SUCCESS;
    }

    public int cancelFileTranscriber(String taskId) {
        FileTask task = fileTasks.get(taskId);
        if (task == null) return ERR_NO_TASK;
        task.cancel();
        return SUCCESS;
    }

    private final class FileTask implements Runnable {
        final Thread thread = new Thread(this, "nui-file-trans");
        final String taskId = hex();
        final INativeFileTransCallback cb;
        final String path;
        private volatile boolean cancelled;
        private volatile Process process;

        FileTask(INativeFileTransCallback cb, String path) {
            this.cb = cb;
            this.path = path;
        }

        void cancel() {
            cancelled = true;
            Process p = process;
            if (p != null) p.destroy();
        }

        @Override
        public void run() {
            long started = millis();
            File pcm = null;
            try {
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_CONNECTED, SUCCESS, 0, null, taskId);
                if (!new File(path).isFile()) {
                    fail(STATUS_BAD_FILE, "file not found: " + path);
                    return;
                }
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, SUCCESS, 0, null, taskId);
                pcm = File.createTempFile("nui-", ".raw");
                process = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", path,
                        "-ac", "1", "-ar", "16000", "-f", "s16le", pcm.getAbsolutePath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (process.waitFor() != 0) {
                    if (!cancelled) fail(STATUS_BAD_FILE, "audio file could not be decoded: " + path);
                    return;
                }
                List<Sphinx.Sentence> sentences = new ArrayList<>();
                process = Sphinx.start(pcm.getAbsolutePath(), 0);
                process.getOutputStream().close();
                Sphinx.read(process, sentences::add);
                process.waitFor();
                if (cancelled) return;
                JSONArray list = new JSONArray();
                StringBuilder all = new StringBuilder();
                for (Sphinx.Sentence s : sentences) {
                    list.put(new JSONObject().put("text", s.text).put("begin_time", s.beginMs)
                            .put("end_time", s.endMs).put("channel_id", 0));
                    all.append(s.text);
                }
                JSONObject flash = new JSONObject().put("duration", pcm.length() * 1000 / BYTES_PER_SECOND)
                        .put("completed", true).put("latency", millis() - started)
                        .put("sentences", list);
                JSONObject result = new JSONObject().put("task_id", taskId).put("result", all.toString())
                        .put("status", STATUS_OK).put("message", "SUCCESS").put("flash_result", flash);
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, SUCCESS, 1,
                        new AsrResult(result.toString()), taskId);
            } catch (IOException e) {
                if (!cancelled) fail(STATUS_ENGINE, "recognizer failed: " + e.getMessage());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                if (pcm != null) pcm.delete();
                fileTasks.remove(taskId);
            }
        }

        private void fail(int status, String message) {
            try {
                JSONObject o = new JSONObject().put("task_id", taskId).put("result", "").put("status", status)
                        .put("message", message);
                cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, ERR_ENGINE, 1, new AsrResult(o.toString()), taskId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ------------------------------------------------------------------ speech synthesis

    public synchronized int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        int ret = checkTicket(ticket);
        if (ret == SUCCESS) ttsCallback = callback;
        return ret;
    }

    public synchronized int setparamTts(String key, String value) {
        if (!initialized) return ERR_NOT_INITIALIZED;
        ttsParams.put(key, value);
        return SUCCESS;
    }

    public synchronized String getparamTts(String key) {
        if ("error_msg".equals(key)) return errorMsg;
        String v = ttsParams.get(key);
        return v == null ? "" : v;
    }

    public int startTts(String priority, String taskId, String text) {
        Tts previous;
        Tts t;
        synchronized (this) {
            if (!initialized || ttsCallback == null) return ERR_NOT_INITIALIZED;
            if (text == null || text.isEmpty()) return ERR_INVALID_PARAM;
            int rate;
            try {
                rate = Integer.parseInt(ttsParams.getOrDefault("sample_rate", "16000"));
            } catch (NumberFormatException e) {
                return ERR_INVALID_PARAM;
            }
            previous = tts;
            t = new Tts(ttsCallback, taskId == null || taskId.isEmpty() ? hex() : taskId, text, rate);
            tts = t;
        }
        if (previous != null) previous.cancel();
        t.thread.start();
        return SUCCESS;
    }

    public int pauseTts() {
        Tts t = currentTts();
        if (t == null) return ERR_NO_TASK;
        t.setPaused(true);
        return SUCCESS;
    }

    public int resumeTts() {
        Tts t = currentTts();
        if (t == null) return ERR_NO_TASK;
        t.setPaused(false);
        return SUCCESS;
    }

    public int cancelTts(String taskId) {
        Tts t = currentTts();
        if (t == null) return ERR_NO_TASK;
        t.cancel();
        return SUCCESS;
    }

    public int tts_release() {
        Tts t = currentTts();
        if (t != null) t.cancel();
        initialized = false;
        return SUCCESS;
    }

    private synchronized Tts currentTts() {
        return tts != null && tts.thread.isAlive() ? tts : null;
    }

    /** One synthesis: espeak-ng's speech, resampled, handed out in chunks. */
    private final class Tts implements Runnable {
        final Thread thread = new Thread(this, "nui-tts");
        final INativeTtsCallback cb;
        final String taskId;
        final String text;
        final int rate;
        private boolean paused;
        private boolean cancelled;
        private volatile Process process;

        Tts(INativeTtsCallback cb, String taskId, String text, int rate) {
            this.cb = cb;
            this.taskId = taskId;
            this.text = text;
            this.rate = rate;
        }

        void setPaused(boolean pause) {
            synchronized (this) {
                if (cancelled || paused == pause) return;
                paused = pause;
                notifyAll();
            }
            cb.onTtsEventCallback(pause ? INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE
                    : INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME, taskId, SUCCESS);
        }

        void cancel() {
            synchronized (this) {
                cancelled = true;
                notifyAll();
            }
            Process p = process;
            if (p != null) p.destroy();
        }

        @Override
        public void run() {
            byte[] pcm;
            try {
                pcm = speak();
            } catch (IOException e) {
                errorMsg = "espeak-ng failed: " + e.getMessage();
                cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, taskId, ERR_ENGINE);
                return;
            }
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, SUCCESS);
            int chunk = rate / 10 * 2;
            for (int off = 0; off < pcm.length; off += chunk) {
                synchronized (this) {
                    while (paused && !cancelled) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            cancelled = true;
                        }
                    }
                    if (cancelled) break;
                }
                byte[] data = Arrays.copyOfRange(pcm, off, Math.min(pcm.length, off + chunk));
                cb.onTtsDataCallback("", 0, data);
                cb.onTtsVolCallback((int) Math.max(0, 100 + rms(data, data.length)));
            }
            boolean wasCancelled;
            synchronized (this) {
                wasCancelled = cancelled;
            }
            cb.onTtsEventCallback(wasCancelled ? INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL
                    : INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, SUCCESS);
        }

        /** espeak-ng's WAV for the text, as 16-bit mono PCM at the set rate. */
        private byte[] speak() throws IOException {
            Process p = new ProcessBuilder("espeak-ng", "-v", "cmn", "--stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process = p;
            try (OutputStream in = p.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            byte[] wav;
            try (InputStream out = p.getInputStream()) {
                wav = out.readAllBytes();
            }
            try {
                if (p.waitFor() != 0 || wav.length < 44) throw new IOException("exit " + p.exitValue());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            int from = java.nio.ByteBuffer.wrap(wav, 24, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
            return resample(wav, 44, from, rate);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Linear resampling of 16-bit little-endian mono PCM. */
    static byte[] resample(byte[] src, int offset, int from, int to) {
        int n = (src.length - offset) / 2;
        int m = (int) ((long) n * to / from);
        ByteArrayOutputStream out = new ByteArrayOutputStream(m * 2);
        for (int i = 0; i < m; i++) {
            double pos = (double) i * from / to;
            int a = (int) pos;
            int b = Math.min(a + 1, n - 1);
            double f = pos - a;
            int s = (int) Math.round(sample(src, offset, a) * (1 - f) + sample(src, offset, b) * f);
            out.write(s & 0xff);
            out.write((s >> 8) & 0xff);
        }
        return out.toByteArray();
    }

    private static int sample(byte[] pcm, int offset, int i) {
        int k = offset + i * 2;
        return (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
    }

    /** Level of 16-bit PCM in dB below full scale (-160 for silence). */
    private static float rms(byte[] pcm, int len) {
        double sum = 0;
        int n = len / 2;
        for (int i = 0; i < n; i++) {
            int s = sample(pcm, 0, i);
            sum += (double) s * s;
        }
        double r = n == 0 ? 0 : Math.sqrt(sum / n);
        return r < 1 ? -160f : (float) (20 * Math.log10(r / 32768.0));
    }

    private static String hex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder(32);
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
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
