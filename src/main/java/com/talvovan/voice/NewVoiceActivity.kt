/*
 * Runs a continuous-recording screen: a record button cycles through start, pause and resume, a
 * waveform view shows the live audio, and a list shows the recordings already stored in ObjectBox.
 * Recording is driven through methods inherited from BaseAudioActivity; `onTick` feeds back the
 * elapsed seconds, which set the time label, decide when Save is enabled and stop non-VIP users at
 * 60 seconds. Saving creates a `RecordData`, stores it, and then runs `saveFile` in a coroutine.
 * Row taps keep a single selection, and the row "more" dialog offers crop, share, delete,
 * speech-to-text and translate.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.text.StringHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.ShareFileUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.weight.TitleBar
import com.talvovan.base.weight.dialog.CommonDialogBuilder
import com.talvovan.network.core.LoadingDialog
import com.talvovan.voice.adapter.RecordingAdapter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import com.talvovan.voice.weight.RecordMoreDialog
import com.orhanobut.logger.Logger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * ARouter uses this path to open the screen from other modules.
 */
@Route(path = "/voice/new_recording")
class NewVoiceActivity : BaseAudioActivity() {
    /**
     * These views are looked up on first access, so they must not be read before the layout has
     * been inflated.
     */
    private val surfaceView: WaveSurfaceView by lazy { findViewById(R.id.waveSurfaceView) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_record_name) }
    private val tvTime: TextView by lazy { findViewById(R.id.tv_record_time) }
    lateinit var recordingAdapter: RecordingAdapter
    /**
     * Elapsed seconds of the current recording, as last reported by `onTick`. It gates Save,
     * triggers the non-VIP cutoff and is stored in the saved record.
     */
    private var duration = 0
    lateinit var context: Activity


    /**
     * Asks for confirmation and only then deletes the row at `position`. The item is taken from
     * the adapter when this method is called, not when the user confirms. On confirm it is stamped
     * with the current time, removed from ObjectBox and from the adapter's list, and the whole
     * list is redrawn.
     */
    private fun delete(position: Int) {
        val deleteData = ArrayList<RecordData>()
        deleteData.add(recordingAdapter.data[position])
        CommonDialogBuilder(this)
                .withType("3")
                .withTitle("删除").withTitleBlod(true)
                .withTitleColor(resources.getColor(R.color.color_19191A)).withTitleSize(17f)
                .withMessage("确认删除该文档吗？")
                .withMessageColor(resources.getColor(R.color.color_313233)).withMessageSize(16f)
                .withCancleColor(resources.getColor(R.color.color_313233)).withCancleSize(17f).withNegative("取消") { v, dialog -> dialog.dismiss() }
                .withConfirmColor(resources.getColor(R.color.color_18191A)).withConfirmSize(17f).withConfirmBlod(true).withPositive("确定") { v, dialog ->
                    for (i in 0 until deleteData.size) {
                        deleteData[i].updateDate = System.currentTimeMillis()
                        ObjectBox.remove(RecordData::class.java, deleteData[i])
                    }
                    recordingAdapter.data.removeAll(deleteData)
                    recordingAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }.show()
    }

    /**
     * Read from preferences on every access, with false as the default, so a change in VIP status
     * applies at the next tick.
     */
    private val isVip: Boolean
        get() = SpHelper.get("is_vip", false) as Boolean

    override fun getLayoutId(): Int {
        return R.layout.activity_new_voice
    }

    @SuppressLint("ResourceType")
    override fun initView() {

        // Kept so that listener objects, where `this` is the listener, can pass the activity to
        // `LoadingDialog`.
        context = this
        recordingAdapter = RecordingAdapter(this)
        val mLayoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.divider)?.let { itemDecoration.setDrawable(it) }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = recordingAdapter
        findViewById<TitleBar>(R.id.titleBar).setTitleText("持续录音")


        // A no-op listener still makes the view clickable, so while this overlay is visible it
        // takes taps instead of letting them reach the views behind it.
        findViewById<View>(R.id.view).setOnClickListener { }
        findViewById<TitleBar>(R.id.titleBar).setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // The record button's click handler branches on this view's tag, so the tag is set before
        // the first tap can happen.
        StringHelper.setViewTag(findViewById(R.id.iv_voice), "iv_voice", 0)
        //录音
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any list item that is playing is stopped before the recording state changes.
                recordingAdapter.stopPlayer()
                // Button state lives in the image view's tag. 0 starts a new recording, 1 pauses
                // it and 2 calls restart().
                if (findViewById<ImageView>(R.id.iv_voice).tag == 0) {
                    Logger.e("开始录音------------")
                    findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_recording_pause)
                    findViewById<ImageView>(R.id.iv_voice).tag = 1
                    findViewById<LinearLayout>(R.id.ll_recording).visibility = View.VISIBLE
                    findViewById<View>(R.id.view).visibility = View.VISIBLE
                    // A new recording starts only when there is no wave canvas yet or it is not
                    // recording. Save stays disabled while audio is being captured.
                    if (waveCanvas == null || waveCanvas?.isRecording == false) {
                        startAudio()
                        findViewById<TextView>(R.id.tv_save).isEnabled = false
                        findViewById<TextView>(R.id.tv_save).setTextColor(resources.getColor(R.color.color_D8DBE0))
                    }
                } else if (findViewById<ImageView>(R.id.iv_voice).tag == 1) {
                    Logger.e("暂停录音------------")
                    findViewById<ImageView>(R.id.iv_voice).tag = 2
                    findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_recording_continue)
                    stopAudio()
                    // Save is enabled only after more than 5 seconds, so a pause at exactly 5
                    // seconds leaves it disabled.
                    if (duration > 5) {
                        findViewById<TextView>(R.id.tv_save).isEnabled = true
                        findViewById<TextView>(R.id.tv_save).setTextColor(resources.getColor(R.color.color_006FFF))
                    }

                } else if (findViewById<ImageView>(R.id.iv_voice).tag == 2) {
                    Logger.e("重新开始录音------------")
                    StringHelper.setViewTag(findViewById(R.id.iv_voice), "iv_voice", 1)
                    findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_recording_pause)
                    restart()
                    // Resuming disables Save again until the next pause.
                    findViewById<TextView>(R.id.tv_save).isEnabled = false
                    findViewById<TextView>(R.id.tv_save).setTextColor(resources.getColor(R.color.color_D8DBE0))
                }

            }
        })

        //保存录音
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Save puts the screen back in its idle state (panel and overlay hidden, button
                // tag 0 with the idle icon) before storing anything.
                findViewById<LinearLayout>(R.id.ll_recording).visibility = View.GONE
                findViewById<View>(R.id.view).visibility = View.GONE
                StringHelper.setViewTag(findViewById(R.id.iv_voice), "iv_voice", 0)
                findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_voice)
                LoadingDialog.showLoading(context)

                val title = DateUtils.getToday() + "-持续录音"
                // The record gets the inherited `path` and the current `duration`. It is saved to
                // ObjectBox and made the recent document before `saveFile` runs.
                val fileDoc = RecordData.create(title, path, duration, 0)
                ObjectBox.save(RecordData::class.java, fileDoc)
                RecentDoc.setFileDoc(fileDoc)
                // `cancel()` cancels this coroutine's own scope once `saveFile` returns.
                GlobalScope.launch {
                    saveFile()
                    cancel()
                }
            }
        })

        // Keeps exactly one row selected and redraws only the rows that changed. For example, if
        // row 2 is selected and row 5 is tapped, `oldPosition` becomes 2, only row 5 is marked
        // selected, and rows 5 and 2 are refreshed.
        recordingAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val list = adapter.data as ArrayList<Any>
                var oldPosition = -1
                for (i in 0 until list.size) {
                    if ((list[i] as RecordData).isSelected) {
                        oldPosition = i
                    }

                    (list[i] as RecordData).isSelected = i == position
                }
                adapter.notifyItemChanged(position)
                if (oldPosition != -1) {
                    adapter.notifyItemChanged(oldPosition)
                }

            }
        })
        recordingAdapter.setOnMoreClickListener(object : RecordingAdapter.OnMoreClickListener {
            override fun onClick(position: Int, item: RecordData) {
                recordingAdapter.stopPlayer()
                // The item is captured when the dialog opens and is passed to the crop,
                // speech-to-text and translate screens as the serializable extra "data".
                val data = recordingAdapter.data[position]

                RecordMoreDialog.newInstance(this@NewVoiceActivity)
                        .setCutOnClickListener(object : RecordMoreDialog.OnItemClickListener {
                            override fun onClick(dialog: RecordMoreDialog) {
                                ARouter.getInstance().build("/voice/crop").withString("from_type", "0").withSerializable("data", data).navigation()
                                dialog.dismiss()
                            }
                        })
                        .setShareOnClickListener(object : RecordMoreDialog.OnItemClickListener {
                            override fun onClick(dialog: RecordMoreDialog) {
                                ShareFileUtils.shareFile(this@NewVoiceActivity, item.localUrl)
                                dialog.dismiss()
                            }
                        })
                        .setDeleteOnClickListener(object : RecordMoreDialog.OnItemClickListener {
                            override fun onClick(dialog: RecordMoreDialog) {
                                delete(position)
                                dialog.dismiss()
                            }
                        })
                        .setToTextOnClickListener(object : RecordMoreDialog.OnItemClickListener {
                            override fun onClick(dialog: RecordMoreDialog) {
                                ARouter.getInstance().build("/voice/deal_with").withSerializable("data", data).navigation()
                                dialog.dismiss()
                            }
                        })
                        .setTranslateOnClickListener(object : RecordMoreDialog.OnItemClickListener {
                            override fun onClick(dialog: RecordMoreDialog) {
                                ARouter.getInstance().build("/voice/translate").withSerializable("data", data).navigation()
                                dialog.dismiss()
                            }
                        })
            }

        })

        //声音波形
        setSurfaceView(surfaceView)
        surfaceView.setLine_off(20)

        // Drawing the surface on top of the window with a translucent pixel format lets the layout
        // behind it show through the waveform.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

        initAudio()
        tvName.text = DateUtils.getToday() + "持续录音"
        tvTime.text = "00:00:00"


    }


    /**
     * `duration` is written on the calling thread, while every view change is posted to the UI
     * thread through `runOnUiThread`.
     */
    override fun onTick(seconds: Int) {
        duration = seconds
        runOnUiThread {
            tvTime.text = DateUtils.timeConversion(seconds)
            // Non-VIP users are stopped after 60 seconds of recording
            if (!isVip && duration >= 60) {
                // This matches the paused state the button handler sets: tag 2 shows the continue
                // icon, so the next tap calls `restart()`. Save is enabled here without the
                // 5-second check because 60 seconds already passes it.
                StringHelper.setViewTag(findViewById(R.id.iv_voice), "iv_voice", 2)
                findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_recording_continue)
                findViewById<TextView>(R.id.tv_save).setTextColor(resources.getColor(R.color.color_006FFF))
                findViewById<TextView>(R.id.tv_save).isEnabled = true
                stopAudio()

            }
        }
    }

    /**
     * Loads all stored recordings and migrates any with `fileType` -1: empty content becomes 0,
     * otherwise 1. Each changed record is saved back. The list then goes to the adapter unchanged,
     * even if the query returned null.
     */
    override fun initData() {
        val list = ObjectBox.queryAll(RecordData::class.java)
        if (null != list) {
            for (i in list.indices) {
                val item: RecordData = list[i]
                if (item.fileType == -1) {
                    if (EmptyUtil.isEmpty(item.content)) {
                        item.fileType = 0
                    } else {
                        item.fileType = 1
                    }
                    ObjectBox.save(RecordData::class.java, item)
                }

            }
        }
        recordingAdapter.setNewData(list)

    }


    override fun onPause() {
        super.onPause()
        // An idle button (tag 0) keeps its tag; any other state is set to 2, paused, so the next
        // tap resumes. Audio is stopped either way when the activity leaves the foreground.
        if (findViewById<ImageView>(R.id.iv_voice).tag == 0) {
            // Setting the same value again leaves the idle button untouched.
            findViewById<ImageView>(R.id.iv_voice).tag = 0
        } else {
            StringHelper.setViewTag(findViewById(R.id.iv_voice), "iv_voice", 2)
            findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_recording_continue)
        }

        // This runs even when the button was idle.
        stopAudio()
    }
}
