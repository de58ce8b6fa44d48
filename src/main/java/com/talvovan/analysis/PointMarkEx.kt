package com.talvovan.analysis

import com.talvovan.analysis.xnplus.XNPlusApi
import com.talvovan.base.utils.runInCatch

/**
 * 点击埋点
 */
fun markClick(eventId: String, params: HashMap<String, Any>? = null) {
    // The event is sent before type is added, so the click report never carries the type entry;
    // each block fails on its own without stopping the other.
    runInCatch {
        XNPlusApi.xnOnClick(eventId, params)
    }
    runInCatch {
        params?.let {
            // Mutates the caller's map, so a reused map keeps this entry.
            params["type"] = "click"
        }
    }
}

/**
 * 自定义事件埋点
 */
fun markPoint(eventId: String, params: HashMap<String, Any>? = null) {
    runInCatch {
        XNPlusApi.xnOnCustomEvent(eventId, params)
    }
}
