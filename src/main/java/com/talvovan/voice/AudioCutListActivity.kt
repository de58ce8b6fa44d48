/*
 * Shows the recordings that can be split. It uses a VoiceAdapter in CUT mode and loads its data in
 * onResume, so the list is fetched again each time the screen returns to the foreground. A row's
 * play button toggles playback through the adapter and records the row, so onPause can stop it. A
 * row's button routes to the crop screen with the record and a source flag different from the crop
 * list's.
 */
package com.talvovan.voice

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.LinearSpacesItemDecoration
import com.talvovan.base.utils.dip2px
import com.talvovan.base.utils.setCenterTitleBold
import com.talvovan.base.weight.TitleBar
import com.talvovan.voice.adapter.VoiceAdapter
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.presenter.AudioCutListPresenter

/**
 * @description:音频分割，文件列表
 */
@Route(path = "/voice/audio_cut_list")
class AudioCutListActivity : BaseMvpActivity<BasePresenter<*>>() {
    private val titleBar: TitleBar by lazy {
        findViewById(R.id.titleBar)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }
    /**
     * CUT is the cut list; the crop list uses CROP with the same adapter.
     */
    val voiceAdapter = VoiceAdapter(VoiceAdapter.ActionType.CUT)
    var fileList = ArrayList<RecordData>()
    /**
     * -1 means no play button has been tapped yet. Otherwise it holds the last tapped row, which
     * may have stopped playing since.
     */
    var currentPosition = -1

    override fun getLayoutId() = R.layout.activity_audio_cut_list

    override fun createPresenter() = AudioCutListPresenter()

    /**
     * Left empty because onResume does the loading.
     */
    override fun initData() {

    }


    override fun initView() {
        titleBar.setBtnBackClickListener {
            finish()
        }
        titleBar.setTitleTextStyle(R.color.text_color, 20)
        titleBar.setTitleText("音频分割")
        titleBar.titleTextView.setCenterTitleBold()
        titleBar.setRightImageVisibility(true)
        titleBar.rightImageView.setImageResource(R.drawable.icon_list_search)
        titleBar.setRightImageClickListener {
            // The search screen gets from = 1, the same value the crop list sends.
            ARouter.getInstance().build("/app/search/").withInt("from", 1)
                .withTransition(R.anim.bottom_to_top, 0).navigation()
        }
        val linearLayoutManager = LinearLayoutManager(this)
        // Rows are spaced 16dp apart, converted to whole pixels.
        recyclerView.addItemDecoration(LinearSpacesItemDecoration(16f.dip2px().toInt()))
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = voiceAdapter
        voiceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val voiceBean = (adapter.data[position]) as RecordData
            when (view.id) {
                R.id.image_play_state -> {
                    // The position is stored before toggling, and a later tap on another row
                    // replaces it.
                    currentPosition = position
                    if (voiceBean.isPlaying) {
                        voiceAdapter.stopPlay(position)
                    } else {
                        voiceAdapter.startPlay(voiceBean.localUrl, position)
                    }
                }
                /*前往裁剪*/
                R.id.tv_btn -> {
                    // from_type "1" tells the crop screen that the record came from this list; the
                    // crop list sends "0".
                    ARouter.getInstance().build("/voice/crop")
                        .withString("from_type", "1")
                        .withSerializable("data", voiceBean).navigation()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the last tapped row on pause. The call is skipped only if no play button was ever
        // tapped.
        if (currentPosition != -1) {
            voiceAdapter.stopPlay(currentPosition)
        }
    }

    override fun onResume() {
        super.onResume()
        // The cast relies on createPresenter returning an AudioCutListPresenter. Each resume
        // replaces the adapter's data with a fresh list from the presenter.
        fileList = (presenter as AudioCutListPresenter).getData()
        voiceAdapter.setNewData(fileList)
    }
}
