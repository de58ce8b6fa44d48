/*
 * Drives a recording screen: one button cycles through start, stop and resume by its view tag.
 * onTick keeps the shown timer and the duration in step, and the save button stores the recording
 * under a chosen name. initView wires the title bar, the wave surface and both buttons, then calls
 * initAudio. onPause stops recording and applies the same save rule when the screen is left.
 */
package com.talvovan.voice

import android.graphics.PixelFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.text.StringHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.weight.TitleBar
import com.talvovan.network.core.LoadingDialog
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.utils.RecentDoc
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * <pre>
 *      desc   : 录音界面
 * </pre>
 */
@Route(path = "/voice/recording")
class VoiceActivity : BaseAudioActivity() {
    private val surfaceView: WaveSurfaceView by lazy { findViewById(R.id.waveSurfaceView) }
    private val tvVoiceTimer: TextView by lazy { findViewById(R.id.tv_voice_timer) }//录音计时
    private val btnVoice: ImageView by lazy { findViewById(R.id.iv_voice) }
    private val btnSave: ImageView by lazy { findViewById(R.id.iv_save) }


    override fun getLayoutId(): Int {
        return R.layout.activity_voice
    }


    /**
     * Stores the elapsed seconds for the save checks below and posts the timer text to the UI
     * thread, so the view is updated correctly whichever thread calls this.
     */
    override fun onTick(seconds: Int) {
        //录音时间
        duration = seconds
        runOnUiThread {
            //设置定时器显示时间
            tvVoiceTimer.text = DateUtils.timeConversion(seconds)
        }
    }

    /**
     * Seconds recorded so far, as last reported by onTick; read by both save checks and written
     * into the stored record.
     */
    private var duration = 0


    override fun initData() {

    }

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).apply {
            setTitleText("录音助手")
            setBtnBackClickListener(object : TitleBar.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        }

        //TODO 录音数据展示
        setSurfaceView(surfaceView)

        //TODO Tag
        StringHelper.setViewTag(btnVoice, "btnVoice", 0);

        //TODO 开始录音或停止录音
        btnVoice.setOnClickListener {
            btnSave.visibility = View.INVISIBLE
            // The tag picks the action: 0 starts recording, 1 resumes it and 2 stops it; cases 0
            // and 1 set the tag to 2 so the next tap stops.
            when (btnVoice.tag) {
                0 -> {
                    btnVoice.tag = 2//正在录音
                    // Starts only when there is no wave canvas yet or it is not already recording,
                    // so a repeated tap does not start a second recording.
                    if (waveCanvas != null) {
                        if (waveCanvas?.isRecording == false) {
                            startAudio()
                        }
                    } else {
                        startAudio()
                    }
                }
                1 -> {
                    btnVoice.tag = 2//正在录音
                    //TODO 继续录音
                    restart()
                }
                2 -> {
                    //TODO 点击停止录音
                    StringHelper.setViewTag(btnVoice, "btnVoice", 1);
                    stopAudio()
                    // Save appears only after more than five seconds: a duration of 5 keeps it
                    // hidden, 6 shows it.
                    if (duration > 5) {
                        btnSave.visibility = View.VISIBLE
                    }
                }
            }
            //更新图标
            setImageResource(btnVoice)
        }

        //TODO 完成录音
        btnSave.setOnClickListener {
            LoadingDialog.showLoading(this)
            rename(object : RenameCallBack {
                override fun callback(name: String) {
                    // The record takes the chosen name with the current path and duration; it is
                    // saved and cached before saveFile runs in the background coroutine.
                    val record = RecordData.create(name, path, duration, 0)
                    ObjectBox.save(RecordData::class.java, record)

                    //TODO 缓存
                    RecentDoc.setFileDoc(record)

                    GlobalScope.launch {
                        saveFile()
                        cancel()
                    }
                }
            })

        }

        //TODO 初始化配置
        surfaceView.line_off = 20;
        // Draws the surface above the window with a transparent format, so the layout behind the
        // waveform stays visible.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSPARENT)
        //TODO 录音初始化
        initAudio()
    }


    override fun onPause() {
        super.onPause()
        if (btnVoice.tag == 0) {
            btnVoice.tag = 0
        } else {
            //TODO Tag
            StringHelper.setViewTag(btnVoice, "btnVoice", 1);
        }
        //TODO 停止录音
        stopAudio()
        //TODO 显示完成录音按钮
        if (duration > 5) btnSave.visibility = View.VISIBLE
        //TODO 更新图标
        setImageResource(btnVoice)
    }

}
