/*
 * Reads a channel name by opening the installed APK as a zip and finding an entry under META-INF/
 * whose name starts with channel_, then stripping that prefix. getChannel caches the result in a
 * static field, and readChannel supplies "official" when no such entry is found.
 */
package com.talvovan.base.utils;

import app.text.StringHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    public static final String CHANNEL_KEY = "channel_";
    public static final String DEFAULT_CHANNEL = "official";
    public static final String CHANNEL_REPLACE = "META-INF/channel_";
    /**
     * Filled by getChannel from readChannel, which never returns an empty value, so the APK is
     * scanned only once unless this field is cleared.
     */
    public static String sChannel;

    /**
     * 获取渠道信息
     */
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = readChannel(context);
        }
        return sChannel;
    }


    /**
     * 在APK的META-INF中查找以channelKey开头的条目，返回去掉META-INF前缀后的渠道名
     */
    public static String getChannelFromApk(Context context, String channelKey) {
        String channelPrefix = StringHelper.concatStrings("META-INF/", channelKey);
        String channel = "";
        ZipFile zipfile = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // sourceDir is the file path of the installed base APK.
            zipfile = new ZipFile(info.sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry is kept; for example, META-INF/channel_abc is
                // stored whole here and becomes abc after the replace below.
                if (entryName.startsWith(channelPrefix)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On a read failure channel stays empty, so readChannel falls back to the default.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The prefix removed is always CHANNEL_REPLACE, so it matches the entry name only when
        // channelKey is CHANNEL_KEY.
        return channel.replace(CHANNEL_REPLACE, "");
    }

    /**
     * 获取渠道信息
     */
    public static String readChannel(Context context) {
        String channelCode = getChannelFromApk(context, CHANNEL_KEY);
        if (TextUtils.isEmpty(channelCode)) {
            //防止为null的情况
            return DEFAULT_CHANNEL;
        } else {
            return channelCode;
        }
    }


}
