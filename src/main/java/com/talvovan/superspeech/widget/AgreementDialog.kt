/*
 * Shows a two-button agreement dialog whose title, body, text size and button labels are gathered
 * by chained setters and pushed into the views only once, in onCreate. onCreate inflates the
 * layout, sets the window to four fifths of the screen width, then initData copies the stored
 * values into lazily found views and initListener wires the buttons. Text and label setters
 * therefore take effect only if called before the dialog is first shown. Listeners are read when a
 * button is clicked, so they can still be set later.
 */
package com.talvovan.superspeech.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.talvovan.superspeech.R

class AgreementDialog(context: Context) : Dialog(context, R.style.dialog) {
    companion object {
        fun newInstance(context: Context): AgreementDialog {
            return AgreementDialog(context)
        }
    }

    interface OnClickListener {
        fun onClick(dialog: AgreementDialog)
    }

    /**
     * Each view is looked up on first use and then cached. The first use is in initData, after
     * setContentView has inflated the layout.
     */
    private val tvTitle by lazy {
        findViewById<TextView>(R.id.tv_title_agreement_dialog)
    }

    private val tvContent by lazy {
        findViewById<TextView>(R.id.tv_content_agreement_dialog)
    }

    private val btnDisagree by lazy {
        findViewById<Button>(R.id.btn_disagree)
    }
    private val btnAgree by lazy {
        findViewById<Button>(R.id.btn_agree)
    }

    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null

    /**
     * A null or empty title hides the title view entirely instead of showing blank space.
     */
    private var title: String? = ""
    private var content: String? = ""
    /**
     * When set, this replaces any plain string content, because initData applies it after the
     * string.
     */
    private var contentSpanned: SpannableString? = null
    private var agreeBtnText: String? = ""
    private var disagreeBtnText: String? = ""
    /**
     * Zero or less keeps the layout's own size. A positive value goes to TextView.textSize, which
     * reads it as sp.
     */
    private var contentSize: Int = 0

    private val mContext: Context = context

    private fun initData() {
        if (title?.isNotEmpty() == true) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        if (content?.isNotEmpty() == true) {
            tvContent.text = content
        }
        // Link movement is enabled only for spanned content, so clickable spans in the body
        // respond to taps.
        if (contentSpanned != null) {
            tvContent.text = contentSpanned
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
        if (contentSize > 0) {
            tvContent.textSize = contentSize.toFloat()
        }
        if (agreeBtnText?.isNotEmpty() == true) {
            btnAgree.text = agreeBtnText
        }
        if (disagreeBtnText?.isNotEmpty() == true) {
            btnDisagree.text = disagreeBtnText
        }
    }

    /**
     * Neither button closes the dialog itself. A null listener makes the click do nothing, and a
     * listener must call dismiss to close it.
     */
    private fun initListener() {
        btnAgree.setOnClickListener {
            positiveListener?.onClick(this)
        }
        btnDisagree.setOnClickListener {
            negativeListener?.onClick(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agreement)
        val mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = mWindowManager.defaultDisplay
        // Dialog takes four fifths of the screen width
        val width = (display.width * 4) / 5
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither the back key nor an outside touch closes the dialog, so only a button listener
        // can close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initData()
        initListener()
    }

    fun setTitle(title: String): AgreementDialog {
        this.title = title
        return this
    }

    fun setContent(content: SpannableString): AgreementDialog {
        this.contentSpanned = content
        return this
    }

    /**
     * Stores both values. textSize is applied only when it is greater than zero.
     */
    fun setContent(content: SpannableString, textSize: Int): AgreementDialog {
        this.contentSpanned = content
        this.contentSize = textSize
        return this
    }

    /**
     * The plain string is ignored whenever spanned content is also set.
     */
    fun setContent(content: String): AgreementDialog {
        this.content = content
        return this
    }

    fun setContent(content: String, textSize: Int): AgreementDialog {
        this.content = content
        this.contentSize = textSize
        return this
    }

    fun setPositiveButton(listener: OnClickListener): AgreementDialog {
        this.positiveListener = listener
        return this
    }

    /**
     * The label is applied only if it is non-empty; otherwise the layout's default button text
     * stays.
     */
    fun setPositiveButton(text: String, listener: OnClickListener): AgreementDialog {
        this.positiveListener = listener
        this.agreeBtnText = text
        return this
    }

    fun setNegativeButton(listener: OnClickListener): AgreementDialog {
        this.negativeListener = listener
        return this
    }

    fun setNegativeButton(text: String, listener: OnClickListener): AgreementDialog {
        this.negativeListener = listener
        this.disagreeBtnText = text
        return this
    }
}
