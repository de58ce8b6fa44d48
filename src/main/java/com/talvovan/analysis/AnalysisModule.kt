/*
 * Runs analytics setup in two stages, handing the application to XNPlusManager's preInit and then
 * init, each only when the current process name equals the package name, so other processes skip
 * it.
 */
package com.talvovan.analysis

import com.talvovan.analysis.utils.ProcessUtil
import com.talvovan.analysis.xnplus.XNPlusManager
import com.talvovan.base.BaseApplication

object AnalysisModule {
    const val log = false

    fun preInit() {
        val context = BaseApplication.application
        val processName = ProcessUtil.getProcessName(context)
        if (processName == context.packageName) {
            XNPlusManager.preInit(context)
        }
    }

    fun init() {
        val context = BaseApplication.application
        val processName = ProcessUtil.getProcessName(context)
        if (processName == context.packageName) {
            XNPlusManager.init(BaseApplication.application)
        }
    }
}
