package com.talvovan.base.weight.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.talvovan.base.R
import com.talvovan.base.utils.dip2px
import com.talvovan.base.weight.dialog.base.BaseDialogBuilder

/**
 * The app's confirm dialog: type "3" shows a title and a message, type "5" a title and a text
 * field whose text the confirm button hands on as its data.
 */
class CommonDialogBuilder<T>(context: Context) : BaseDialogBuilder<CommonDialogBuilder<T>, T>(context) {

    private var message = ""
    private var messageColor = Color.DKGRAY
    private var messageSize = 16f

    private var inputHint = ""
    private var inputSize = 16f
    private var inputColor = Color.BLACK
    private var inputHintColor = Color.GRAY
    private var inputBgColor = Color.TRANSPARENT
    private var inputTouch: View.OnTouchListener? = null

    fun withMessage(message: String) = apply { this.message = message }

    fun withMessageColor(color: Int) = apply { messageColor = color }

    fun withMessageSize(size: Float) = apply { messageSize = size }

    fun withInputHint(hint: String) = apply { inputHint = hint }

    fun withInpputSize(size: Float) = apply { inputSize = size }

    fun withInputColor(color: Int) = apply { inputColor = color }

    fun withInputHintColor(color: Int) = apply { inputHintColor = color }

    fun withInputBgColor(color: Int) = apply { inputBgColor = color }

    fun withInputClick(listener: View.OnTouchListener) = apply { inputTouch = listener }

    /** Confirm callback that names the type of the data it gets. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("withTypedPositive")
    fun <V> withPositive(text: String, listener: (View, Dialog, V?) -> Unit) =
        super.withPositive(text) { view: View, dialog: Dialog, data: T? -> listener(view, dialog, data as V?) }

    @SuppressLint("ClickableViewAccessibility")
    override fun show(): Dialog {
        val dialog = Dialog(context, R.style.dialog)
        val pad = dip2px(20f).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = dip2px(12f) }
        }
        root.addView(label(title, titleColor, titleSize, titleBold).apply { setPadding(pad, pad, pad, pad / 2) })
        val input = if (type == "5") EditText(context).apply {
            hint = inputHint
            textSize = inputSize
            setTextColor(inputColor)
            setHintTextColor(inputHintColor)
            background = GradientDrawable().apply { setColor(inputBgColor); cornerRadius = dip2px(6f) }
            setPadding(pad / 2, pad / 2, pad / 2, pad / 2)
            setSingleLine()
            inputTouch?.let { setOnTouchListener(it) }
        } else null
        val body: View = input ?: label(message, messageColor, messageSize, false)
        root.addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(pad, 0, pad, pad) })
        val buttons = LinearLayout(context)
        val cancel = label(cancelText, cancelColor, cancelSize, false)
        val confirm = label(confirmText, confirmColor, confirmSize, confirmBold)
        for (button in listOf(cancel, confirm)) {
            button.setPadding(0, pad / 2, 0, pad / 2)
            buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(buttons)
        cancel.setOnClickListener { negativeListener?.invoke(it, dialog) }
        confirm.setOnClickListener {
            positiveListener?.invoke(it, dialog)
            @Suppress("UNCHECKED_CAST")
            positiveDataListener?.invoke(it, dialog, input?.text?.toString() as T?)
        }
        dialog.setContentView(root)
        dialog.window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

    private fun label(text: String, color: Int, size: Float, bold: Boolean) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        textSize = size
        gravity = Gravity.CENTER
        if (bold) typeface = Typeface.DEFAULT_BOLD
    }
}

/** Builder for callers that don't name a data type: the confirm button's data is Any. */
fun CommonDialogBuilder(context: Context) = CommonDialogBuilder<Any>(context)
