/*
 * Lists recordings and plays them through one RMediaPlayer that every row shares. Each row's play
 * icon cycles through idle, playing and paused, and the current state is kept in the icon's view
 * tag. The row that starts playback takes over the player's progress and state callbacks. Selected
 * rows reveal a control area with previous, next and playback time, and taps on the more icon go
 * to an outside listener. stopPlayer ends playback if it is running, clears every selection and
 * redraws the list.
 */
package com.talvovan.voice.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.utils.DateUtils
import com.talvovan.voice.R
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RMediaPlayer

class RecordingAdapter(val context: Context) : BaseQuickAdapter<RecordData, BaseViewHolder?>(R.layout.item_recording_layout) {

    /**
     * Set through setOnMoreClickListener. While it is null, taps on the more icon do nothing.
     */
    private var listener: OnMoreClickListener? = null

    /**
     * A single player per adapter, created with the adapter's context and shared by all rows.
     */
    private var mediaPlayer: RMediaPlayer = RMediaPlayer(context)


    override fun convert(helper: BaseViewHolder?, item: RecordData) {
        // Control area that is visible only for selected items; see the isSelected check below.
        val cl = helper?.getView<ConstraintLayout>(R.id.cl_selected)
        val ivPlay = helper?.getView<ImageView>(R.id.iv_play)
        // tag: 0 = idle, 1 = playing, 2 = paused
        ivPlay?.tag = 0
        // The tag is reset at each bind, so a rebound view always starts idle, whatever it showed
        // before.
        ivPlay?.setOnClickListener {
            when {
                it.tag == 0 -> {
                    ivPlay.tag = 1
                    ivPlay.setImageResource(R.drawable.ic_list_play)

                    // The row that starts playing takes the progress listener, so updates go to
                    // it and not to a row bound later. Progress is divided by 1000 before
                    // formatting, e.g. 65000 becomes 65.
                    mediaPlayer.setPlaybackProgressListener { progress ->
                        helper?.setText(R.id.tv_play_time, DateUtils.timeConversion(progress / 1000))
                    }

                    // The start, completion and error callbacks are also taken by the row that
                    // starts playing and drive its play icon.
                    mediaPlayer.setOnMediaPlayerListener(object : RMediaPlayer.MediaPlayerListener {
                        override fun onStart() {
                            ivPlay?.tag = 1
                            ivPlay?.setImageResource(R.drawable.ic_list_play)
                        }

                        override fun onCompletion() {
                            ivPlay?.tag = 0
                            ivPlay?.setImageResource(R.drawable.ic_stop_small)

                        }

                        override fun onError() {
                            ivPlay?.tag = 0
                            ivPlay?.setImageResource(R.drawable.ic_stop_small)

                        }

                    })

                    mediaPlayer.onPlay(item.localUrl)
                }
                // Playing goes to paused, calling onPause with true. The else branch resumes with
                // false.
                it.tag == 1 -> {
                    ivPlay.tag = 2
                    ivPlay.setImageResource(R.drawable.ic_stop_small)

                    mediaPlayer.onPause(true)

                }
                else -> {
                    // Tag 2 (paused) goes back to playing.
                    ivPlay.tag = 1
                    ivPlay.setImageResource(R.drawable.ic_list_play)

                    mediaPlayer.onPause(false)
                }

            }

        }

        // Previous and next act on the shared player, not on this row's item.
        helper?.getView<ImageView>(R.id.iv_previous)?.setOnClickListener {
            mediaPlayer.onSkip(false)
        }

        helper?.getView<ImageView>(R.id.iv_next)?.setOnClickListener {
            mediaPlayer.onSkip(true)

        }

        helper?.getView<ImageView>(R.id.iv_more)?.setOnClickListener {
            // adapterPosition is read at tap time, so it reflects moves made after binding.
            listener?.onClick(helper.adapterPosition, item)
        }

        // The control area follows isSelected, which stopPlayer clears for every item.
        if (item.isSelected) {
            cl?.visibility = View.VISIBLE
        } else {
            cl?.visibility = View.GONE
        }

        // The time labels are filled only when duration is positive.
        if (item.duration > 0) {
            helper?.getView<TextView>(R.id.tv_time)?.text = DateUtils.timeConversion(item.duration)
        }

        helper?.setText(R.id.tv_name, item.fileName)?.setText(R.id.tv_date, DateUtils.longToString(item.updateDate, "yyyy/MM/dd   HH:mm"))

        if (item.duration > 0) {
            helper?.getView<TextView>(R.id.tv_total_time)?.text = DateUtils.timeConversion(item.duration)
        }

    }

    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.listener = listener
    }

    fun stopPlayer() {
        // onDestroy runs only while the player is playing. A paused player is not destroyed here.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.onDestroy()
        }
        data.forEach {
            it.isSelected = false
        }
        // The full redraw hides every control area and rebinds all rows, which also resets each
        // play icon to idle.
        notifyDataSetChanged()
    }

    /**
     * Receives the row position and item when a row's more icon is tapped.
     */
    interface OnMoreClickListener {
        fun onClick(position: Int, item: RecordData)
    }

}
