// Stand-in for Umeng share UMShareAPI (com.umeng.umsdk:share-core + share-wx): a plain sign-in
// stand-in. getPlatformInfo answers on the main thread, as if the user granted access, with the
// profile of a platform account made for this device (ids from DeviceConfig.standInDeviceId).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /**
     * The config is kept but never read, so getPlatformInfo never asks for authorisation. In
     * Umeng, this option decides whether getPlatformInfo authorises again.
     */
    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = profile(activity, platform);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener == null) return;
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    private static Map<String, String> profile(Context context, SHARE_MEDIA platform) {
        String id = DeviceConfig.standInDeviceId(context);
        String p = platform.name().toLowerCase();
        Map<String, String> m = new HashMap<>();
        m.put("unionid", p + "_union_" + id);
        m.put("uid", p + "_union_" + id);
        m.put("openid", p + "_open_" + id);
        m.put("name", "用户" + id.substring(0, 6));
        m.put("screen_name", m.get("name"));
        m.put("iconurl", avatarUrl(context, id));
        m.put("profile_image_url", m.get("iconurl"));
        m.put("gender", "");
        m.put("accessToken", p + "_at_" + id);
        m.put("access_token", m.get("accessToken"));
        m.put("refreshToken", p + "_rt_" + id);
        m.put("expiration", String.valueOf(System.currentTimeMillis() + 7200_000L));
        return m;
    }

    // The avatar lives on the app's own (stand-in) server, named in assets/config.properties.
    private static String avatarUrl(Context context, String id) {
        String base = "http://127.0.0.1";
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties props = new Properties();
            props.load(in);
            base = props.getProperty("api.base.url", base);
        } catch (Exception ignored) {
            // no config asset: keep the loopback default
        }
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + "/static/avatar/" + id + ".png";
    }
}
