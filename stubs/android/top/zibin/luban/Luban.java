// Stand-in for Luban image compression (top.zibin:Luban 1.1.8): the builder calls the app makes.
// launch() compresses each loaded file on a worker thread: files up to ignoreBy KB are handed back
// unchanged; larger ones are decoded with BitmapFactory, scaled so the long side is at most
// MAX_SIDE px, and written as JPEG into the app's cache ("luban_disk_cache"). Results reach the
// listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    /**
     * Luban 1.1.8 picks a power-of-two sample size from its own ratio rule, keeps the decoded size
     * and encodes at quality 60. This stub keeps halving while the long side stays at or above
     * 1280, so 4000 px gets sample 2 and decodes to 2000 px. It then scales to exactly 1280 px and
     * encodes at quality 75.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder ignoreBy(int kb) { ignoreByKb = kb; return this; }

        public Builder load(File file) { files.add(file); return this; }

        public Builder setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final File dir = new File(context.getCacheDir(), "luban_disk_cache");
            for (final File file : new ArrayList<>(files)) {
                main.post(() -> { if (l != null) l.onStart(); });
                WORKER.execute(() -> {
                    try {
                        final File out = compress(file, dir, ignoreByKb);
                        main.post(() -> { if (l != null) l.onSuccess(out); });
                    } catch (final Throwable e) {
                        main.post(() -> { if (l != null) l.onError(e); });
                    }
                });
            }
        }
    }

    static File compress(File src, File dir, int ignoreByKb) throws IOException {
        if (src == null || !src.isFile()) throw new IOException("no such image: " + src);
        if (src.length() <= ignoreByKb * 1024L) return src;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= 0) throw new IOException("not an image: " + src);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longSide / (opts.inSampleSize * 2) >= MAX_SIDE) opts.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), opts);
        if (bitmap == null) throw new IOException("cannot decode: " + src);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float k = MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * k)),
                    Math.max(1, Math.round(bitmap.getHeight() * k)), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) throw new IOException("cannot encode " + out);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
