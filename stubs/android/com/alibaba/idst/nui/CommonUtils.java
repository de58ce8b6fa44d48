// Stand-in for the Alibaba NUI speech SDK's CommonUtils (com.alibaba.idst.nui, not served): the
// SDK copies its bundled resources into a workspace folder in the app's files. This stand-in has
// no bundled resources (recognition runs in Debian's pocketsphinx, synthesis in espeak-ng), so the
// copy makes the folder.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "asr_my").getAbsolutePath();
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
