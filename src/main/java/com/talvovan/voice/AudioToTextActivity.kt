/*
 * Records audio while streaming it to a speech transcriber, shows the recognised text as it
 * arrives, and saves the recording together with its transcript. initView wires the views, the
 * waveform surface, the recorder and the transcriber thread, and initData fetches the
 * transcriber's key and token over HTTP. The record button's tag holds the state (0 not started, 2
 * recording, 1 paused), and the click handler, onPause and the result handler all read and change
 * it. Transcriber results arrive as JSON and are appended to content, with non-VIP users capped at
 * 100 characters. Saving renames the file, stores a RecordData with the transcript, then writes
 * the file in a coroutine.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.google.gson.Gson
import com.talvovan.base.router.Router
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.LoadingDialog
import com.talvovan.network.core.RxSubscriber
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.entity.SpeechTranscribe
import com.talvovan.voice.service.ApiService
import com.talvovan.voice.utils.RecentDoc
import com.talvovan.voice.utils.SpeechTranscriber
import com.talvovan.voice.weight.CTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AudioToTextActivity : BaseAudioActivity() {

    //限制提醒
    private val llRestriction: LinearLayout by lazy { findViewById(R.id.ll_restriction_reminder) }

    //限制提醒内容
    private val tvRestriction: TextView by lazy { findViewById(R.id.tv_restriction_reminder) }

    //录音组件
    private val surfaceView: WaveSurfaceView by lazy { findViewById(R.id.waveSurfaceView) }

    //录音时间
    private val tvVoiceTime: TextView by lazy { findViewById(R.id.tv_voice_time) }

    //场景
    private val tvScenes: TextView by lazy { findViewById(R.id.tv_scenes) }

    //输出内容
    private val tvContent: CTextView by lazy { findViewById(R.id.tv_content) }

    //字数统计
    private val tvCount: TextView by lazy { findViewById(R.id.tv_count) }

    //录音按钮
    private val btnVoice: ImageView by lazy { findViewById(R.id.iv_voice) }

    //保存按钮
    private val btnSave: ImageView by lazy { findViewById(R.id.iv_save) }

    /**
     * Elapsed seconds from onTick; the save button only appears after more than 5, and the value
     * is stored in the saved RecordData.
     */
    private var duration = 0

    /**
     * Set once the non-VIP character cap is hit; while true, the record button ignores clicks.
     */
    var isMax = false

    /**
     * Credentials for the transcriber, filled by getToken; they stay empty until the response
     * arrives or if it is null.
     */
    var appKey = ""
    var token = ""

    /**
     * Whole transcript so far, built from every recognised segment; this is what gets saved.
     */
    private var content = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_to_text
    }

    /**
     * runOnUiThread is used because the view may only be updated on the main thread, whichever
     * thread delivers the tick.
     */
    override fun onTick(seconds: Int) {
        duration = seconds
        runOnUiThread {
            tvVoiceTime.text = DateUtils.timeConversion(seconds)
        }
    }

    override fun initData() {
        getToken()
    }

    //获取token
    private fun getToken() {
        // The request runs on the io scheduler and is observed on the main thread, so the
        // callbacks may touch views directly.
        HttpHelper.create(ApiService::class.java, API_BASE_URL)
            .getToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscriber<AudioToken>(this) {
                override fun onSuccess(t: AudioToken?) {
                    t?.let {
                        appKey = it.appkey
                        token = it.token
                    }
                    // A recording begun before the token came is set up with it now.
                    if (btnVoice.tag != 0) initSDK()
                    // Tag 2 means the user is recording, so the dialog is started again with the
                    // fresh credentials.
                    if (btnVoice.tag == 2) speechTranscriber.startDialog()
                }

                override fun onFailure(msg: String, code: Int) {
                    showToast(msg)
                }
            })
    }

    private fun initSDK() {
        // Registers a callback that sends each recognised JSON result to showText.
        speechTranscriber.initSDK(appKey, token, object : SpeechTranscriber.CallBack {
            override fun result(content: String) {
                showText(content)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showText(json: String) {
        // Empty results are dropped before parsing.
        if (TextUtils.isEmpty(json)) return

        runOnUiThread {
            // Parsed on the UI thread, since the callback may come from the transcriber's own
            // thread.
            val transcribe = Gson().fromJson(json, SpeechTranscribe::class.java)
            val result = transcribe.payload.result

            content = StringBuilder().append(content).append(transcribe.payload.result).toString()

            // The VIP flag is read on every result and defaults to false.
            val isVip = SpHelper["is_vip", false] as Boolean
            //如果是vip
            if (isVip) {
                tvCount.text = content.length.toString()
                tvContent.setText(result, 500)
            } else {
                // Non-VIP text is capped at 100 characters, counted over the whole content (the
                // typed view adds its characters later, one by one).
                if (content.length < 100) {
                    tvCount.text = content.length.toString() + "/100"
                    tvContent.setText(result, 500)
                } else {
                    tvCount.text = "100/100"
                    // Keeps only the part of this segment that fits in 100. For example, 80
                    // earlier characters plus a 30-character result make content 110, so
                    // result.substring(0, 100 - 80) shows 20 characters.
                    tvContent.setText(
                        result.substring(0, 100 - (content.length - result.length)),
                        500
                    )
                    // After trimming content, recording and the dialog stop, the button goes to
                    // paused (1), and saving is offered.
                    content = content.substring(0, 100)
                    stopAudio()
                    speechTranscriber.stopDialog()
                    isMax = true
                    btnVoice.tag = 1
                    btnSave.visibility = View.VISIBLE
                    btnVoice.setImageResource()
                    showToast("录音转文字已到上限，开启VIP尊享跟多权限")
                }
            }
        }
    }

    lateinit var speechTranscriber: SpeechTranscriber

    override fun initView() {
        //标题
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitleText("实时语音转文字")
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        //限制说明设置为可点击的文字
        val builder = SpannableString(resources.getString(R.string.restriction_reminder))
        val clickPurchase = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Router.toPage("/mine/vip/")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#D82929");
                ds.isUnderlineText = false
            }
        }

        // Makes the characters at offsets 12 to 17 of the reminder string the clickable link to
        // the VIP page; a shorter string would make setSpan throw.
        builder.setSpan(clickPurchase, 12, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRestriction.text = builder
        //允许点击
        tvRestriction.movementMethod = LinkMovementMethod.getInstance()

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            llRestriction.visibility = View.GONE
        }

        //初始化按钮录音状态
        btnVoice.tag = 0
        //点击事件
        btnVoice.setOnClickListener {
            //如果录音达到上限
            if (isMax) return@setOnClickListener
            //如果保存按钮是显示了则隐藏
            btnSave.visibility = View.GONE
            //点击开始录音
            when (btnVoice.tag) {
                //表示尚未开始
                0 -> {
                    // The tag becomes 2 even when the canvas reports it is already recording, in
                    // which case nothing new is started.
                    btnVoice.tag = 2
                    waveCanvas?.let {
                        if (!it.isRecording) {
                            startAudio()
                            //初始化录音转文字sdk
                            initSDK()
                            speechTranscriber.startDialog()
                        }
                    } ?: run {
                        startAudio()
                        //初始化录音转文字sdk
                        initSDK()
                        speechTranscriber.startDialog()
                    }
                }
                //表示暂停后重新开始
                1 -> {
                    btnVoice.tag = 2
                    // Resuming only restarts audio and the dialog; the SDK stays initialised from
                    // the first start.
                    restart()
                    speechTranscriber.startDialog()
                }
                //表示录音中
                2 -> {
                    btnVoice.tag = 1
                    stopAudio()
                    speechTranscriber.stopDialog()
                    //如果录音时长大于5秒则显示保存按钮
                    if (duration > 5) btnSave.visibility = View.VISIBLE
                }
            }
            // The icon is refreshed after every state change so that it matches the new tag.
            btnVoice.setImageResource()
        }

        //保存按钮
        btnSave.setOnClickListener {
            //显示正在载入
            LoadingDialog.showLoading(this)
            //重命名
            rename(object : RenameCallBack {
                override fun callback(name: String) {
                    // Rename supplies the final name; the record is built from path and duration,
                    // given the transcript, stored in ObjectBox and listed as a recent document
                    // before the file itself is written off the main thread.
                    val recordData = RecordData.create(name, path, duration, 1)
                    recordData.content = content
                    ObjectBox.save(RecordData::class.java, recordData)
                    RecentDoc.setFileDoc(recordData)
                    GlobalScope.launch {
                        saveFile()
                        cancel()
                    }
                }
            })
        }

        //设置格式
        surfaceView.setLine_off(42)
        //设置视图置于最上方
        surfaceView.setZOrderOnTop(true)
        //Zorder设置在最顶层后，可以在surfaceView的顶部绘制一层背景透明表面视图
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

        // The waveform view is handed to the base class before initAudio sets up recording.
        setSurfaceView(surfaceView)
        //初始化录音
        initAudio()
        // speechTranscriber is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException; its worker thread starts here.
        speechTranscriber = SpeechTranscriber(this)
        speechTranscriber.startThread()
    }

    override fun onDestroy() {
        // The transcriber is shut down before the activity is torn down.
        speechTranscriber.onStop()
        super.onDestroy()
    }

    override fun onPause() {
        // Leaving the screen never resumes by itself: a session that was not started stays 0, and
        // any other state becomes paused (1).
        if (btnVoice.tag == 0) {
            btnVoice.tag = 0
        } else {
            btnVoice.tag = 1
        }
        stopAudio()
        speechTranscriber.stopDialog()
        // Here the save button is shown whatever the duration, unlike the 5-second rule on a
        // manual pause.
        btnSave.visibility = View.VISIBLE
        btnVoice.setImageResource()
        super.onPause()
    }

    override fun onStop() {
        // Only delegates to the base class.
        super.onStop()
    }
}
