/*
 * Shows the recordings that can be cropped. initData loads the list once from the presenter and
 * hands it to a VoiceAdapter in CROP mode. A tap on a row's play button toggles playback through
 * the adapter and records that row, so onPause can stop it. A tap on the row's button routes to
 * the crop screen with the record and a source flag. The search icon opens the shared search
 * screen.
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
import com.talvovan.voice.presenter.AudioCropListPresenter

/**
 * @description:音频裁剪，文件列表
 */
@Route(path = "/voice/audio_crop_list")
class AudioCropListActivity : BaseMvpActivity<BasePresenter<*>>() {
    private val titleBar: TitleBar by lazy {
        findViewById(R.id.titleBar)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }
    /**
     * CROP is the crop list; AudioCutListActivity uses CUT with the same adapter class.
     */
    val voiceAdapter: VoiceAdapter = VoiceAdapter(VoiceAdapter.ActionType.CROP)
    /**
     * Replaced by the presenter's list in initData; it starts empty.
     */
    var fileList = ArrayList<RecordData>()
    /**
     * -1 means no play button has been tapped yet. Otherwise it holds the last row whose play
     * button was tapped, whether or not that row is still playing.
     */
    var currentPosition = -1

    override fun getLayoutId() = R.layout.activity_audio_crop_list

    override fun createPresenter() = AudioCropListPresenter()

    override fun initData() {
        // The cast holds only because createPresenter returns an AudioCropListPresenter. The list
        // is not reloaded on return, unlike the cut list, which reloads in onResume.
        fileList = (presenter as AudioCropListPresenter).getData()
        voiceAdapter.setNewData(fileList)
    }

    override fun initView() {
        titleBar.setBtnBackClickListener {
            finish()
        }
        titleBar.setTitleTextStyle(R.color.text_color, 20)
        titleBar.setTitleText("音频裁剪")
        titleBar.titleTextView.setCenterTitleBold()
        titleBar.setRightImageVisibility(true)
        titleBar.rightImageView.setImageResource(R.drawable.icon_list_search)
        titleBar.setRightImageClickListener {
            // The search screen gets from = 1, the same value the cut list sends.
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
                    // The position is stored before toggling. Only one position is kept, so
                    // tapping a second row replaces the first.
                    currentPosition = position
                    if (voiceBean.isPlaying) {
                        voiceAdapter.stopPlay(position)
                    } else {
                        voiceAdapter.startPlay(voiceBean.localUrl, position)
                    }
                }
                /*前往裁剪*/
                R.id.tv_btn -> {
                    // from_type "0" marks this list as the source; the cut list sends "1". The
                    // whole RecordData goes as a Serializable.
                    ARouter.getInstance().build("/voice/crop")
                        .withString("from_type", "0")
                        .withSerializable("data", voiceBean).navigation()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the last tapped row when the screen leaves the foreground. It is skipped only when
        // no play button was ever tapped.
        if (currentPosition != -1) {
            voiceAdapter.stopPlay(currentPosition)
        }
    }

}
