// Stand-in for the MSA OAID SDK's MdidSdkHelper (local AAR, not on a registry): this device has no
// OAID service, so InitSdk answers "device not supported" and calls no listener.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The MSA result code for "device not supported". */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
