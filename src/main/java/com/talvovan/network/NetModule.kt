/*
 * Starts the shared HTTP setup using the app context and the API base URL.
 */
package com.talvovan.network

import com.talvovan.base.BaseApplication
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.network.core.HttpHelper

object NetModule {
    fun init() {
        HttpHelper.init(BaseApplication.context, API_BASE_URL)
    }
}
