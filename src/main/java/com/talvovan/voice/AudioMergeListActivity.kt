/*
 * Lists recordings so the user can pick several, review and reorder the picks in a bottom popup,
 * and join them with ffmpeg into one new WAV recording. initData loads fileList from
 * AudioMergeListPresenter into voiceAdapter, and each tick rebuilds selectedFileList, which
 * mergeSelectedAdapter shows in the popup. tvCount and tvCancle are checked only while at least
 * one file is picked, and their click handlers act only then. A merge that ffmpeg finishes with
 * exit code 0 is stored through ObjectBox and appended to the main list. Rows can also be played
 * and stopped through voiceAdapter, and onPause stops the last row tapped.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.cokus.wavelibrary.utils.PathUtils
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.LinearSpacesItemDecoration
import com.talvovan.base.utils.OnMultiClickListener
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.setCenterTitleBold
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.network.core.LoadingDialog
import com.talvovan.voice.adapter.MergeSelectedAdapter
import com.talvovan.voice.adapter.VoiceAdapter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.presenter.AudioMergeListPresenter
import com.talvovan.voice.utils.ffmpeg.FFmpegExecutor
import com.talvovan.voice.utils.ffmpeg.FFmpegListener
import com.talvovan.voice.utils.ffmpeg.merge

/**
 * 音频合并
 */
@Route(path = "/voice/audio_merge_list")
class AudioMergeListActivity : BaseMvpActivity<BasePresenter<*>>() {

    private val titleBar by lazy { findViewById<TitleBar>(R.id.titleBar) }
    private val tvCancle by lazy { findViewById<CheckedTextView>(R.id.tv_cancle) }
    internal val tvCount by lazy { findViewById<CheckedTextView>(R.id.tv_count) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    val voiceAdapter = VoiceAdapter(VoiceAdapter.ActionType.MERGE)
    /**
     * Holds the picked recordings; the code only clears, adds to and removes from it and never
     * reassigns it, so the instance handed to mergeSelectedAdapter at construction stays the same
     * object.
     */
    var selectedFileList: ArrayList<RecordData> = arrayListOf()
    val mergeSelectedAdapter = MergeSelectedAdapter(selectedFileList)
    /**
     * Replaced in initData; the tick handler uses an adapter position as an index into this list,
     * so it must match voiceAdapter's rows one for one.
     */
    var fileList: ArrayList<RecordData> = arrayListOf()
    /**
     * Stays null until the first showSelectedPop call; after that the same window is kept and
     * shown again.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Row last tapped for play or stop; -1 means no row has been tapped, which onPause checks
     * before stopping anything.
     */
    var currentPosition: Int = -1

    @SuppressLint("HandlerLeak")
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.e("lg", "handler=====" + msg.what)
        }
    }

    /**
     * 修改背景透明度
     */
    private fun backgroundAlpha(bgalpha: Float) {
        // Sets the alpha of the whole activity window: 0.4 dims it behind the popup, and the
        // dismiss listener sets it back to 1.
        val lp = window.attributes
        lp.alpha = bgalpha
        window.attributes = lp
    }

    private fun showSelectedPop(v: View) {
        // On later calls the already inflated layout is taken from the existing popup, so the
        // views looked up below are the ones wired up on the first call.
        val popView: View = popupWindow?.contentView ?: LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_merge_seleted, null, false)
        backgroundAlpha(0.4f)
        popView.measure(0, 0)
        val tvPopCount = popView.findViewById<CheckedTextView>(R.id.tv_pop_count)
        val tvPopCancle = popView.findViewById<CheckedTextView>(R.id.tv_pop_cancle)
        val popRecyclerView = popView.findViewById<RecyclerView>(R.id.pop_recyclerView)
        // The popup, its RecyclerView setup, the drag helper and the drag listener are created
        // only on the first call. Later calls reuse the window and the layout it shows.
        if (popupWindow == null) {
            // Full width, height of its content; the last argument makes the popup focusable, so
            // it takes touches and the Back key.
            popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            val manager = LinearLayoutManager(this)
            popRecyclerView.addItemDecoration(LinearSpacesItemDecoration(dip2px(16f).toInt()))
            popRecyclerView.layoutManager = manager
            popRecyclerView.adapter = mergeSelectedAdapter

            // 拖动排序
            val dragCallback: ItemDragAndSwipeCallback = ItemDragAndSwipeCallback(mergeSelectedAdapter)
            val touchHelper = ItemTouchHelper(dragCallback)
            touchHelper.attachToRecyclerView(popRecyclerView)
            // A long press starts a drag, and dragging reorders mergeSelectedAdapter's data, which
            // is the order tvCancle's handler reads to build the ffmpeg input list.
            mergeSelectedAdapter.enableDragItem(touchHelper)
            mergeSelectedAdapter.setToggleDragOnLongPress(true)
            // 漂浮面板item拖动监听
            mergeSelectedAdapter.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}
                override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) { mergeSelectedAdapter.notifyDataSetChanged() }
            })
        }
        if (popupWindow != null) { popupWindow?.setAnimationStyle(R.style.popupTopCorner) }
        if (popupWindow != null) { popupWindow!!.isOutsideTouchable = true }
        // With two picks this reads "(2)".
        tvPopCount.text = "查看已选 (" + selectedFileList.size + ") "
        tvPopCount.isChecked = true
        // These listeners are set again on every show and replace the earlier ones.
        tvPopCount.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) { if (popupWindow != null) popupWindow?.dismiss() }
        })
        tvPopCancle.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) { if (tvCount.isChecked) { showToast("合并") } }
        })
        mergeSelectedAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View, position: Int) {
                var item = adapter.data[position] as RecordData
                // Rows are matched by id because a position in the popup does not point to the
                // same row in the main list; each matching row is unticked and redrawn.
                for (i in voiceAdapter.data.indices) {
                    if ((voiceAdapter.data[i] as RecordData).id == item.id) {
                        (voiceAdapter.data[i] as RecordData).isSelected = false
                        voiceAdapter.notifyItemChanged(i)
                    }
                }
                // Removal uses RecordData equality on the item at the tapped popup position.
                selectedFileList.remove(adapter.data[position] as RecordData)
                // Removing the last pick resets both the popup and the bottom bar to the
                // nothing-picked state and closes the popup; otherwise both counts are refreshed,
                // so three picks minus one show "(2)".
                if (selectedFileList.size == 0) {
                    tvPopCancle.isChecked = false
                    tvPopCount.text = "查看已选"
                    tvPopCount.isChecked = false
                    tvCancle.isChecked = false
                    tvCount.text = "查看已选"
                    tvCount.isChecked = false
                    tvCancle.text = resources.getString(R.string.cancle)
                    if (popupWindow != null) popupWindow?.dismiss()
                } else {
                    tvPopCancle.isChecked = true
                    tvPopCount.text = "查看已选 (" + selectedFileList.size + ") "
                    tvPopCount.isChecked = true
                    tvCancle.isChecked = true
                    tvCount.text = "查看已选 (" + selectedFileList.size + ") "
                    tvCount.isChecked = true
                }
                mergeSelectedAdapter.notifyDataSetChanged()
            }
        })
        if (popupWindow != null) popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() { backgroundAlpha(1f); if (popupWindow != null) popupWindow?.dismiss() }
        })
        if (popupWindow != null) popupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_merge_list
    }

    override fun createPresenter(): BasePresenter<*> {
        return AudioMergeListPresenter()
    }

    override fun initData() {
        // The cast holds because createPresenter returns an AudioMergeListPresenter.
        fileList = (presenter as AudioMergeListPresenter).getData()
        voiceAdapter.setNewData(fileList)
    }

    override fun initView() {
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) { finish() }
        })
        titleBar.setTitleTextStyle(R.color.text_color, 20)
        titleBar.setTitleText("音频合并")
        titleBar.titleTextView.setCenterTitleBold()

        titleBar.setRightImageVisibility(true)
        titleBar.rightImageView.setImageResource(R.drawable.icon_list_search)
        titleBar.setRightImageClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                ARouter.getInstance().build("/app/search/").withInt("from",1).withTransition(R.anim.bottom_to_top, 0).navigation()
            }
        })
        tvCount.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Does nothing until something is picked; a tap while the popup is showing closes
                // it, and any other tap shows it.
                if (tvCount.isChecked) {
                    if (popupWindow == null) {
                        showSelectedPop(tvCount)
                    } else {
                        if (popupWindow!!.isShowing) {
                            if (popupWindow != null) { popupWindow?.dismiss() }
                        } else {
                            showSelectedPop(tvCount)
                        }
                    }
                }
            }
        })
        tvCancle.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (tvCount.isChecked) {
                    // 合并并且保存
                    val outFile = PathUtils.BASE_DIRECTORY+"output_" + System.currentTimeMillis() + ".wav"
                    var duration = 0
                    // 开始合并语音
                    var paths = mutableListOf<String>()
                    // Durations are summed for the new record, so clips of 3000 and 4500 give
                    // 7500; paths are taken in the popup's current order.
                    for (recordData in mergeSelectedAdapter.getData()) {
                        duration += recordData.duration
                        paths.add(recordData.localUrl)
                    }
                    val cmd = merge(paths, outFile)
                    // Both callbacks switch to the main thread through runOnUiThread because they
                    // touch the loading dialog and the adapter, whatever thread the executor calls
                    // them on.
                    FFmpegExecutor.execute(cmd, object : FFmpegListener{
                        override fun onStart() {
                            runOnUiThread {
                                LoadingDialog.showLoading(this@AudioMergeListActivity)
                            }
                        }
                        override fun onProgress(progress: Long, duration: Long) {}
                        // onEnd runs whatever the exit code is; only a merge ffmpeg made is saved.
                        override fun onEnd(code: Int, msg: String?) {
                            runOnUiThread {
                                LoadingDialog.cancelLoading()
                                // The loading dialog is closed first, so a non-zero exit code ends
                                // with the dialog gone and nothing saved or added to the list.
                                if (code != 0) return@runOnUiThread
                                // The result is saved first and then appended to the visible list.
                                val data = RecordData.create(outFile, duration, 2)
                                ObjectBox.save(RecordData::class.java, data)
                                showToast("合并成功")
                                voiceAdapter.addData(data)
                                voiceAdapter.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        })

        val manager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(LinearSpacesItemDecoration(dip2px(16f).toInt()))
        recyclerView.layoutManager = manager
        recyclerView.adapter = voiceAdapter
        voiceAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View, position: Int) {
                var item = adapter.data[position] as RecordData
                when (view.id) {
                    R.id.fl_checked -> {
                        // 存放选中到已选的文件
                        selectedFileList.clear()
                        var count = 0
                        // Example: with rows 0 and 2 ticked, tapping row 2 flips it off, count
                        // ends at 1 and selectedFileList holds only row 0.
                        for (index in fileList.indices) {
                            if (index == position) {
                                fileList[index].isSelected = !fileList[index].isSelected
                            }
                            if (fileList[index].isSelected) {
                                count++
                                selectedFileList.add(fileList[index])
                            }
                        }
                        voiceAdapter.notifyDataSetChanged()
                        mergeSelectedAdapter.notifyDataSetChanged()
                        // The checked state set here is what the tvCount and tvCancle handlers
                        // test before they act.
                        if (count > 0) {
                            tvCount.text = "查看已选 ($count) "
                            tvCount.isChecked = true
                            tvCancle.isChecked = true
                            tvCancle.text = resources.getString(R.string.merge)
                        } else {
                            tvCount.text = "查看已选"
                            tvCount.isChecked = false
                            tvCancle.isChecked = false
                            tvCancle.text = resources.getString(R.string.cancle)
                        }
                    }
                    R.id.image_play_state -> {
                        // Remembered so that onPause can stop this row.
                        currentPosition = position
                        // The row's isPlaying flag decides whether the tap stops or starts
                        // playback.
                        if (item.isPlaying) {
                            voiceAdapter.stopPlay(position)
                        } else {
                            voiceAdapter.startPlay(item.localUrl, position)
                        }
                    }
                    R.id.tv_btn -> {
                        showToast("分割")
                    }
                }
            }
        })
    }


    override fun onPause() {
        super.onPause()
        // Only the last row tapped is stopped; with no row tapped, currentPosition is still -1 and
        // nothing is called.
        if (currentPosition != -1) {
            voiceAdapter.stopPlay(currentPosition)
        }
    }
}
