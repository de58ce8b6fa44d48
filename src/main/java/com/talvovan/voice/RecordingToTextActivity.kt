/*
 * Records audio with a live waveform while a speech transcriber streams recognized text into an
 * on-screen transcript. The record button's tag cycles between idle, recording and paused, and
 * each change starts, resumes or pauses the audio recorder and the transcriber dialog together. An
 * app key and token are fetched once at start. If recording has already begun when they arrive,
 * the reply sets up the transcriber again. Non-VIP users are stopped at 60 seconds, and saving
 * stores the recording with its transcript in ObjectBox and the recent-documents list, then writes
 * the file in a coroutine.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.google.gson.Gson
import com.talvovan.base.router.Router
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.showToast
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.LoadingDialog
import com.talvovan.network.core.RxSubscriber
import com.talvovan.voice.adapter.TextStyleAdapter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.entity.SpeechTranscribe
import com.talvovan.voice.service.ApiService
import com.talvovan.voice.utils.RecentDoc
import com.talvovan.voice.utils.SpeechTranscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 录音转文字
 */
@Route(path = "/voice/audio_to_text")
class RecordingToTextActivity : BaseAudioActivity() {
    /**
     * Views are looked up lazily on first use, so each findViewById runs only once.
     */
    private val llVipTips: LinearLayout by lazy { findViewById(R.id.ll_vip_tips) }
    private val tvContent: TextView by lazy { findViewById(R.id.tv_content) }
    private val surfaceView: WaveSurfaceView by lazy { findViewById(R.id.waveSurfaceView) }
    private val btnRecord: ImageView by lazy { findViewById(R.id.btn_record) }
    private val btnSave: ImageView by lazy { findViewById(R.id.btn_save) }
    private val tvTime: TextView by lazy { findViewById(R.id.tv_time) }
    private val tvCount: TextView by lazy { findViewById(R.id.tv_count) }
    private val llTextStyle: LinearLayout by lazy { findViewById(R.id.ll_text_style) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    /**
     * Empty until getToken succeeds; initSDK passes whatever values these hold at call time.
     */
    var appKey: String = ""
    var token: String = ""
    /**
     * Set once a non-VIP recording reaches its time limit, after which the record button ignores
     * every tap.
     */
    var isMax: Boolean = false
    lateinit var speechTranscriber: SpeechTranscriber
    /**
     * Elapsed seconds from the latest onTick, used for the save threshold, the free limit and the
     * saved record.
     */
    var duration = 0
    /**
     * Transcript built by appending each recognized sentence; it is saved with the record.
     */
    var content = ""
    override fun getLayoutId(): Int =
        R.layout.activity_recording_to_text

    override fun initData() {
        val adapter = TextStyleAdapter(this)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter.addData(getTextStyleData())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Marks only the tapped entry as selected and applies its size, so tapping
                // position 2 sets the text to 19f, then hides the picker.
                val data = adapter.data as ArrayList<TextSize>
                for (i in 0 until data.size) {
                    data[i].selected = i == position
                    if (i == position) {
                        tvContent.textSize = data[i].size
                    }
                }
                adapter.notifyDataSetChanged()
                llTextStyle.visibility = View.GONE
            }

        })
        // Tag holds the record state: 0 idle, 1 paused, 2 recording
        btnRecord.tag = 0
        btnRecord.setOnClickListener {
            if (isMax) return@setOnClickListener
            btnSave.visibility = View.GONE
            when (btnRecord.tag) {
                0 -> { //开始录制
                    btnRecord.tag = 2
                    // With a wave canvas that is already recording, nothing starts, but the tag
                    // still moves to recording.
                    if (null != waveCanvas) {
                        if (waveCanvas?.isRecording == false) {
                            startAudio()
                            // initSDK uses appKey and token from getToken; if that request has not
                            // returned yet, its reply sets the transcriber up again.
                            initSDK()
                            speechTranscriber.startDialog()
                        }
                    } else {
                        startAudio()
                        initSDK()
                        speechTranscriber.startDialog()
                    }

                }
                1 -> {
                    btnRecord.tag = 2
                    // Paused to recording resumes the existing recorder and reopens the
                    // transcriber dialog without running initSDK again.
                    restart()
                    speechTranscriber.startDialog()
                }
                2 -> {
                    // Recording to paused: save appears only past 5 seconds, so a 5-second take
                    // keeps it hidden and a 6-second take shows it.
                    btnRecord.tag = 1
                    stopAudio()
                    speechTranscriber.stopDialog()
                    if (duration > 5) {
                        btnSave.visibility = View.VISIBLE
                    }
                }
            }
            setImageResource(btnRecord)
        }
        btnSave.setOnClickListener {
            // The record is named by DateUtils.getToday and stored with the recorder's path, the
            // duration and the current transcript.
            val name = DateUtils.getToday()
            LoadingDialog.showLoading(this@RecordingToTextActivity)
            val fileData = RecordData.create(name, path, duration, 1)
            fileData.content = content
            ObjectBox.save(RecordData::class.java, fileData)
            RecentDoc.setFileDoc(fileData)
            // saveFile runs in a coroutine so the file write does not block the click handler; the
            // loading dialog is shown before it starts.
            GlobalScope.launch {
                saveFile()
                cancel()
            }
        }
        getToken()
    }

    /**
     * Three sizes for the three-column grid, with the 17f standard size selected by default.
     */
    private fun getTextStyleData(): ArrayList<TextSize> {
        val textSizes = ArrayList<TextSize>()
        textSizes.add(TextSize(15f, "小", false))
        textSizes.add(TextSize(17f, "标准", true))
        textSizes.add(TextSize(19f, "大", false))
        return textSizes
    }


    data class TextSize(
        val size: Float,
        val name: String,
        var selected: Boolean
    )

    /**
     * Updates the timer on the UI thread. For non-VIP users, reaching 60 seconds stops audio and
     * transcription, shows save and sets isMax.
     */
    override fun onTick(seconds: Int) {
        duration = seconds
        runOnUiThread {
            tvTime.text = DateUtils.timeConversion(seconds)
            if (!isVip() && duration >= 60) {
                btnSave.visibility = View.VISIBLE
                stopAudio()
                speechTranscriber.stopDialog()
                isMax = true
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title)?.text = "录音转文字"
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btn_open_vip)?.setOnClickListener {
            Router.toPage("/mine/vip/")
        }
        findViewById<TextView>(R.id.tv_text_size)?.setOnClickListener {
            if (llTextStyle.visibility == View.GONE) {
                llTextStyle.visibility = View.VISIBLE
            } else {
                llTextStyle.visibility = View.GONE
            }
        }
        surfaceView.setLine_off(20)
        // Draw the waveform on top with a transparent background
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        setSurfaceView(surfaceView)
        initAudio()
        // The transcriber must exist before any record tap or token reply, since both call into
        // it.
        speechTranscriber = SpeechTranscriber(this)
        speechTranscriber.startThread()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen while recording pauses it, as a tap on the record button does.
        if (btnRecord.tag == 2) btnRecord.performClick()
        stopAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the transcriber when the screen is destroyed.
        speechTranscriber.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the VIP tip updates after returning from the VIP page.
        if (isVip()) {
            llVipTips.visibility = View.GONE
        } else {
            llVipTips.visibility = View.VISIBLE
        }
    }

    private fun getToken() {
        // The request runs on the IO scheduler, and its result is delivered on the main thread,
        // where the button tag can be read.
        HttpHelper
            .create(ApiService::class.java, API_BASE_URL)
            .getToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscriber<AudioToken>(this@RecordingToTextActivity) {
                override fun onSuccess(t: AudioToken?) {
                    // A null reply leaves the app key and token unchanged.
                    t?.run {
                        appKey = this.appkey
                        this@RecordingToTextActivity.token = this.token
                    }
                    // A recording begun before the token came is set up with it now.
                    if (btnRecord.tag != 0) initSDK()
                    // Only an active recording reopens the dialog; a paused one is just set up
                    // again and waits for resume.
                    if (btnRecord.tag == 2) speechTranscriber.startDialog()
                }

                override fun onFailure(msg: String, code: Int) {
                    showToast(msg)
                }
            })
    }

    private fun initSDK() {
        speechTranscriber.initSDK(appKey, token, object : SpeechTranscriber.CallBack {
            override fun result(result: String) {
                showText(result)
            }
        })
    }

    private fun isVip(): Boolean {
        // Reads the is_vip flag from SpHelper, defaulting to false when it is unset.
        return SpHelper.get("is_vip", false) as Boolean
    }

    @SuppressLint("SetTextI18n")
    private fun showText(result: String) {
        // Empty results from the transcriber are skipped before parsing.
        if (TextUtils.isEmpty(result)) return
        runOnUiThread {
            val gson = Gson()
            // Each callback holds JSON whose payload.result is appended, and the counter shows the
            // total length, for example "12字" after 12 characters.
            val transcribeResult: SpeechTranscribe = gson.fromJson(result, SpeechTranscribe::class.java)
            content += transcribeResult.payload.result
            tvCount.text = "${content.length}字"
            tvContent.text = content
            // The counter is hidden while the transcript is still empty.
            if (content.isEmpty()){
                findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            }
        }
    }


}
