/*
 * Reads the battery state from the last sticky battery-changed broadcast into a map of five
 * integers, handed out through one lazily created shared instance; without the application context
 * it returns an empty map.
 */
package com.ishumei.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ishumei.common.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class BatteryInfo {
    /**
     * get inner static calls instance
     */
    public static BatteryInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final BatteryInfo INSTANCE = new BatteryInfo();
    }
    public Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> result = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return result;
        }
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing; for this sticky broadcast the call only returns
            // its latest intent, or null.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (batteryStatus == null) {
                return result;
            }
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // 当前电量
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // 电池满电量
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // 电池温度
            int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // 电池电压
            int vol = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            result.put("status", status);
            result.put("level", level);
            result.put("scale", scale);
            result.put("temp", temp);
            result.put("vol", vol);
            return result;
        } catch (Exception e) {
            // Entries are added only after every read succeeds, so a failure returns an empty map,
            // never a partial one.
            return result;
        }
    }
}
