package com.talvovan.analysis

import com.talvovan.analysis.xnplus.XNPlusApi
import com.talvovan.base.utils.runInCatch

/**
 * 点击埋点
 */
fun markClick(eventId: String, params: HashMap<String, Any>? = null) {
    // Type is added before the event is sent, so the click report carries it; each block fails
    // on its own without stopping the other.
    val clickParams = params?.let { HashMap(it) }
    runInCatch {
        clickParams?.let {
            // Set on a copy, so a reused caller's map never keeps this entry.
            it["type"] = "click"
        }
    }
    runInCatch {
        XNPlusApi.xnOnClick(eventId, clickParams)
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
