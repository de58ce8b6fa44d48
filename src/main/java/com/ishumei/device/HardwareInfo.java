/*
 * Reports hardware details through one lazily created shared instance: it copies external-storage
 * byte counts into a caller-supplied StorageStats and formats the display size and density as a
 * comma-separated string.
 */
package com.ishumei.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.ishumei.common.AppContextHolder;
import com.ishumei.model.StorageStats;

import java.util.Locale;

public class HardwareInfo {
    /**
     * get inner static calls instance
     */
    public static HardwareInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final HardwareInfo INSTANCE = new HardwareInfo();
    }

    public void fillStorageStats(StorageStats storageStats) {
        try {
            // Measures the filesystem holding the primary external storage root; any failure,
            // including a null storageStats, is swallowed, and values already set before the
            // failure stay set.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            storageStats.setAvailableBytes(stat.getAvailableBytes());
            storageStats.setFreeBytes(stat.getFreeBytes());
            storageStats.setTotalBytes(stat.getTotalBytes());
        } catch (Exception e) {
        }
    }
    /**
     * [width,height,density]                > **width：屏幕宽度                               > **height：屏幕高度  > **density：像素密度
     * @return "width,height,densityDpi", or an empty string when no context is available
     */
    public String getScreenSize() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        int width = 0;
        int height = 0;
        int density = 0;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = dm.densityDpi;
        } catch (Exception e) {
        }
        // If the metrics lookup fails the zeros remain, giving "0,0,0"; a 1080 by 2340 display at
        // 440 dpi gives "1080,2340,440".
        return String.format(Locale.CHINA, "%d,%d,%d", width, height, density);
    }
}
