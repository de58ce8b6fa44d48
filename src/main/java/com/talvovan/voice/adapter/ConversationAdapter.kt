/*
 * Shows conversation entries in two layouts, type 0 on the left and type 1 on the right, each with
 * copy, play and delete controls. convert binds the texts and hooks each control to onCopy, onPlay
 * or onDelete. All rows share one RMediaPlayer, and onDelete keeps the database, the backing list
 * and the displayed rows in step.
 */
package com.talvovan.voice.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.utils.showToast
import com.talvovan.voice.R
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.Conversation
import com.talvovan.voice.utils.RMediaPlayer
import com.orhanobut.logger.Logger
import java.util.ArrayList

class ConversationAdapter(val context: Context, val data: ArrayList<Conversation>) :
    BaseMultiItemQuickAdapter<Conversation, BaseViewHolder>(data) {

    /**
     * One player for every row; each onPlay call registers its own listener on it, tied to the
     * button that started playback.
     */
    private val player = RMediaPlayer(context)


    /**
     * Maps each item type to its layout; convert binds only these two types and leaves any other
     * row empty.
     */
    init {
        addItemType(0, R.layout.item_conversation_layout_1)
        addItemType(1, R.layout.item_conversation_layout_2)
    }


    fun onCopy(text: String?) {
        // Null or empty text returns before the clipboard is touched, so there is no blank clip
        // and no toast.
        if (TextUtils.isEmpty(text)) {
            return
        }
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        manager.setPrimaryClip(clipData)
        showToast("已复制到剪切板")
    }


    fun onDelete(position: Int) {
        // layoutPosition is negative once a row is no longer laid out, so taps on such a row are
        // ignored.
        if (position < 0) {
            return
        }
        try {
            // Removes from the database first: if that throws, the list and screen stay unchanged
            // and the error is only logged. Removing from the list before notifying keeps adapter
            // positions consistent.
            ObjectBox.remove(Conversation::class.java, data[position])
            data.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("item delete==" + e.message)
        }
    }

    fun onPlay(path: String?, view: CompoundButton) {
        player.onPlay(path)
        //TODO 监听播放事件
        player.setOnMediaPlayerListener(object : RMediaPlayer.MediaPlayerListener {
            override fun onStart() {

            }

            // When playback finishes or fails, the button that started it is unchecked, so it can
            // be pressed again.
            override fun onCompletion() {
                view.isChecked = false
            }

            override fun onError() {
                view.isChecked = false
            }
        })
    }


    override fun convert(helper: BaseViewHolder, item: Conversation?) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_original_left, item?.originalContent)
                helper.setText(R.id.tv_target_left, item?.targetContent)
                //TODO 复制内容
                helper.getView<ImageView>(R.id.iv_copy_left).setOnClickListener {
                    onCopy(item?.targetContent)
                }
                //TODO 播放
                helper.getView<RadioButton>(R.id.btn_play_left).setOnCheckedChangeListener { view, state ->
                    //TODO 音频路径为空
                    if (TextUtils.isEmpty(item?.path)) {
                        view?.isChecked = false
                        return@setOnCheckedChangeListener
                    }
                    //TODO 若状态已经保存,播放音频
                    if (state && item != null && item.isSaved) {
                        onPlay(item.path, view)
                    }
                }
                //TODO 删除
                helper.getView<ImageView>(R.id.iv_delete_left).setOnClickListener { onDelete(helper.layoutPosition) }
            }
            1 -> {
                helper.setText(R.id.tv_original_right, item?.originalContent)
                helper.setText(R.id.tv_target_right, item?.targetContent)
                //TODO 复制内容
                helper.getView<ImageView>(R.id.iv_copy_right).setOnClickListener { onCopy(item?.targetContent) }
                //TODO 播放
                helper.getView<RadioButton>(R.id.btn_play_right).setOnCheckedChangeListener { view, state ->
                    //TODO 音频路径为空
                    if (TextUtils.isEmpty(item?.path)) {
                        view?.isChecked = false
                        return@setOnCheckedChangeListener
                    }
                    //TODO 若状态已经保存,播放音频
                    if (state && item != null && item.isSaved) {
                        onPlay(item.path, view)
                    }
                }
                //TODO 删除
                helper.getView<ImageView>(R.id.iv_delete_right).setOnClickListener { onDelete(helper.layoutPosition) }
            }
            else -> {
            }
        }
    }
}
