// Stand-in for ImageSelector's picker screen (com.github.donkingliang:ImageSelector 2.x): shows no
// UI of its own; it asks the system picker (ACTION_GET_CONTENT, image/*), copies each chosen image
// into the app's cache (file: URIs are used as they are) and returns the paths under
// ImageSelector.SELECT_RESULT: the preselected paths first, then the new ones, up to the maximum.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import com.donkingliang.imageselector.utils.ImageSelector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false));
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        List<String> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size(); i++) {
                String path = toFile(uris.get(i), i);
                if (path != null) picked.add(path);
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean single = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false);
        int max = single ? 1 : getIntent().getIntExtra(ImageSelector.EXTRA_MAX, 0);
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(ImageSelector.EXTRA_SELECTED);
        if (!single && selected != null) result.addAll(selected);
        // The real ImageSelector stops the user at the maximum in its own image grid; here the
        // system picker accepts any number, and the new picks beyond the maximum are dropped from
        // the end once they are merged.
        for (String p : picked) if (!result.contains(p)) result.add(p);
        while (max > 0 && result.size() > max) result.remove(result.size() - 1);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, result));
        finish();
    }

    /**
     * Unlike ImageSelector, which hands back each image's own path on the device, a content URI
     * becomes a fresh copy in the cache, named from the current time and pick index, so re-picking
     * a preselected image adds a second path instead of matching the first.
     */
    private String toFile(Uri uri, int index) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        } catch (RuntimeException e) {
            // provider cannot tell the type: keep "jpg"
        }
        File dir = new File(getCacheDir(), "image_selector");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        }
    }
}
