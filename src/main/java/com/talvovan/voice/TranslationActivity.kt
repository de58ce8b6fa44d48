/*
 * Runs a push-to-talk translation screen. Holding one of two language buttons starts audio
 * recording and speech transcription, and the transcribed text builds up in content. Releasing
 * stops both and, after a short wait, sends that text with the chosen source and target language
 * codes to TranslationPresenter. The presenter's answers come back through getToken,
 * getLanguageList and getTranslation. A translated result is stored with ObjectBox and appended to
 * the list, then the audio file is saved in the background and the record is marked saved. The
 * shared state that ties these steps together is type (which button was pressed), content (the
 * running transcript) and appKey/token.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.google.gson.Gson
import com.talvovan.base.utils.StatusBarHelper
import com.talvovan.voice.adapter.ConversationAdapter
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.Conversation
import com.talvovan.voice.entity.Language
import com.talvovan.voice.entity.LanguageData
import com.talvovan.voice.entity.LanguageList
import com.talvovan.voice.entity.SpeechTranscribe
import com.talvovan.voice.entity.TranslateData
import com.talvovan.voice.presenter.TranslationPresenter
import com.talvovan.voice.utils.SpeechTranscriber
import com.talvovan.voice.weight.DeleteDialog
import com.talvovan.voice.weight.LanguageDialog
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/page/translate")
class TranslationActivity : BaseAudioActivity(), View.OnTouchListener {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val llUseGuide by lazy { findViewById<LinearLayout>(R.id.ll_use_guide) }
    private val tvOriginalLanguage by lazy { findViewById<TextView>(R.id.tv_original_language) }
    private val tvTargetLanguage by lazy { findViewById<TextView>(R.id.tv_target_language) }
    private val ivLanguageExchange by lazy { findViewById<ImageView>(R.id.iv_language_exchange) }
    private val btnOriginalLanguage by lazy { findViewById<RelativeLayout>(R.id.btn_original_language) }
    private val ivOriginal by lazy { findViewById<ImageView>(R.id.iv_original) }
    private val ivOriginalBtn by lazy { findViewById<ImageView>(R.id.iv_original_btn) }
    private val tvOriginal by lazy { findViewById<TextView>(R.id.tv_original) }
    private val btnTargetLanguage by lazy { findViewById<RelativeLayout>(R.id.btn_target_language) }
    private val ivTarget by lazy { findViewById<ImageView>(R.id.iv_target) }
    private val ivTargetBtn by lazy { findViewById<ImageView>(R.id.iv_target_btn) }
    private val tvTarget by lazy { findViewById<TextView>(R.id.tv_target) }
    private val llRecording by lazy { findViewById<LinearLayout>(R.id.ll_recording) }
    private val tvRecordContent by lazy { findViewById<TextView>(R.id.tv_record_content) }
    private val animationView by lazy { findViewById<LottieAnimationView>(R.id.animationView) }
    private val surfaceView by lazy { findViewById<WaveSurfaceView>(R.id.waveSurfaceView) }

    /**
     * Assigned in initView; onTouch, onStop, onRestart and getToken all use it, so none of them
     * may run before initView.
     */
    private lateinit var speechTranscriber: SpeechTranscriber

    /**
     * Conversation history shown by the list; it is passed to the adapter in initData, and each
     * change to it here is followed by notifyDataSetChanged.
     */
    private val data = arrayListOf<Conversation>()
    /**
     * The defaults take the first two entries of LanguageDialog.language, so that list must hold
     * at least two languages.
     */
    private var originalLanguage: Language = LanguageDialog.language[0]
    private var targetLanguage: Language = LanguageDialog.language[1]
    /**
     * Set to 0 when the original-language button is pressed and 1 for the target button;
     * translation uses it to decide which side is the source.
     */
    var type = 0
    /**
     * Transcription segments are appended here as they arrive, and it is reset on each new press.
     */
    private var content = ""

    lateinit var mPresenter: TranslationPresenter

    var languageList: List<LanguageData>? = null

    private var exchangeLanguage: Language? = null

    private var appKey = ""
    private var token = ""

    /**
     * Linear search of languageList for the first item whose title equals the display name,
     * returning its type; returns "" when the list has not arrived yet or nothing matches.
     */
    private fun getLanguageType(name: String): String {
        var type: String = ""
        languageList?.let {
            for (item in it) {
                if (name == item.title) {
                    type = item.type
                    break
                }
            }
        }
        return type
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        StatusBarHelper.getInstance().setStyle(this, StatusBarHelper.Style.BLACKFONT_TRANSPARENT_FULLSCREEN)

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }

        tvOriginalLanguage.setOnClickListener {
            LanguageDialog.instance(this, object : LanguageDialog.LanguageCallback {
                override fun callback(language: Language) {
                    originalLanguage = language
                    tvOriginalLanguage.text = originalLanguage.name
                    ivOriginal.setImageResource(originalLanguage.icon)
                    tvOriginal.text = originalLanguage.name
                }
            })
        }
        ivLanguageExchange.setOnClickListener {

        }
        tvTargetLanguage.setOnClickListener {
            LanguageDialog.instance(this, object : LanguageDialog.LanguageCallback {
                override fun callback(language: Language) {
                    targetLanguage = language
                    tvTargetLanguage.text = targetLanguage.name
                    ivTarget.setImageResource(targetLanguage.icon)
                    // The target label uses nativeName while the original label uses name.
                    tvTarget.text = targetLanguage.nativeName
                }
            })
        }

        findViewById<ImageView>(R.id.iv_clean_all)?.setOnClickListener {
            showDelDialog()
        }

        // Both buttons share one touch listener; refreshView tells them apart by view id.
        btnOriginalLanguage.setOnTouchListener(this)
        btnTargetLanguage.setOnTouchListener(this)

        surfaceView.setLine_off(42)
        // Placing the surface on top with a translucent pixel format lets the waveform draw over
        // the layout while its transparent areas show the views beneath.
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        setSurfaceView(surfaceView)
        initAudio()


        speechTranscriber = SpeechTranscriber(this)

        // The transcriber thread starts here and again on each return; onStop hands the stop to
        // the transcriber.
        speechTranscriber.startThread()

    }


    /**
     * 显示录音蒙层
     */
    private fun refreshView(v: View, visibility: Int) {
        // Any view other than the original-language button counts as the target button, giving
        // type 1; this runs on both press and release with the same view.
        if (v.id == R.id.btn_original_language) {
            ivOriginalBtn.visibility = visibility
            type = 0
        } else {
            ivTargetBtn.visibility = visibility
            type = 1
        }
        llRecording.visibility = visibility
    }


    /**
     * 保存数据
     */
    private fun saveData(conversation: Conversation, targetContent: String) {
        // The conversation holds the type, file and text of the recording sent for translation,
        // kept when the request went out, so a later press does not change them.
        conversation.targetContent = targetContent
        // The record is stored before the audio file is written and stored again with isSaved set
        // once saveFile reports completion.
        ObjectBox.save(Conversation::class.java, conversation)
        data.add(conversation)
        // The first saved entry swaps the usage guide for the list.
        if (llUseGuide.visibility == View.VISIBLE) {
            llUseGuide.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
        Logger.e("adapter.size===${adapter.data.size}")
        // saveFile runs in a GlobalScope coroutine; its callback moves back to the UI thread
        // before touching the record, and the coroutine then cancels its own scope.
        GlobalScope.launch {
            saveFile(object : BaseAudioActivity.SaveCallback {
                override fun callback() {
                    runOnUiThread {
                        conversation.isSaved = true
                        ObjectBox.save(Conversation::class.java, conversation)
                    }
                }
            })
            this.cancel()
        }
    }

    /**
     * 清空所有记录
     */
    private fun showDelDialog() {
        DeleteDialog.newInstance(this)
                .setTitle("是否确定清除所有翻译记录")
                .setPositiveButton(object : DeleteDialog.OnClickListener {
                    override fun onClick(dialog: DeleteDialog) {
                        try {
                            // The in-memory list, the adapter and the stored records are cleared
                            // together; an exception is only printed, and the dialog is dismissed
                            // either way.
                            data.clear()
                            adapter.notifyDataSetChanged()
                            ObjectBox.removeAll(Conversation::class.java)
                            llUseGuide.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dialog.dismiss()
                    }
                })
                .setNegativeButton(object : DeleteDialog.OnClickListener {
                    override fun onClick(dialog: DeleteDialog) {
                        dialog.dismiss()
                    }
                }).show()
    }


    /**
     * Starts the token and language-list requests, then loads the stored conversations into the
     * list before attaching the adapter.
     */
    override fun initData() {
        mPresenter = TranslationPresenter(this)
        mPresenter.getToken()
        mPresenter.getLanguageList()
        data.addAll(ObjectBox.queryAll(Conversation::class.java))
        adapter = ConversationAdapter(this, data)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The guide stays visible only when there is no stored history.
        if (data.isNotEmpty()) {
            llUseGuide.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        speechTranscriber.onStop()

    }

    override fun onRestart() {
        super.onRestart()
        speechTranscriber.startThread()
    }

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            // Each press clears the previous transcript and sets up the transcriber again with the
            // current appKey and token before recording starts.
            MotionEvent.ACTION_DOWN -> {
                refreshView(v, View.VISIBLE)
                content = ""
                tvRecordContent.text = ""
                initSDK()
                speechTranscriber.startDialog()
                startAudio()
                animationView.playAnimation()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                refreshView(v, View.GONE)
                speechTranscriber.stopDialog()
                stopAudio()
                animationView.cancelAnimation()
                // translation reads content only after the 300 ms wait, so transcription results
                // posted within that window are included in the request.
                GlobalScope.launch {
                    delay(300)
                    runOnUiThread { translation() }
                    this.cancel()
                }
            }
        }
        // Returning true consumes ACTION_DOWN, which is what makes the matching ACTION_UP or
        // ACTION_CANCEL arrive here.
        return true
    }

    private fun translation() {
        val originalType = getLanguageType(originalLanguage.name)
        val targetType = getLanguageType(targetLanguage.name)
        val map = hashMapOf<String, String>()
        // Example: with original English and target French, pressing the target button (type 1)
        // sends French's type as sourceLanguage and English's type as targetLanguage.
        if (type == 0) {
            map["targetLanguage"] = targetType
            map["sourceLanguage"] = originalType
        } else {
            map["targetLanguage"] = originalType
            map["sourceLanguage"] = targetType
        }
        map["targetContent"] = content
        // An empty transcript is still sent; path comes from the base audio class, and the
        // translated text is filled in later by saveData.
        mPresenter.translation(map, Conversation(type, path, content, ""))
    }


    private fun initSDK() {
        // Missing credentials are only logged, and initSDK is still called with the empty values.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appKey))
        {
            Logger.e("语音转文字sdk初始化失败")
        }
        speechTranscriber.initSDK(appKey, token, object : SpeechTranscriber.CallBack {
            override fun result(json: String) {
                runOnUiThread {
                    // Each callback is parsed with a fresh Gson instance, and its payload.result
                    // is appended, so content is the concatenation of all segments.
                    val transcribe: SpeechTranscribe = Gson().fromJson(json, SpeechTranscribe::class.java)
                    Logger.e("语音转文字结果----" + transcribe.payload.result)
                    content += transcribe.payload.result
                    tvRecordContent.text = content
                }
            }
        })
    }


    fun getLanguageList(data: LanguageList?) {
        // A null or empty language list closes the screen, because without it getLanguageType can
        // only return "".
        if (data != null && data.list.isNotEmpty()) {
            languageList = data.list
        } else {
            finish()
        }
    }

    fun getToken(data: AudioToken?) {
        // A null reply leaves the earlier appKey and token in place, but the check below still
        // runs.
        data?.let {
            appKey = it.appkey
            token = it.token
        }
        // A press begun before the token came is set up with it now.
        if (llRecording.visibility == View.VISIBLE) {
            initSDK()
            speechTranscriber.startDialog()
        }
    }

    fun getTranslation(data: TranslateData?, conversation: Conversation) {
        // A null translation drops the conversation without storing or showing it.
        data?.let {
            Logger.e("数据保存显示")
            saveData(conversation, it.translatedWord)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_translation

    override fun onTick(seconds: Int) {

    }

    /**
     * Assigned in initData; saveData and the delete dialog depend on it having been set.
     */
    lateinit var adapter: ConversationAdapter
}
