/*
 * Runs a background looper thread that uploads analytics events held in a local database. Callers
 * pass a request code and an endpoint string to scheduleSend. It starts the thread, builds one
 * shared static Handler on first use and queues the message, optionally delayed. Code 3 re-tags
 * matching stored rows with a numeric marker. Other codes load rows, attach device and app
 * parameters plus extras from registered callbacks, post the JSON (encrypted unless configured
 * off) and delete the rows once the server reports success. A failed first upload queues one retry
 * with code 2 three seconds later.
 */
package com.quatatec.plus.statistic.upload;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.quatatec.plus.statistic.bean.XNCommonParams;
import com.quatatec.plus.statistic.bean.XNResponse;
import com.quatatec.plus.statistic.callback.CallbackRegistry;
import com.quatatec.plus.statistic.config.AppConfigRoot;
import com.quatatec.plus.statistic.config.DeviceInfo;
import com.quatatec.plus.statistic.db.bean.XNDBEventBean;
import com.quatatec.plus.statistic.db.database.XNDBEventDatabase;
import com.quatatec.plus.statistic.helper.DeviceInfoUtil;
import com.quatatec.plus.statistic.http.HttpClientManager;
import com.quatatec.plus.statistic.network.ConnectionManager;
import com.quatatec.plus.statistic.network.NetworkState;
import com.quatatec.plus.statistic.observer.AddParametersCallBack;
import com.quatatec.plus.statistic.timer.ReportTimer;
import com.quatatec.plus.statistic.util.DataEncryptor;
import com.quatatec.plus.statistic.util.ImeiUtil;
import com.quatatec.plus.statistic.util.JsonUtil;
import com.quatatec.plus.statistic.util.Logger2;
import com.quatatec.plus.statistic.util.TimeFormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerThread subclass whose single looper runs every re-tag and upload job one after another,
 * so database reads, network calls and deletes queued here never overlap.
 */
public final class EventSendThread extends HandlerThread {
    /**
     * Shared by all instances and created once by initHandler. It is volatile so the unlocked null
     * test there sees a handler fully built by another thread. It stays null until a thread has
     * been started and its looper exists.
     */
    public static volatile Handler handler;

    public EventSendThread(String name) {
        super(name);
    }

    /**
     * Copies each non-empty key from map into extraMap only when extraMap lacks it, so values
     * already stored in an event win over callback-supplied ones. For example, map {a:1, b:2} with
     * extraMap {a:9} gives {a:9, b:2}. extraMap is changed in place and returned. A null extraMap
     * becomes a fresh object, and a null or empty map returns extraMap unchanged.
     */
    public static JSONObject mergeParams(HashMap<String, Object> map, JSONObject extraMap) {
        if (extraMap == null) {
            extraMap = new JSONObject();
        }
        if (map != null && map.size() > 0) {
            try {
                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            // The has test keeps the event's own value, which a plain put would
                            // overwrite.
                            if (!extraMap.has(key)) {
                                extraMap.put(key, map.get(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while iterating is only logged, and the partly merged object is still
                // returned.
                Logger2.error(e.toString());
            }
        }
        return extraMap;
    }

    /**
     * Builds the shared handler on this thread's looper the first time it is needed. getLooper
     * returns null for a thread that has not started, so scheduleSend calls ensureStarted first.
     * The second null check inside the class lock stops two callers from each creating a handler.
     */
    public final void initHandler() {
        if (handler == null && getLooper() != null) {
            synchronized (EventSendThread.class) {
                if (handler == null) {
                    handler = new Handler(getLooper()) {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            EventSendThread thread = EventSendThread.this;
                            // Messages without an obj are ignored. obj carries the endpoint string
                            // given to scheduleSend, which for a retry is the already resolved
                            // upload URL.
                            if (message != null && message.obj != null) {
                                if (EventSendThread.handler != null) {
                                    // Drops pending messages with the same code and the same obj
                                    // instance, so a queued copy of this exact request does not
                                    // run again after this one.
                                    EventSendThread.handler.removeMessages(message.what, message.obj);
                                }
                                int what = message.what;
                                // obj is turned into text with toString; scheduleSend always
                                // stores a String here.
                                String virtualUrl = message.obj.toString();
                                // what 3 re-tags stored events with their endpoint; other codes upload stored events
                                if (what == 3) {
                                    String logText;
                                    if (!TextUtils.isEmpty(virtualUrl)) {
                                        // Wraps the URL in SQL LIKE wildcards, so "abc" becomes
                                        // the pattern "%abc%", and loads every row the DAO's LIKE
                                        // query matches.
                                        List<XNDBEventBean> events = XNDBEventDatabase.getInstance().getXNEventsDao().queryLikeEvents("%" + virtualUrl + "%");
                                        // With no matching rows only a log line is written and the
                                        // database is left untouched.
                                        if (events == null || events.size() == 0) {
                                            StringBuilder builder = new StringBuilder("准备更新数据，但从数据库读取的条数为0，不更新数据");
                                            builder.append(virtualUrl);
                                            logText = builder.toString();
                                        } else {
                                            try {
                                                Iterator<XNDBEventBean> it = events.iterator();
                                                while (it.hasNext()) {
                                                    XNDBEventBean bean = it.next();
                                                    if (bean == null) {
                                                        return;
                                                    }
                                                    Logger2.debug("准备更新数据" + virtualUrl);
                                                    // Each row gets marker "1" or "2" depending on which
                                                    // of the two collector paths the URL contains. A URL
                                                    // containing neither leaves the row's value as
                                                    // loaded, though the row is still written back.
                                                    // These two markers are what code 4 later queries
                                                    // for.
                                                    if (virtualUrl.contains("stream-collector.example/stream")) {
                                                        bean.setUrl("1");
                                                    } else if (virtualUrl.contains("batch-collector.example/batch")) {
                                                        bean.setUrl("2");
                                                    }
                                                }
                                                // One batched update writes all rows back after the
                                                // loop. An exception in the loop or in the update is
                                                // logged instead of rethrown.
                                                XNDBEventDatabase.getInstance().getXNEventsDao().update(events);
                                                return;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                StringBuilder builder = new StringBuilder("准备更新数据Exception");
                                                builder.append(e.getMessage());
                                                logText = builder.toString();
                                            }
                                        }
                                        Logger2.debug(logText);
                                    }
                                } else {
                                    String errorText;
                                    // Every code other than 3 takes this upload path, including
                                    // codes not named below.
                                    if (TextUtils.isEmpty(virtualUrl)) {
                                        errorText = "准备查询数据，但查找虚拟地址virtualUrl为空！";
                                    } else {
                                        // The virtual URL is resolved to the real endpoint. An
                                        // empty result ends the job with an error log, and nothing
                                        // is read from the database.
                                        String uploadUrl = DeviceInfoUtil.getUploadUrl(virtualUrl);
                                        if (!TextUtils.isEmpty(uploadUrl)) {
                                            NetworkState state = ConnectionManager.getInstance().getNetworkState();
                                            // A null state counts as connected, so only a known
                                            // disconnected state skips the upload. In that case
                                            // the rows stay stored for a later attempt.
                                            if (state != null && !state.connected) {
                                                errorText = "准备发送数据，但没有网络连接";
                                            } else {
                                                List<XNDBEventBean> events = null;
                                                try {
                                                    // Code 4 reads rows carrying either marker, whatever
                                                    // URL queued the job. An empty result also sets the
                                                    // report timer's state to 0 before returning. Other
                                                    // codes read only the rows for this virtual URL.
                                                    if (what == 4) {
                                                        events = XNDBEventDatabase.getInstance().getXNEventsDao().queryAllEvents("1", "2");
                                                        if (events == null || events.size() == 0) {
                                                            StringBuilder builder = new StringBuilder("15s查询数据数据，但从数据库读取的条数为0，不执行上报！15s定时器关闭,");
                                                            builder.append(uploadUrl);
                                                            Logger2.debug(builder.toString());
                                                            ReportTimer.getInstance().setState(0);
                                                            return;
                                                        }
                                                    } else {
                                                        events = XNDBEventDatabase.getInstance().getXNEventsDao().queryEvents(virtualUrl);
                                                    }
                                                } catch (Exception e) {
                                                    // A query exception leaves events null, which the
                                                    // next check treats the same as no rows.
                                                    e.printStackTrace();
                                                }
                                                if (events == null || events.size() == 0) {
                                                    StringBuilder builder = new StringBuilder("准备发送数据，但从数据库读取的条数为0，不执行上报！");
                                                    builder.append(uploadUrl);
                                                    Logger2.debug(builder.toString());
                                                    return;
                                                } else if (what == 0 && events.size() < 30) {
                                                    StringBuilder builder = new StringBuilder("准备发送数据，但只有");
                                                    builder.append(events.size());
                                                    builder.append("条，不满足30条上报条件，不执行上报！");
                                                    builder.append(uploadUrl);
                                                    Logger2.debug(builder.toString());
                                                    return;
                                                } else {
                                                    StringBuilder builder = new StringBuilder("准备发送数据，一共");
                                                    builder.append(events.size());
                                                    builder.append("条，开始上报！上报的类型=");
                                                    // The log labels codes 1, 0 and 4; code 2 and any
                                                    // other code print an empty label.
                                                    builder.append(what == 1 ? "上报实时事件" : what == 0 ? "上报非实时事件" : what == 4 ? "上报实时和非实时事件" : "");
                                                    builder.append("++++");
                                                    builder.append(uploadUrl);
                                                    Logger2.debug(builder.toString());
                                                    // Every registered AddParametersCallBack writes into
                                                    // this one map, which is later merged into each
                                                    // event's extra_event_map. Because they share the
                                                    // map, a later callback can overwrite a key set by
                                                    // an earlier one.
                                                    HashMap<String, Object> extraParams = new HashMap<>();
                                                    CallbackRegistry registry = CallbackRegistry.getInstance();
                                                    List<AddParametersCallBack> callbacks = registry.callbacks;
                                                    if (!(callbacks == null || callbacks.size() <= 0)) {
                                                        Iterator<AddParametersCallBack> callbackIterator = registry.callbacks.iterator();
                                                        while (callbackIterator.hasNext()) {
                                                            AddParametersCallBack callBack = callbackIterator.next();
                                                            if (callBack != null) {
                                                                callBack.onAddEventParameters(extraParams);
                                                            }
                                                        }
                                                    }
                                                    // Builds the common block sent once per request
                                                    // rather than once per event.
                                                    XNCommonParams commonParams = new XNCommonParams();
                                                    commonParams.setScreen_height("" + DeviceInfo.DeviceInfoHolder.INSTANCE.screenHeight);
                                                    StringBuilder widthBuilder = new StringBuilder("");
                                                    widthBuilder.append(DeviceInfo.DeviceInfoHolder.INSTANCE.screenWidth);
                                                    commonParams.setScreen_width(widthBuilder.toString());
                                                    // Upload time is the moment this request is built,
                                                    // not when the events were recorded.
                                                    commonParams.setUpload_time(TimeFormatUtil.format(System.currentTimeMillis()));
                                                    commonParams.setOs_system("1");
                                                    String osVersion = Build.VERSION.RELEASE;
                                                    // A null OS release or model is sent as "UnKnown";
                                                    // the model is trimmed otherwise.
                                                    if (osVersion == null) {
                                                        osVersion = "UnKnown";
                                                    }
                                                    commonParams.setOs_version(osVersion);
                                                    commonParams.setApp_version(AppConfigRoot.AppConfigHolder.INSTANCE.appVersion);
                                                    String model = Build.MODEL;
                                                    if (model == null) {
                                                        model = "UnKnown";
                                                    }
                                                    commonParams.setPhone_model(model.trim());
                                                    commonParams.setSdk_version("1.0.1.009");
                                                    commonParams.setMarket_name(AppConfigRoot.AppConfigHolder.INSTANCE.marketName);
                                                    DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.INSTANCE;
                                                    // Operator name and id, the encoded IMEI, the local
                                                    // device id and the inner old UUID are computed only
                                                    // while their cached field on the DeviceInfo
                                                    // singleton is empty. The cached value is then
                                                    // reused by later uploads.
                                                    if (TextUtils.isEmpty(deviceInfo.simOperatorName)) {
                                                        deviceInfo.simOperatorName = DeviceInfoUtil.getSimOperatorName(ConnectionManager.getInstance().context);
                                                    }
                                                    commonParams.setSim_operator_name(deviceInfo.simOperatorName);
                                                    if (TextUtils.isEmpty(deviceInfo.simOperatorId)) {
                                                        deviceInfo.simOperatorId = DeviceInfoUtil.getSimOperator(ConnectionManager.getInstance().context);
                                                    }
                                                    commonParams.setSim_operator_id(deviceInfo.simOperatorId);
                                                    // When the cached IMEI is empty, the original IMEI
                                                    // is read and stored, then encoded. An empty
                                                    // encoding is stored as null, which still counts as
                                                    // empty, so the next upload tries again.
                                                    if (TextUtils.isEmpty(deviceInfo.imei) && TextUtils.isEmpty(deviceInfo.imei = ImeiUtil.encode(deviceInfo.imeiOriginal = deviceInfo.getImeiOriginal()))) {
                                                        deviceInfo.imei = null;
                                                    }
                                                    commonParams.setImei(deviceInfo.imei);
                                                    commonParams.setImei_original(DeviceInfo.DeviceInfoHolder.INSTANCE.getImeiOriginal());
                                                    commonParams.setAndroid_id(DeviceInfo.DeviceInfoHolder.INSTANCE.androidId);
                                                    commonParams.setProduct_name(AppConfigRoot.AppConfigHolder.INSTANCE.productName);
                                                    commonParams.setApp_id(AppConfigRoot.AppConfigHolder.INSTANCE.appId);
                                                    commonParams.setUuid(DeviceInfo.DeviceInfoHolder.INSTANCE.getUuid());
                                                    commonParams.setOld_uuid(DeviceInfo.DeviceInfoHolder.INSTANCE.getOldUuid());
                                                    commonParams.setOaid(DeviceInfo.DeviceInfoHolder.INSTANCE.oaid);
                                                    if (TextUtils.isEmpty(deviceInfo.localDeviceId)) {
                                                        deviceInfo.localDeviceId = DeviceInfoUtil.getLocalDeviceId();
                                                    }
                                                    commonParams.setLocal_device_id(deviceInfo.localDeviceId);
                                                    commonParams.setSm_device_id(DeviceInfo.DeviceInfoHolder.INSTANCE.smDeviceId);
                                                    commonParams.setCdid(DeviceInfo.DeviceInfoHolder.INSTANCE.cdid);
                                                    commonParams.setSerial_number(Build.SERIAL);
                                                    commonParams.setXnid(DeviceInfo.DeviceInfoHolder.INSTANCE.xnid);
                                                    commonParams.setManufacturer(Build.MANUFACTURER);
                                                    String brand = Build.BRAND;
                                                    // A null brand becomes "UnKnown"; otherwise the
                                                    // brand is trimmed.
                                                    commonParams.putExtraString("brand", brand != null ? brand.trim() : "UnKnown");
                                                    commonParams.putExtraString("package_name", AppConfigRoot.AppConfigHolder.INSTANCE.packageName);
                                                    if (TextUtils.isEmpty(deviceInfo.oldUuidInner)) {
                                                        deviceInfo.oldUuidInner = DeviceInfoUtil.getInnerUuid(deviceInfo.oaid);
                                                    }
                                                    commonParams.putExtraString("old_uuid_inner", deviceInfo.oldUuidInner);
                                                    commonParams.putExtraString("app_version_code", AppConfigRoot.AppConfigHolder.INSTANCE.appVersionCode);
                                                    // Gson serializes the params bean, and the string is
                                                    // parsed back into a JSONObject so it can be nested
                                                    // under "common". If that put fails, "common" is
                                                    // left out of the request.
                                                    String commonJson = JsonUtil.GSON.toJson(commonParams);
                                                    JSONObject requestJson = new JSONObject();
                                                    try {
                                                        requestJson.put("common", JsonUtil.toJsonObject(commonJson));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    JSONArray eventArray = new JSONArray();
                                                    // Rows that are null or have an empty event string
                                                    // are left out of the array. Because the whole
                                                    // loaded list is deleted on success, those rows are
                                                    // removed along with the rest.
                                                    Iterator<XNDBEventBean> eventIterator = events.iterator();
                                                    while (eventIterator.hasNext()) {
                                                        XNDBEventBean bean = eventIterator.next();
                                                        if (bean != null) {
                                                            String event = bean.getEvent();
                                                            if (!TextUtils.isEmpty(event)) {
                                                                JSONObject eventJson = JsonUtil.toJsonObject(event);
                                                                JSONObject extraEventMap = null;
                                                                try {
                                                                    // get throws when the key is absent, which lands in
                                                                    // the catch and then the null check. An event
                                                                    // without extras therefore gets an empty map before
                                                                    // merging.
                                                                    extraEventMap = (JSONObject) eventJson.get("extra_event_map");
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                if (extraEventMap == null) {
                                                                    extraEventMap = new JSONObject();
                                                                }
                                                                try {
                                                                    eventJson.put("extra_event_map", mergeParams(extraParams, extraEventMap));
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                try {
                                                                    // These fields come from the current device and
                                                                    // network state at upload time and replace any
                                                                    // same-named values stored with the event. Network
                                                                    // type is detected once and then cached on the state
                                                                    // object.
                                                                    eventJson.put("ip", DeviceInfo.DeviceInfoHolder.INSTANCE.ip);
                                                                    NetworkState networkState = ConnectionManager.getInstance().getNetworkState();
                                                                    if (networkState != null) {
                                                                        eventJson.put("user_id", networkState.userId);
                                                                        eventJson.put("latitude", networkState.latitude);
                                                                        eventJson.put("longitude", networkState.longitude);
                                                                        eventJson.put("ua", networkState.userAgent);
                                                                        if (TextUtils.isEmpty(networkState.networkType)) {
                                                                            networkState.networkType = DeviceInfoUtil.getNetworkType(true);
                                                                        }
                                                                        eventJson.put("network_type", networkState.networkType);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // The event is added even if some of the puts above
                                                                // failed, so it may lack some fields.
                                                                eventArray.put(eventJson);
                                                            }
                                                        }
                                                    }
                                                    try {
                                                        requestJson.put("events", eventArray);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The request body has the shape {"common": {...},
                                                    // "events": [...]}; it is logged in full before
                                                    // sending.
                                                    String sendData = requestJson.toString();
                                                    Logger2.debug("准备发送数据，sendData:" + sendData);
                                                    XNResponse xnResponse = null;
                                                    // the payload is encrypted unless the config turns encryption off
                                                    if (!AppConfigRoot.AppConfigHolder.INSTANCE.disableEncryption) {
                                                        byte[] encrypted = new byte[0];
                                                        try {
                                                            // Encryption turns the JSON string into the bytes
                                                            // that are posted. They are decoded as UTF-8 only to
                                                            // be logged.
                                                            byte[] result = DataEncryptor.encrypt(sendData);
                                                            if (result != null) {
                                                                Logger2.debug("准备发送数据，sendData 加密:" + new String(result, "utf-8"));
                                                            }
                                                            encrypted = result;
                                                        } catch (Exception e) {
                                                            StringBuilder errorBuilder = new StringBuilder("准备发送数据，sendData加密异常:");
                                                            errorBuilder.append(e.getMessage());
                                                            Logger2.debug(errorBuilder.toString());
                                                            e.printStackTrace();
                                                        }
                                                        HttpClientManager clientManager = HttpClientManager.getInstance();
                                                        // If the client manager reports it is unavailable,
                                                        // no request is made and xnResponse stays null. The
                                                        // check after both branches treats that as a failed
                                                        // upload.
                                                        if (clientManager.isAvailable()) {
                                                            Request request = new Request.Builder().url(uploadUrl).post(RequestBody.create(HttpClientManager.MEDIA_TYPE, encrypted)).build();
                                                            // try-with-resources closes the response. A network
                                                            // error, an unreadable body or unparsable JSON sets
                                                            // xnResponse to null.
                                                            try (Response httpResponse = clientManager.getClient().newCall(request).execute()) {
                                                                String sendResult = httpResponse.body().string();
                                                                Logger2.info("发送结果是 sendResult = " + sendResult);
                                                                xnResponse = JsonUtil.fromJson(sendResult, XNResponse.class);
                                                            } catch (Exception e) {
                                                                xnResponse = null;
                                                                e.printStackTrace();
                                                                StringBuilder errorBuilder = new StringBuilder("发送结果是 sendResult = ");
                                                                errorBuilder.append(e.toString());
                                                                Logger2.debug(errorBuilder.toString());
                                                            }
                                                        }
                                                    } else {
                                                        HttpClientManager clientManager = HttpClientManager.getInstance();
                                                        if (clientManager.isAvailable()) {
                                                            // The unencrypted path posts the JSON string with
                                                            // the same media type and handles the response the
                                                            // same way.
                                                            Request request = new Request.Builder().url(uploadUrl).post(RequestBody.create(HttpClientManager.MEDIA_TYPE, sendData)).build();
                                                            try (Response httpResponse = clientManager.getClient().newCall(request).execute()) {
                                                                String sendResult = httpResponse.body().string();
                                                                Logger2.info("发送结果是 sendResult = " + sendResult);
                                                                xnResponse = JsonUtil.fromJson(sendResult, XNResponse.class);
                                                            } catch (Exception e) {
                                                                xnResponse = null;
                                                                e.printStackTrace();
                                                                StringBuilder errorBuilder = new StringBuilder("发送结果是 sendResult = ");
                                                                errorBuilder.append(e.toString());
                                                                Logger2.debug(errorBuilder.toString());
                                                            }
                                                        }
                                                    }
                                                    // On any failure the rows stay stored. A failed job
                                                    // with a code other than 2 queues code 2, carrying
                                                    // the resolved upload URL, after 3000 ms. A failing
                                                    // code-2 job schedules nothing more, so each failed
                                                    // batch gets at most one automatic retry.
                                                    if (xnResponse == null || !xnResponse.isSuccess()) {
                                                        Logger2.debug("失败了，3s后重新上报一次");
                                                        if (what != 2) {
                                                            thread.scheduleSend(uploadUrl, 2, 3000);
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    try {
                                                        // Only after the server reports success are exactly
                                                        // the uploaded rows deleted. Rows stored while the
                                                        // request was in flight are not in this list and
                                                        // remain. A delete exception is logged and leaves
                                                        // the rows, so they may be sent again.
                                                        XNDBEventDatabase.getInstance().getXNEventsDao().delete(events);
                                                        return;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            errorText = "准备发送数据，但上报地址url为空！";
                                        }
                                    }
                                    // Reached only by the empty virtual URL, the disconnected
                                    // network and the empty upload URL branches, each of which
                                    // logs at error level.
                                    Logger2.error(errorText);
                                }
                            }
                        }
                    };
                }
            }
        }
    }

    /**
     * Entry point for callers: queues request code what with url as its obj on the shared handler,
     * starting the thread and creating the handler first when needed. An empty url does nothing. A
     * delay of 0 or less posts at once, and anything larger posts after that many milliseconds.
     * For example, scheduleSend(u, 2, 3000) is the retry the handler queues after a failed upload.
     */
    public final void scheduleSend(String url, int what, int delayMillis) {
        if (!TextUtils.isEmpty(url)) {
            ensureStarted();
            initHandler();
            // The handler can still be null here if the thread failed to start, and then the
            // request is dropped silently.
            if (handler != null) {
                // Message.obtain takes a Message from Android's pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.what = what;
                message.obj = url;
                // The volatile field is read once into a local, so both send branches use the same
                // instance.
                Handler currentHandler = handler;
                if (delayMillis <= 0) {
                    currentHandler.sendMessage(message);
                } else {
                    currentHandler.sendMessageDelayed(message, delayMillis);
                }
            }
        }
    }

    /**
     * Synchronized so two callers cannot both see the thread as not alive and both call start.
     * Calling start on a thread that has already run throws IllegalThreadStateException. That
     * exception is caught and logged, and getLooper stays null, so no new handler is built.
     */
    public final synchronized void ensureStarted() {
        try {
            if (!isAlive()) {
                start();
            }
        } catch (Exception e) {
            Logger2.error("XNSendMessageThread启动异常:" + e.toString());
        }
    }
}
