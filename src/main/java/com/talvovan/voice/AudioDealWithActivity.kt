/*
 * Plays one saved recording with a scrolling waveform and progress bar, shows or fetches its
 * transcript, and gates translate, copy and share behind a stored VIP flag. onCreate reads a
 * RecordData from the intent and checks that its local file exists. It then decodes the file into
 * a SoundFile, and initView and initData run in that order. The updateTime handler re-posts itself
 * every 10 ms to redraw progress and the waveform until playback ends or the screen is destroyed.
 * Transcription starts the FileTranscriber thread, fetches a token over HTTP, and hands it to
 * initSDK, whose callback writes the text back on the UI thread.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cokus.wavelibrary.utils.SoundFile
import com.cokus.wavelibrary.view.WaveformView
import com.google.gson.Gson
import com.talvovan.base.router.Router
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.ShareFileUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.StatusBarHelper
import com.talvovan.base.utils.copyToClipboard
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.LoadingDialog
import com.talvovan.network.core.RxSubscriber
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.FileTranscriberEntity
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.entity.Sentences
import com.talvovan.voice.service.ApiService
import com.talvovan.voice.utils.FileTranscriber
import com.talvovan.voice.weight.SpeedDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Opened through ARouter at this path; the caller must put a serializable RecordData under the
 * "data" extra, otherwise onCreate finishes at once.
 */
@Route(path = "/voice/deal_with")
class AudioDealWithActivity : AppCompatActivity() {
    /**
     * Decoded in onCreate from the recording file before initView runs, and handed to the waveform
     * in initWaveView.
     */
    private var soundFile: SoundFile? = null
    /**
     * Created in initView; initSDK, fileTranscriber() and onStop all use it.
     */
    private lateinit var fileTranscriber: FileTranscriber
    private var recordData: RecordData? = null
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mContext: Activity
    /**
     * Set by the completion listener so the next tap on the play button restarts from position 0
     * instead of toggling pause.
     */
    private var playEnd = false
    private val tvScenes by lazy { findViewById<TextView>(R.id.tv_scenes) }
    private val waveView by lazy { findViewById<WaveformView>(R.id.waveView) }
    private val tvVoiceTime by lazy { findViewById<TextView>(R.id.tv_voice_time) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tv_count) }
    private val btnTranslation by lazy { findViewById<ImageView>(R.id.btn_translation) }
    private val ivTranslationVipFlag by lazy { findViewById<ImageView>(R.id.iv_translation_vip_flag) }
    private val btnCopy by lazy { findViewById<ImageView>(R.id.btn_copy) }
    private val ivCopyVipFlag by lazy { findViewById<ImageView>(R.id.iv_copy_vip_flag) }
    private val tvBtnCopy by lazy { findViewById<TextView>(R.id.tv_btn_copy) }
    private val btnShare by lazy { findViewById<ImageView>(R.id.btn_share) }
    private val ivShareVipFlag by lazy { findViewById<ImageView>(R.id.iv_share_vip_flag) }
    private val tvPlayTime by lazy { findViewById<TextView>(R.id.tv_play_time) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val tvTotalTime by lazy { findViewById<TextView>(R.id.tv_total_time) }
    private val btnVolume by lazy { findViewById<ImageView>(R.id.iv_volume) }
    private val ivPrevious by lazy { findViewById<ImageView>(R.id.iv_previous) }
    private val btnVoice by lazy { findViewById<ImageView>(R.id.iv_voice) }
    private val ivAccelerate by lazy { findViewById<TextView>(R.id.iv_accelerate) }
    private val ivNext by lazy { findViewById<ImageView>(R.id.iv_next) }
    private val rootLayoutAudioToText by lazy { findViewById<LinearLayout>(R.id.rootLayout_audio_to_text) }
    private val rootLayoutAudio by lazy { findViewById<LinearLayout>(R.id.rootLayout_audio) }
    private lateinit var audioManager: AudioManager
    /**
     * Becomes true only when the transcribe button is tapped.
     */
    private var isTransform = false
    private var mPlayStartMsec = 0
    /**
     * Taken from the waveform's total length once the player is prepared; updateDisplay pauses
     * playback when the position reaches it.
     */
    private var mPlayEndMsec = 0
    /**
     * Used as the message `what` of the refresh loop; removeMessages with this code is what stops
     * the loop.
     */
    private var updateWav = 100

    @SuppressLint("HandlerLeak")
    var updateTime: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            updateDisplay()
            sendEmptyMessageDelayed(updateWav, 10)
        }
    }

    /**
     * 文本拼接
     */
    private fun appendText(list: List<Sentences>): String {
        // Sentence texts are joined with no separator, so ["Hi.", "Bye."] gives "Hi.Bye."; an
        // empty list gives an empty string.
        val buffer = StringBuffer()
        for (sentences in list) {
            buffer.append(sentences.text)
        }
        return buffer.toString()
    }

    /**
     * 获取sdk-token
     */
    private fun getToken() {
        // The request runs on the io scheduler and reports on the main thread. Success passes
        // appkey and token to initSDK. Failure closes the loading dialog the transcribe button may
        // have opened and toasts the message.
        HttpHelper.create(ApiService::class.java, API_BASE_URL).getToken()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscriber<AudioToken>(this, false) {
                override fun onFailure(msg: String, code: Int) {
                    LoadingDialog.cancelLoading()
                    msg.showToast()
                }

                override fun onSuccess(t: AudioToken?) {
                    t?.let {
                        initSDK(it.appkey, it.token)
                    }
                }
            })
    }

    /**
     * 数据层数初始化
     */
    private fun initData() {
        // The waveform is set up before the player because the prepared listener reads millisecond
        // conversions from waveView; transcription is attempted last and only acts for fileType 5.
        recordData?.let {
            tvContent.text = it.content
            tvCount.text = it.content.length.toString()
            initWaveView()
            initMediaPlayer(recordData?.localUrl)
            fileTranscriber(it.fileType)
        }
    }

    /**
     * 更新播放进度与波形
     */
    private fun updateDisplay() {
        mediaPlayer?.let {
            // The position in milliseconds is converted to waveform pixels so the playback cursor
            // matches the bar.
            val now = it.currentPosition
            setProgress(now, it.duration)
            val frames = waveView.millisecsToPixels(now)
            waveView.setPlayback(frames)
            // Reaching the waveform's end marks the play as finished and pauses, which also stops
            // the refresh loop; any earlier position clears the finished flag.
            if (now >= mPlayEndMsec) {
                waveView.setPlayFinish(1)
                if (it.isPlaying) {
                    it.pause()
                    updateTime.removeMessages(updateWav)
                }
            } else waveView.setPlayFinish(0)
            waveView.invalidate()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun changeToReceiver() {
        audioManager.isSpeakerphoneOn = false
        // With the speakerphone off, MODE_IN_COMMUNICATION routes output to the earpiece.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    private fun changeToSpeaker() {
        // MODE_NORMAL has to be restored before turning the speakerphone on so output goes to the
        // loudspeaker.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = true
    }

    /**
     * 初始化播放器
     */
    private fun initMediaPlayer(path: String?) {
        // An empty path leaves mediaPlayer null, so there is no playback, no earpiece switch and
        // no refresh loop, and every player control falls through its null check.
        if (TextUtils.isEmpty(path)) return
        mediaPlayer = MediaPlayer().also {
            it.setDataSource(path)
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Preparation completes later through a message on this thread's looper, so the
            // listeners set just below are registered before it arrives.
            it.prepareAsync()
            it.setOnPreparedListener { player ->
                player.start()
                // Playback starts by itself once prepared. The end point comes from the waveform
                // rather than player.duration. Times are shown in whole seconds, e.g. 65432 ms
                // becomes 65.
                mPlayStartMsec = waveView.pixelsToMillisecs(0)
                mPlayEndMsec = waveView.pixelsToMillisecsTotal()
                tvVoiceTime.text = DateUtils.timeConversion(player.duration / 1000)
                tvTotalTime.text = DateUtils.timeConversion(player.duration / 1000)
            }
            // Tag 1 is the paused state, and with playEnd set the next tap takes the restart
            // branch; the refresh loop is stopped after a final redraw.
            it.setOnCompletionListener {
                btnVoice.tag = 1
                setImageResource(btnVoice)
                waveView.setPlayback(-1)
                updateDisplay()
                playEnd = true
                updateTime.removeMessages(updateWav)
            }
        }
        // Output starts on the earpiece, matching btnVolume's initial tag 0.
        changeToReceiver()
        // The loop starts before preparation finishes; setProgress's zero-duration guard covers
        // the frames drawn in that gap.
        Message().also {
            it.what = updateWav
            updateTime.sendMessage(it)
        }
    }

    /**
     * 初始化SDK
     */
    private fun initSDK(appKey: String, token: String) {
        // The result callback is registered before startTranscriber is called on the local file,
        // so no result can arrive without a handler.
        recordData?.let {
            fileTranscriber.init(appKey,
                token,
                object : FileTranscriber.FileTransCallback {
                    override fun callback(data: String) {
                        val fileTranscriberEntity =
                            Gson().fromJson(data,
                                FileTranscriberEntity::class.java)
                        // Only status 20000000 is treated as a usable result; any other status
                        // leaves the text unchanged and shows the service's message.
                        if (fileTranscriberEntity.status == 20000000) {
                            val sentences = fileTranscriberEntity.flash_result.sentences
                            runOnUiThread {
                                val text = appendText(sentences)
                                tvContent.text = text
                                tvCount.text = text.length.toString()
                                // isTransform is set only by the "转写" button, so the layout switch
                                // and dialog cancel apply only to a transcription the user asked
                                // for.
                                // Storing the text in recordData makes later copy and
                                // translate actions use the new transcript.
                                it.content = text
                                if (isTransform) {
                                    rootLayoutAudioToText.visibility =
                                        View.VISIBLE
                                    rootLayoutAudio.visibility = View.GONE
                                    btnCopy.setImageResource(R.drawable.ic_btn_copy)
                                    btnCopy.tag = 0
                                    tvBtnCopy.text = "复制"
                                    LoadingDialog.cancelLoading()
                                }
                            }
                        } else runOnUiThread {
                            LoadingDialog.cancelLoading()
                            fileTranscriberEntity.message.showToast()
                        }
                    }
                })
            fileTranscriber.startTranscriber(it.localUrl)
        }
    }

    /**
     * 语音转文字
     */
    private fun fileTranscriber(type: Int) {
        // Only type 5 does anything; the worker thread is started before the token request, whose
        // success leads to initSDK. The transcribe button calls this with 5 whatever the record's
        // own fileType is.
        when (type) {
            5 -> {
                fileTranscriber.startThread()
                getToken()
            }
        }
    }

    private fun initView() {
        // These two are assigned first because the click handlers and initMediaPlayer's
        // changeToReceiver rely on them.
        fileTranscriber = FileTranscriber(this)
        audioManager = getSystemService(Service.AUDIO_SERVICE) as AudioManager
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        btnTranslation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isVip()) {
                    ARouter.getInstance().build("/voice/translate")
                        .withSerializable("data", recordData).navigation()
                }
            }
        })
        btnCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isVip()) {
                    // Tag 0 copies the current content, and any other value transcribes. The tag
                    // comes from the fileType branch below and becomes 0 after a successful
                    // transcription.
                    if (btnCopy.tag == 0) {
                        copyToClipboard(this@AudioDealWithActivity, recordData?.content)
                    } else {
                        // The loading dialog shown here is closed by a successful transcription,
                        // by a failing status, or by a token failure.
                        isTransform = true
                        fileTranscriber(5)
                        LoadingDialog.showLoading(mContext)
                    }
                }
            }
        })

        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isVip()) {
                    ShareFileUtils.shareFile(this@AudioDealWithActivity, recordData?.localUrl)
                }
            }
        })

        ivPrevious.setOnClickListener {
            // Steps back one second, clamped at zero: at 800 ms it seeks to 0, at 5000 ms to 4000.
            val currentPosition = mediaPlayer?.currentPosition ?: 0
            if (currentPosition <= 1000) mediaPlayer?.seekTo(0)
            else mediaPlayer?.seekTo(currentPosition - 1000)
        }

        ivNext.setOnClickListener {
            // Steps forward one second, clamped to the end: with a duration of 12000 ms and a
            // position of 11500 it seeks to 12000.
            val currentPosition = mediaPlayer?.currentPosition ?: 0
            val duration = mediaPlayer?.duration ?: 0
            if (duration - currentPosition <= 1000) mediaPlayer?.seekTo(duration)
            else mediaPlayer?.seekTo(currentPosition + 1000)
        }
        // Tag 0 means earpiece and 1 means loudspeaker; each tap switches the route and the icon
        // together.
        btnVolume.tag = 0
        btnVolume.setOnClickListener {
            when (btnVolume.tag) {
                0 -> {
                    changeToSpeaker()
                    btnVolume.tag = 1
                    btnVolume.setImageResource(R.drawable.ic_volume_selected)
                }
                1 -> {
                    changeToReceiver()
                    btnVolume.tag = 0
                    btnVolume.setImageResource(R.drawable.ic_volume)
                }
            }
        }

        // Tag 2 is the playing state and 1 is paused; it starts at 2 because playback begins by
        // itself once prepared.
        btnVoice.tag = 2
        setImageResource(btnVoice)
        btnVoice.setOnClickListener {
            // After completion, a tap rewinds and plays again, whatever the current tag is.
            if (playEnd) {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
                btnVoice.tag = 2
                playEnd = false
            } else {
                if (btnVoice.tag == 1) {
                    mediaPlayer?.start()
                    btnVoice.tag = 2
                } else if (btnVoice.tag == 2) {
                    mediaPlayer?.pause()
                    btnVoice.tag = 1
                }
            }
            setImageResource(btnVoice)
        }
        ivAccelerate.setOnClickListener {
            val speedDialog = SpeedDialog(this@AudioDealWithActivity)
            speedDialog.show()
            speedDialog.setOnItemClickListener(object :
                SpeedDialog.OnItemClickListener {
                @SuppressLint("SetTextI18n")
                override fun onItemClick(speed: String) {
                    ivAccelerate.text = "x$speed"
                    // The label shows the raw text, while text that does not parse as a number is
                    // passed on as speed 0.
                    changePlayerSpeed(speed.toFloatOrNull() ?: 0F)
                }
            })
        }
        // The lock icons show only for non-VIP users; each gated click checks isVip again, so a
        // changed stored flag applies on the next tap.
        val isVip = SpHelper.get("is_vip", false) as Boolean
        rootLayoutAudioToText.visibility = View.GONE
        rootLayoutAudio.visibility = View.GONE
        if (isVip) {
            ivTranslationVipFlag.visibility = View.GONE
            ivCopyVipFlag.visibility = View.GONE
            ivShareVipFlag.visibility = View.GONE
        } else {
            ivTranslationVipFlag.visibility = View.VISIBLE
            ivCopyVipFlag.visibility = View.VISIBLE
            ivShareVipFlag.visibility = View.VISIBLE
        }
        // Types 1 and 5 show the text layout with a copy button. Types 2, 3 and 4 keep both
        // layouts hidden and leave btnCopy's tag unset, so a tap on it takes the transcribe
        // branch. Any other type, including null, shows the recording layout with a transcribe
        // button.
        when (recordData?.fileType) {
            1 -> {
                titleBar.setTitleText("实时语音转文字")
                rootLayoutAudioToText.visibility = View.VISIBLE
                btnCopy.setImageResource(R.drawable.ic_btn_copy)
                btnCopy.tag = 0
                tvBtnCopy.text = "复制"
            }
            5 -> {
                titleBar.setTitleText("导入语音转文字")
                rootLayoutAudioToText.visibility = View.VISIBLE
                btnCopy.setImageResource(R.drawable.ic_btn_copy)
                btnCopy.tag = 0
                tvBtnCopy.text = "复制"
            }
            2, 3, 4 -> {

            }
            else -> {
                titleBar.setTitleText("录音助手")
                rootLayoutAudio.visibility = View.VISIBLE
                btnCopy.setImageResource(R.drawable.ic_btn_to_text)
                btnCopy.tag = 1
                tvBtnCopy.text = "转写"
            }
        }
        btnVolume.visibility = View.VISIBLE
        ivPrevious.visibility = View.VISIBLE
        ivAccelerate.visibility = View.VISIBLE
        ivNext.visibility = View.VISIBLE
        waveView.setLine_offset(42)
    }

    /**
     * 初始化波形
     */
    private fun initWaveView() {
        // Heights are recomputed with the screen density so the bars scale with the display.
        waveView.setSoundFile(soundFile)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val density = dm.density
        waveView.recomputeHeights(density)
    }

    /**
     * 判断是否是会员身份
     * @return true:vip会员 false:非vip会员，跳转会员购买页
     */
    private fun isVip(): Boolean {
        // A non-VIP result also opens the VIP page, so every gated tap by a non-member navigates
        // there.
        val vip = SpHelper.get("is_vip", false) as Boolean
        if (!vip) Router.toPage("/mine/vip/")
        return vip
    }

    /**
     * 设置播放进度
     */
    private fun setProgress(progress: Int, duration: Int) {
        // Shown as a percentage. Example: 3000 of 12000 ms gives 25. A player still preparing
        // reports a duration of 0, shown as 0.
        progressBar.progress = if (duration == 0) 0 else progress * 100 / duration
        // timeConversion gets whole seconds, so 3999 ms shows as 3.
        tvPlayTime.text = DateUtils.timeConversion(progress / 1000)
    }

    /**
     * The player is stopped only when playing but is always released and nulled, so later
     * null-checked calls do nothing.
     */
    private fun stopPlay() {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
            mediaPlayer = null
        }
    }

    /**
     * 修改播放倍速，未播放时保持暂停
     */
    fun changePlayerSpeed(speed: Float) {
        // Setting playback parameters on a player that is not playing can start it, so the else
        // branch pauses again to keep a paused player paused.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.playbackParams = it.playbackParams.setSpeed(speed)
            } else {
                it.playbackParams = it.playbackParams.setSpeed(speed)
                it.pause()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_deal_with)
        StatusBarHelper.getInstance().setStyle(this, StatusBarHelper.Style.BLACKFONT_TRANSPARENT_NO_FULLSCREEN)
        mContext = this
        // Without a RecordData the screen finishes before initView, so no listener or player is
        // ever set up.
        recordData = intent?.getSerializableExtra("data") as RecordData?
        if (recordData == null) {
            finish()
            return
        }
        // An empty localUrl maps to File(""), which does not exist, so both the empty and the
        // missing-file cases end here with a toast.
        val file = File(recordData?.localUrl ?: "")
        if (TextUtils.isEmpty(recordData?.localUrl) || !file.exists()) {
            "数据已损坏，请重新录制".showToast()
            finish()
            return
        }
        // Decoded before initView and initData because initWaveView hands this object to the
        // waveform.
        soundFile = SoundFile.create(file.absolutePath, null)
        initView()
        initData()
    }

    override fun onDestroy() {
        // The refresh loop is stopped before the player is released so no redraw reads a released
        // player.
        updateTime.removeMessages(updateWav)
        // The earpiece mode set for this screen is not left on for other audio.
        if (::audioManager.isInitialized) audioManager.mode = AudioManager.MODE_NORMAL
        stopPlay()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Playback is only paused here; the player is kept so it can resume when the user comes
        // back.
        mediaPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen cancels any running transcription before stopping the transcriber.
        fileTranscriber.cancelTranscriber()
        fileTranscriber.onStop()
    }

    /**
     * Tag 1 is paused and 2 is playing; any other value, including null, falls to the default
     * icon.
     */
    fun setImageResource(imageView: ImageView) {
        when (imageView.tag) {
            1 -> imageView.setImageResource(R.drawable.ic_suspend)
            2 -> imageView.setImageResource(R.drawable.ic_start)
            else -> imageView.setImageResource(R.drawable.ic_voice)
        }
    }
}
