/*
 * Callback for clicks inside a dialog, with or without an extra data object.
 */
package com.talvovan.base.weight.dialog.interfaces

import android.app.Dialog
import android.view.View

interface OnDialogClickedListener {

    //按钮或其他控件的点击
    fun onClick(view: View, dialog: Dialog)

    //按钮或其他控件的点击
    fun onClick(view: View, dialog: Dialog, data: Any?)
}
