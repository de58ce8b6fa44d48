/*
 * Contract for a dialog helper: show builds from a builder and returns the Dialog, which may be
 * null, then dismiss, cancel or query it.
 */
package com.talvovan.base.weight.dialog.interfaces

import android.app.Dialog

import com.talvovan.base.weight.dialog.base.BaseDialogBuilder

interface BaseDialogInterface {

    /**
     * @param 功能：显示
     */
    fun show(baseDialogBuilder: BaseDialogBuilder<*, *>): Dialog?

    /**
     * @param 功能：消失
     */
    fun dismissDialog()

    /**
     * @param 功能：取消
     */
    fun cancelDialog()

    fun dialogIsShow(): Boolean
}
