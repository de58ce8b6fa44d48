/*
 * Shows a full-screen image ad that cannot be cancelled, set up through chained setters before it
 * is shown. onCreate inflates the layout, loads imageUrl with Glide and wires two click paths. The
 * close icon posts a close event chosen by position and then dismisses, animating out first for
 * some positions. Tapping the image posts the same event, opens webUrl through AppRouter and
 * dismisses. The three public fields are the state shared between the setters and the click
 * handlers.
 */
package com.talvovan.base.common.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talvovan.base.R
import com.talvovan.base.common.AppRouter
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.KEY_DOC_CENTER_DIALOG_CLOSE
import com.talvovan.base.event.KEY_HOME_CENTER_DIALOG_CLOSE
import com.talvovan.base.event.KEY_MY_CENTER_DIALOG_CLOSE
import com.talvovan.base.event.KEY_TOOL_CENTER_DIALOG_CLOSE

class AdDialog(context: Context) : Dialog(context, R.style.dialog) {
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; an empty value
     * skips loading and leaves the image view as the layout defines it.
     */
    var imageUrl = ""

    /**
     * Read when the image is tapped rather than at creation, so a change made after showing still
     * applies to the next tap.
     */
    var webUrl = ""

    /**
     * Picks which close event is posted and how the close icon behaves; the default -1 matches
     * none of the branches in either click handler.
     */
    var position = -1

    private val imageView by lazy { findViewById<ImageView>(R.id.iv_ad_content) }

    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_ad_close) }

    /**
     * Root container the exit animation runs on; animating this view keeps the dialog window open
     * until the animation finishes.
     */
    private val view by lazy { findViewById<LinearLayout>(R.id.view) }

    override fun cancel() {
        super.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_layout)
        // With both turned off, neither Back nor an outside tap closes the dialog, so the close
        // icon and the ad image are the ways out from within it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Positions 0 and 2 animate out before dismissing, while 3 and 4 dismiss at once;
                // in every branch the event is posted first, so subscribers hear of the close when
                // it starts.
                when (position) {
                    0 -> {
                        EventBusManager.post(EventMessage(KEY_HOME_CENTER_DIALOG_CLOSE))
                        val animation = AnimationUtils.loadAnimation(context, R.anim.translate_scale_dialog_out)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation) {
                                // Dismissing only once the animation ends lets it play; calling
                                // dismiss right after startAnimation would remove the window
                                // before it is drawn.
                                dismiss()
                            }

                            override fun onAnimationRepeat(animation: Animation) {

                            }

                            override fun onAnimationStart(animation: Animation) {

                            }

                        })
                        view.startAnimation(animation)
                    }
                    2 -> {
                        EventBusManager.post(EventMessage(KEY_DOC_CENTER_DIALOG_CLOSE))
                        val animation = AnimationUtils.loadAnimation(context, R.anim.translate_scale_dialog_out)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation) {
                                dismiss()
                            }

                            override fun onAnimationRepeat(animation: Animation) {

                            }

                            override fun onAnimationStart(animation: Animation) {

                            }

                        })
                        view.startAnimation(animation)
                    }
                    3 -> {
                        EventBusManager.post(EventMessage(KEY_TOOL_CENTER_DIALOG_CLOSE))
                        dismiss()
                    }
                    4 -> {
                        EventBusManager.post(EventMessage(KEY_MY_CENTER_DIALOG_CLOSE))
                        dismiss()
                    }
                }
            }
        })
        if (imageUrl.isNotEmpty()) {
            // Glide's RoundedCorners takes a radius in pixels, so 8 gives 8 px corners whatever
            // the screen density.
            val options = RequestOptions.bitmapTransform(
                RoundedCorners(8)
            )
            Glide.with(context).load(imageUrl).apply(options).into(imageView)
        }
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The image tap posts the same close event as the close icon before navigating, so
                // subscribers see both exits alike.
                when (position) {
                    0 -> {
                        EventBusManager.post(EventMessage(KEY_HOME_CENTER_DIALOG_CLOSE))
                    }
                    2 -> {
                        EventBusManager.post(EventMessage(KEY_DOC_CENTER_DIALOG_CLOSE))
                    }
                    3 -> {
                        EventBusManager.post(EventMessage(KEY_TOOL_CENTER_DIALOG_CLOSE))
                    }
                    4 -> {
                        EventBusManager.post(EventMessage(KEY_MY_CENTER_DIALOG_CLOSE))
                    }
                }
                // webUrl is passed as set, then the dialog closes without the exit animation.
                AppRouter.appStart(webUrl)
                dismiss()
            }
        })
    }

    /**
     * Each setter returns this so calls can be chained, e.g.
     * AdDialog(ctx).setUrl(img).setAdPosition(0).setAdWebUrl(link).show().
     */
    fun setUrl(url: String):AdDialog{
        this.imageUrl = url
        return this
    }

    fun setAdPosition(position:Int):AdDialog{
        this.position = position
        return this
    }

    fun setAdWebUrl(url: String):AdDialog{
        this.webUrl = url
        return this
    }

}
