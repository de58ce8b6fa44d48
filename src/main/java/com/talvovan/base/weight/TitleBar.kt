/*
 * A RelativeLayout that inflates a title bar into itself and exposes its back icon, left text,
 * title, right text and right icon. Every constructor stores the context and then calls init, so
 * the lateinit views are bound before any setter runs. Text setters hide their view for null or
 * empty text. Style setters skip values of zero or below, so their defaults leave the current
 * style unchanged. Click setters wrap the listener in OnMultiClickListener and pass the TitleBar
 * itself, not the tapped child, to the callback.
 */
package com.talvovan.base.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talvovan.base.R
import com.talvovan.base.utils.OnMultiClickListener

/**
 * 自定义组件：标题栏
 * 包含 后退按钮、左边标题、右边标题、标题、右边按钮
 */

class TitleBar : RelativeLayout {

    /**
     * Used to inflate the layout and to resolve color resources in the style setters.
     */
    private lateinit var mContext: Context
    private lateinit var btnBack: ImageView
    private lateinit var titleText: TextView
    private lateinit var rightText: TextView
    private lateinit var rightImage: ImageView
    private lateinit var leftText: TextView

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init()
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this view, so root is the
     * TitleBar and each lookup searches its own children.
     */
    private fun init() {
        val root =
            LayoutInflater.from(mContext).inflate(R.layout.view_title_bar_layout, this, true)
        btnBack =  root.findViewById(R.id.iv_back)
        leftText = root.findViewById(R.id.tv_left)
        titleText =  root.findViewById(R.id.tv_title)
        rightText =  root.findViewById(R.id.tv_right)
        rightImage =  root.findViewById(R.id.iv_right)
    }

    fun getBtnBack(): ImageView {
        return btnBack
    }

    fun getLeftTextView(): TextView {
        return leftText
    }

    val rightImageView: ImageView
        get() = rightImage

    fun getRightTextView(): TextView {
        return rightText
    }

    val titleTextView: TextView get() = titleText

    /**
     * Returns the same view as the property above; the JvmName keeps this function's JVM name from
     * clashing with the property's generated getTitleTextView getter.
     */
    @JvmName("titleTextView")
    fun getTitleTextView(): TextView {
        return titleText
    }

    /**
     * 返回按钮的 onClickListener
     */
    fun setBtnBackClickListener(listener: OnClickListener?) {
        // Forces the back icon visible, even when the listener is null; a tap then does nothing.
        btnBack.visibility = View.VISIBLE
        btnBack.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // this@TitleBar is needed because a bare this would be the anonymous listener
                // object.
                listener?.onClick(this@TitleBar)
            }
        })
    }

    fun setLeftText(text: String?) {
        // The old text is left in place and is only hidden.
        if (text == null || text.isEmpty()) {
            leftText.visibility = View.GONE
        } else {
            leftText.text = text
            leftText.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the back and right-image setters, this does not change visibility, so the left text
     * stays hidden if setLeftText hid it.
     */
    fun setLeftTextOnClickListener(listener: OnClickListener?) {
        leftText.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                listener?.onClick(this@TitleBar)
            }
        })
    }

    /**
     * setTextSize(Float) uses sp, so setLeftTextStyle(size = 16) sets 16sp and leaves the color
     * unchanged.
     */
    fun setLeftTextStyle(colorResId: Int = 0, size: Int = 0) {
        if (colorResId > 0) {
            leftText.setTextColor(ContextCompat.getColor(mContext,colorResId))
        }
        if (size > 0) {
            leftText.setTextSize( size.toFloat())
        }

    }


    /**
     * Shows the icon with its current image; the overload below also replaces the image.
     */
    fun setRightImageClickListener(listener: OnClickListener?) {
        rightImage.visibility = View.VISIBLE
        rightImage.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                listener?.onClick(this@TitleBar)
            }
        })
    }


    fun setRightImageVisibility(visible: Boolean) {
        if (visible) {
            rightImage.visibility = View.VISIBLE
        } else {
            rightImage.visibility = View.GONE
        }
    }

    /**
     * Null or empty text hides the view.
     */
    fun setRightText( text : String?) {
        if (text == null || text.isEmpty()) {
            rightText.visibility = View.GONE
        } else {
            rightText.visibility = View.VISIBLE
            rightText.text = text
        }
    }

    /**
     * Does not change visibility; call setRightText with non-empty text for the view to be
     * tappable.
     */
    fun setRightTextOnClickListener(listener: OnClickListener?) {
        rightText.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                listener?.onClick(this@TitleBar)
            }
        })
    }

    /**
     * Same rules as setLeftTextStyle: zero or negative values are skipped, and the size is in sp.
     */
    fun setRightTextStyle(colorResId: Int = 0, size: Int = 0) {
        if (colorResId > 0) {
            rightText.setTextColor(ContextCompat.getColor(mContext,colorResId))
        }
        if (size > 0) {
            rightText.setTextSize(size.toFloat())
        }

    }

    fun setRightTextVisibility(visible: Boolean) {
        if (visible) {
            rightText.visibility = View.VISIBLE
        } else {
            rightText.visibility = View.GONE
        }
    }

    /**
     * Returns the title view even when it was hidden, so the caller can style it further.
     */
    fun setTitleText( text :String?): TextView {
        if (text == null || text.isEmpty()) {
            titleText.visibility = View.GONE
        } else {
            titleText.visibility = View.VISIBLE
            titleText.text = text
        }
        return titleText
    }

    fun setTitleTextStyle(colorResId: Int = 0, size: Int = 0) {
        if (colorResId > 0) {
            titleText.setTextColor(ContextCompat.getColor(mContext,colorResId))
        }
        if (size > 0) {
            titleText.setTextSize(size.toFloat())
        }
    }

    //重载

    fun setBtnBackClickListener(resId: Int, listener: OnClickListener?) {
        // Sets the image before showing it, so the old icon never appears.
        btnBack.setImageResource(resId)
        btnBack.visibility = View.VISIBLE
        btnBack.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                listener?.onClick(this@TitleBar)
            }
        })
    }

    fun setRightImageClickListener(resId: Int, listener: OnClickListener?) {
        rightImage.setImageResource(resId)
        rightImage.visibility = View.VISIBLE
        rightImage.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                listener?.onClick(this@TitleBar)
            }
        })
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda; view is always the TitleBar.
     */
    fun interface OnClickListener {
        fun onClick(view: View)
    }
}
