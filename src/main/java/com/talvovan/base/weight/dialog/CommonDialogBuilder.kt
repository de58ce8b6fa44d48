package com.talvovan.base.weight.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.talvovan.base.utils.dip2px
import com.talvovan.base.weight.dialog.base.BaseDialogBuilder

/**
 * A small centred dialog: a title, then either a message (type "3", confirm) or a text box (type
 * "5", input), and the cancel / confirm buttons. The input's text is the data handed to a
 * three-argument positive listener. A button only closes the dialog through its listener.
 */
class CommonDialogBuilder(context: Context) : BaseDialogBuilder<CommonDialogBuilder, Dialog>(context) {

    private class Style(var color: Int = Color.BLACK, var size: Float = 16f, var bold: Boolean = false)

    private var type = "3"
    private var title = ""
    private val titleStyle = Style(size = 17f, bold = true)
    private var message = ""
    private val messageStyle = Style(color = Color.DKGRAY)
    private var inputHint = ""
    private val inputStyle = Style()
    private var inputHintColor = Color.GRAY
    private var inputBgColor = Color.TRANSPARENT
    private var inputTouch: View.OnTouchListener? = null
    private var negativeText = "取消"
    private val negativeStyle = Style(color = Color.DKGRAY, size = 17f)
    private var negative: ((View, Dialog) -> Unit)? = null
    private var positiveText = "确定"
    private val positiveStyle = Style(size = 17f)
    private var positive: ((View, Dialog, Any?) -> Unit)? = null

    fun withType(type: String) = self { this.type = type }
    fun withTitle(title: String) = self { this.title = title }
    fun withTitleBlod(bold: Boolean) = self { titleStyle.bold = bold }
    fun withTitleColor(color: Int) = self { titleStyle.color = color }
    fun withTitleSize(size: Float) = self { titleStyle.size = size }
    fun withMessage(message: String) = self { this.message = message }
    fun withMessageColor(color: Int) = self { messageStyle.color = color }
    fun withMessageSize(size: Float) = self { messageStyle.size = size }
    fun withInputHint(hint: String) = self { inputHint = hint }
    fun withInpputSize(size: Float) = self { inputStyle.size = size }
    fun withInputColor(color: Int) = self { inputStyle.color = color }
    fun withInputHintColor(color: Int) = self { inputHintColor = color }
    fun withInputBgColor(color: Int) = self { inputBgColor = color }
    fun withInputClick(listener: View.OnTouchListener) = self { inputTouch = listener }
    fun withCancleColor(color: Int) = self { negativeStyle.color = color }
    fun withCancleSize(size: Float) = self { negativeStyle.size = size }
    fun withNegative(text: String, listener: (View, Dialog) -> Unit) = self { negativeText = text; negative = listener }
    fun withConfirmColor(color: Int) = self { positiveStyle.color = color }
    fun withConfirmSize(size: Float) = self { positiveStyle.size = size }
    fun withConfirmBlod(bold: Boolean) = self { positiveStyle.bold = bold }
    fun withPositive(text: String, listener: (View, Dialog) -> Unit) = self { positiveText = text; positive = { v, d, _ -> listener(v, d) } }
    fun withPositive(text: String, listener: (View, Dialog, Any?) -> Unit) = self { positiveText = text; positive = listener }

    override fun create(): Dialog {
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = dip2px(20f).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = dip2px(12f) }
        }
        root.addView(text(title, titleStyle).apply { setPadding(pad, pad, pad, pad / 2) })
        var input: EditText? = null
        if (type == "5") {
            input = EditText(context).apply {
                hint = inputHint
                setHintTextColor(inputHintColor)
                setTextColor(inputStyle.color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, inputStyle.size)
                setSingleLine()
                background = GradientDrawable().apply { setColor(inputBgColor); cornerRadius = dip2px(4f) }
                setPadding(pad / 2, pad / 2, pad / 2, pad / 2)
                inputTouch?.let { setOnTouchListener(it) }
            }
            root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(pad, pad / 2, pad, pad / 2) })
        } else {
            root.addView(text(message, messageStyle).apply { setPadding(pad, pad / 2, pad, pad / 2) })
        }
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val cancel = text(negativeText, negativeStyle)
        val confirm = text(positiveText, positiveStyle)
        cancel.setOnClickListener { v -> negative?.invoke(v, d) }
        confirm.setOnClickListener { v -> positive?.invoke(v, d, input?.text?.toString()) }
        listOf(cancel, confirm).forEach {
            it.setPadding(0, pad, 0, pad)
            buttons.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(buttons)
        d.setContentView(root)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return d
    }

    private fun text(value: String, style: Style) = TextView(context).apply {
        text = value
        gravity = Gravity.CENTER
        setTextColor(style.color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.size)
        if (style.bold) typeface = Typeface.DEFAULT_BOLD
    }
}
