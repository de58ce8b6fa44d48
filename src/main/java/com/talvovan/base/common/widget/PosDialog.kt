/*
 * Shows a small image ad in the bottom-right corner that cannot be cancelled and leaves the rest
 * of the screen usable. As in AdDialog, setters fill imageUrl, position and webUrl before showing.
 * onCreate loads the image, wires the close icon to post a close event chosen by position and then
 * dismiss, and makes a tap on the image open webUrl through AppRouter and dismiss.
 */
package com.talvovan.base.common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talvovan.base.R
import com.talvovan.base.common.AppRouter
import com.talvovan.base.common.entity.PositionType
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_DOC_BOTTON_DIALOG_CLOSE
import com.talvovan.base.event.KEY_HOME_BOTTON_DIALOG_CLOSE
import com.talvovan.base.event.KEY_TOOL_BOTTON_DIALOG_CLOSE

class PosDialog(context: Context) : Dialog(context, R.style.right_dialog)
{
    var imageUrl = ""

    var webUrl = ""

    /**
     * Read when the close icon is clicked, so it can still change after the dialog is shown.
     */
    var position = 0

    var activity:Activity?=null

    var fragment:Fragment?=null

    private val imageView by lazy { findViewById<ImageView>(R.id.iv_ad_content) }

    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_ad_close) }

    private val view by lazy { findViewById<LinearLayout>(R.id.view) }

    override fun cancel()
    {
        super.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pos_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Sized to its content and placed at the bottom-right, unlike the full-screen AdDialog.
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM or Gravity.RIGHT)
        // A non-focusable window takes no key focus or soft keyboard, and touches outside its
        // bounds go to the window behind instead of being blocked.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.let {
            val layoutParams = it.attributes
            // verticalMargin is a fraction of the container height, so with bottom gravity 0.1f
            // lifts the dialog by a tenth: 200 px on a display 2000 px tall. The params are
            // assigned back because the change only takes effect on assignment.
            layoutParams.verticalMargin = 0.1f
            it.attributes = layoutParams
        }
        ivClose.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Close posts an event only for the home, file and app positions (5 to 7) but
                // dismisses for every value, including the default 0.
                when (position)
                {
                    PositionType.EVENT_HOME ->
                    {
                        EventBusManager.post(EventMessage(KEY_HOME_BOTTON_DIALOG_CLOSE))
                    }
                    PositionType.EVENT_FILE ->
                    {
                        EventBusManager.post(EventMessage(KEY_DOC_BOTTON_DIALOG_CLOSE))
                    }
                    PositionType.EVENT_APP ->
                    {
                        EventBusManager.post(EventMessage(KEY_TOOL_BOTTON_DIALOG_CLOSE))
                    }
                }
                dismiss()
            }
        })
        if (imageUrl.isNotEmpty())
        {
            val options = RequestOptions.bitmapTransform(
                RoundedCorners(8)
            )
            // Loaded once in onCreate, so imageUrl must be set before the first show.
            Glide.with(context).load(imageUrl).apply(options).into(imageView)
        }
        imageView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                when (position)
                {
                }
                // Navigates to webUrl and closes the dialog in one step, without any exit
                // animation.
                AppRouter.appStart(webUrl)
                dismiss()
            }
        })
    }

    /**
     * Returns this so the setters chain, e.g.
     * PosDialog(ctx).setUrl(img).setPosition(p).setAdWebUrl(link).show().
     */
    fun setUrl(url: String): PosDialog
    {
        this.imageUrl = url
        return this
    }

    fun setPosition(position: Int): PosDialog
    {
        this.position = position
        return this
    }

    fun setAdWebUrl(url: String): PosDialog
    {
        this.webUrl = url
        return this
    }
}
