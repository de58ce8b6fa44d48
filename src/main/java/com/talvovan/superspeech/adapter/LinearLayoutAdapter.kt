/*
 * Binds RecordData items into list rows and plays one recording at a time through a shared
 * MediaPlayer. The type field, set at construction or through setActionType, decides in convert
 * which row controls show. startPlay and stopPlay share the mediaPlayer field, and each one sets
 * the row's isPlaying flag and then refreshes that row so convert redraws its play icon.
 */
package com.talvovan.superspeech.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.utils.DateUtils
import com.talvovan.superspeech.R
import com.talvovan.voice.entity.RecordData

class LinearLayoutAdapter(actionType: Int) :
    BaseQuickAdapter<RecordData, BaseViewHolder>(R.layout.item_linear_layout) {

    /**
     * Holds one of the ActionType values and is read on every convert call, so a change shows only
     * once rows are rebound.
     */
    var type = 0//0隐藏选择框 1编辑 2首页
    private var listener: OnMoreClickListener? = null
    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.listener = listener
    }

    /**
     * Only one player is held at a time, and stopPlay sets the field back to null after releasing
     * it.
     */
    var mediaPlayer: MediaPlayer? = null

    init {
        type = actionType
    }

    object ActionType {
        const val DEFAULT = 0
        const val EDIT = 1
        const val HOME = 2
    }

    /**
     * With DEFAULT, the checkbox frame and flag are gone and the more button shows. With EDIT, the
     * frame and flag show and the more button is gone. With HOME, all three are gone.
     */
    override fun convert(viewHolder: BaseViewHolder?, recordData: RecordData) {
        // Clicks on these two children go to the adapter's child-click listener, not to
        // OnMoreClickListener.
        viewHolder?.addOnClickListener(R.id.fl_checked)
        viewHolder?.addOnClickListener(R.id.fl_image)
        viewHolder?.getView<FrameLayout>(R.id.fl_checked)?.let {
            when (type) {
                ActionType.DEFAULT, ActionType.HOME -> {
                    it.visibility = View.GONE
                }
                else -> it.visibility = View.VISIBLE
            }

        }

        viewHolder?.getView<ImageView>(R.id.iv_more)?.let {
            when (type) {
                ActionType.EDIT, ActionType.HOME -> {
                    it.visibility = View.GONE
                }
                else -> it.visibility = View.VISIBLE
            }
            // The position is read when the click happens, so it matches the row's place in the
            // list at that time.
            it.setOnClickListener { listener?.onClick(viewHolder.adapterPosition, recordData) }
        }

        viewHolder?.getView<ImageView>(R.id.image_flage)?.let {
            when (type) {
                ActionType.DEFAULT, ActionType.HOME -> {
                    it.visibility = View.GONE
                }
                else -> it.visibility = View.VISIBLE
            }
            if (recordData.isSelected)
                it.setImageResource(R.mipmap.ic_state_selected)
            else
                it.setImageResource(R.mipmap.ic_state_unselected)
        }

        viewHolder?.getView<TextView>(R.id.tv_type)?.let {
            // fileType values 0 to 4 each pick a label resource, and any other value sets no text.
            when (recordData.fileType) {
                0 -> {
                    it.text = this.mContext.resources.getString(R.string.recorder)
                }
                1 -> {
                    it.text = this.mContext.resources.getString(R.string.real_time_tts)
                }
                2 -> {
                    it.text = this.mContext.resources.getString(R.string.audio_merge)
                }
                3 -> {
                    it.text = this.mContext.resources.getString(R.string.audio_crop)
                }
                4 -> {
                    it.text = this.mContext.resources.getString(R.string.audio_cut)
                }
            }
        }

        viewHolder?.getView<ImageView>(R.id.image_file)?.let {
            if (recordData.isPlaying)
                it.setImageResource(R.drawable.icon_playing)
            else
                it.setImageResource(R.drawable.icon_pause)

        }

        viewHolder?.getView<TextView>(R.id.tv_time)?.let {
            // A duration of zero or less leaves the time text untouched.
            if (recordData.duration > 0)
                it.text = DateUtils.timeConversion(recordData.duration)
        }


        // Names longer than ten characters are cut: "abcdefghijklmn" (14) becomes "abcdefghij...",
        // while a name of exactly 10 characters stays as it is.
        val fileName = if (recordData.fileName.length > 10)
            "${recordData.fileName.substring(0, 10)}..."
        else recordData.fileName

        viewHolder?.setText(R.id.tv_name, fileName)?.setText(
            R.id.tv_date,
            DateUtils.longToString(recordData.updateDate, "yyyy/MM/dd   HH:mm")
        )
    }


    interface OnMoreClickListener {

        fun onClick(position: Int, item: RecordData)
    }

    /**
     * Rebinds every row so the visibility rules in convert take effect for the new type.
     */
    fun setActionType(actionType: Int) {
        type = actionType
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into data, because the flag is set before the player is
     * created.
     */
    fun startPlay(path: String, position: Int) {
        this.data[position].isPlaying = true
        notifyItemChanged(position)

        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(path)
        // prepare() runs synchronously on the calling thread and throws if the path can't be read.
        mediaPlayer?.prepare()
        mediaPlayer?.setOnPreparedListener {
            mediaPlayer?.start()
        }

        // On completion, stopPlay releases the player and clears the same row's flag.
        mediaPlayer?.setOnCompletionListener {
            stopPlay(position)
        }

    }

    fun stopPlay(position: Int) {
        mediaPlayer?.let {
            // stop() is called only while the player is playing, but release runs in every case.
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            mediaPlayer = null
        }
        // This runs even when no player exists, so the row's icon is reset either way.
        this.data[position].isPlaying = false
        notifyItemChanged(position)
    }

}
