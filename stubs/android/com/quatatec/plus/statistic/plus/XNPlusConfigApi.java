// Stand-in for the XNPlus statistics SDK's XNPlusConfigApi (private SDK, no registry): settings
// are kept, init marks it started; nothing is collected or uploaded.
package com.quatatec.plus.statistic.plus;

import android.app.Application;
import java.util.ArrayList;

public class XNPlusConfigApi {
    private static final XNPlusConfigApi INSTANCE = new XNPlusConfigApi();

    private String appId = "";
    private String marketName = "";
    private String productName = "";
    private String userId = "";
    private XNPlusUploadMode uploadMode = XNPlusUploadMode.MODE_DEBUG;
    private final ArrayList<Class<?>> blacklist = new ArrayList<>();
    private Application application;
    private boolean started;

    public static XNPlusConfigApi getInstance() {
        return INSTANCE;
    }

    public XNPlusConfigApi setAppId(String appId) { this.appId = appId; return this; }

    public XNPlusConfigApi setMarketName(String marketName) { this.marketName = marketName; return this; }

    public XNPlusConfigApi setProductName(String productName) { this.productName = productName; return this; }

    public XNPlusConfigApi setUserId(String userId) { this.userId = userId; return this; }

    public XNPlusConfigApi setUploadUrlMode(XNPlusUploadMode mode) { this.uploadMode = mode; return this; }

    public XNPlusConfigApi setBlacklistActivity(ArrayList<? extends Class<?>> activities) {
        blacklist.clear();
        blacklist.addAll(activities);
        return this;
    }

    public void preInit(Application application) {
        this.application = application;
    }

    public void init() {
        started = true;
    }
}
