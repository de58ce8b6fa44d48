/*
 * Lists recordings for one of four actions (crop, merge, cut or local) and plays one recording at
 * a time with an Android MediaPlayer. The action type is set at construction or by setActionType,
 * and it decides which row controls are visible. Merge shows the checkbox and the selection mark,
 * while crop and cut show an action button with its label. Taps on the checkbox, play icon and
 * button go to the host's child-click listener. startPlay and stopPlay keep each item's isPlaying
 * flag in step with the player and redraw the affected row.
 */
package com.talvovan.voice.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.showToast
import com.talvovan.voice.R
import com.talvovan.voice.entity.RecordData
import com.orhanobut.logger.Logger

class VoiceAdapter(actionType: Int) : BaseQuickAdapter<RecordData, BaseViewHolder?>(R.layout.item_voice_layout) {

    /**
     * Holds the current player. It is null when nothing plays, because stopPlay releases it and
     * clears the field.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Starts at -1 until init copies the constructor argument. A value outside ActionType matches
     * no branch, so visibilities stay as the layout or an earlier bind left them.
     */
    var type = -1

    /**
     * Values for type; convert uses them to choose which row controls to show.
     */
    object ActionType {
        const val CROP = 0 //裁剪
        const val MERGE = 1 //合并
        const val CUT = 2 //分割
        const val LOCAL = 3 //本地文件

    }

    init {
        this.type = actionType
    }

    override fun convert(helper: BaseViewHolder?, item: RecordData) {
        helper?.addOnClickListener(R.id.fl_checked)
        helper?.addOnClickListener(R.id.image_play_state)
        helper?.addOnClickListener(R.id.tv_btn)

        val flagCheck = helper?.getView<FrameLayout>(R.id.fl_checked)

        // Only MERGE shows the checkbox frame.
        when (type) {
            ActionType.CROP -> {
                flagCheck?.visibility = View.GONE
            }
            ActionType.MERGE -> {
                flagCheck?.visibility = View.VISIBLE
            }
            ActionType.CUT -> {
                flagCheck?.visibility = View.GONE
            }
            ActionType.LOCAL -> {
                flagCheck?.visibility = View.GONE
            }
        }


        val flag = helper?.getView<ImageView>(R.id.image_flage)

        when (type) {
            ActionType.CROP -> {
                flag?.visibility = View.GONE
            }
            ActionType.MERGE -> {
                flag?.visibility = View.VISIBLE
            }
            ActionType.CUT -> {
                flag?.visibility = View.GONE
            }
            ActionType.LOCAL -> {
                flag?.visibility = View.GONE
            }
        }

        // The selection mark's image follows isSelected, although the mark is visible only in
        // MERGE.
        when (item.isSelected) {
            true -> {
                flag?.setImageResource(R.drawable.ic_state_selected)
            }
            false -> {
                flag?.setImageResource(R.drawable.ic_state_unselected)

            }
        }

        // The play icon follows isPlaying, which startPlay sets and stopPlay clears.
        when (item.isPlaying) {
            true -> {
                helper?.getView<ImageView>(R.id.image_play_state)?.setImageResource(R.drawable.icon_playing)

            }
            false -> {
                helper?.getView<ImageView>(R.id.image_play_state)?.setImageResource(R.drawable.icon_pause)
            }
        }

        val tvBtn = helper?.getView<TextView>(R.id.tv_btn)


        // Crop and cut show the button with their own label. Merge and local hide it.
        when (type) {
            ActionType.CROP -> {
                tvBtn?.visibility = View.VISIBLE
                tvBtn?.text = "裁 剪"
            }
            ActionType.MERGE -> {
                tvBtn?.visibility = View.GONE
            }
            ActionType.CUT -> {
                tvBtn?.visibility = View.VISIBLE
                tvBtn?.text = "分 割"

            }
            ActionType.LOCAL -> {
                tvBtn?.visibility = View.GONE
            }
        }


        helper?.setText(R.id.tv_name, item.fileName)?.setText(R.id.tv_date, DateUtils.longToString(item.updateDate, "yyyy/MM/dd   HH:mm"))

    }

    /**
     * Changing the type rebinds every row, so visibilities and button labels follow the new
     * action.
     */
    fun setActionType(actionType: Int) {
        this.type = actionType
        notifyDataSetChanged()

    }


    /**
     * 播放录音
     */
    fun startPlay(path: String, position: Int) {
        try {

            // The row is marked playing before the player is built. If setDataSource or prepare
            // throws, the catch calls stopPlay and clears the flag again.
            this.data[position].isPlaying = true
            notifyItemChanged(position)

            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(path)
            // prepare() runs synchronously; its prepared event still comes through the looper
            // afterwards, so the listener set next starts playback.
            mediaPlayer?.prepare()
            mediaPlayer?.setOnPreparedListener {
                mediaPlayer?.start()

            }
            // On completion, stopPlay releases the player and resets this row's icon.
            mediaPlayer?.setOnCompletionListener {
                stopPlay(position)
            }

        } catch (e: Exception) {
            // Any failure is logged, the player is released and the row is reset, and then a toast
            // says the file cannot be played.
            Logger.e(e.message.toString())
            stopPlay(position)
            showToast("文件损坏，无法播放")
        }
    }

    /**
     * 停止播放录音
     */
    fun stopPlay(position: Int) {
        // stop is called only while the player is playing, but release always runs. Once the field
        // is null, later calls only reset the row.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        // position must be a valid index into data, or this line throws.
        this.data[position].isPlaying = false
        notifyItemChanged(position)


    }


}
