/*
 * Shows a recording's text next to its translation and lets the user copy either side, play the
 * original audio, speak the translation and pick source and target languages. initData reads the
 * RecordData extra and asks the presenter for the language list. getLanguageList then either shows
 * stored content and translates it at once, or starts the file transcriber, and both paths request
 * a token. getToken stores appkey and token and, when the record has no content, runs initSDK to
 * transcribe the local file and translate the joined sentences. getTranslation fills the target
 * text, which the speech synthesizer reads with the same token and appKey.
 */
package com.talvovan.voice

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.copyToClipboard
import com.talvovan.base.weight.TitleBar
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.FileTranscriberEntity
import com.talvovan.voice.entity.Language
import com.talvovan.voice.entity.LanguageData
import com.talvovan.voice.entity.LanguageList
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.entity.Sentences
import com.talvovan.voice.entity.TranslateData
import com.talvovan.voice.presenter.AudioTranslationPresenter
import com.talvovan.voice.utils.FileTranscriber
import com.talvovan.voice.utils.RMediaPlayer
import com.talvovan.voice.utils.SpeechSynthesizer
import com.talvovan.voice.weight.LanguageDialog

@Route(path = "/voice/translate")
class AudioTranslationActivity : BaseMvpActivity<BasePresenter<*>>() {
    private val tvOriginalContent by lazy {
        findViewById<TextView>(R.id.tv_original_content)
    }
    private val tvTargetLanguage by lazy {
        findViewById<TextView>(R.id.tv_target_language)
    }
    private val tvTargetContent by lazy {
        findViewById<TextView>(R.id.tv_target_content)
    }
    var recordData: RecordData? = null
    var languageList: List<LanguageData>? = null
    lateinit var fileTranscriber: FileTranscriber
    lateinit var speechSynthesizer: SpeechSynthesizer
    lateinit var player: RMediaPlayer

    /**
     * Defaults are the first two dialog entries; their names are later matched against
     * languageList titles to find the type codes sent for translation.
     */
    var originalLanguage: Language = LanguageDialog.language[0]
    var targetLanguage: Language = LanguageDialog.language[1]

    /**
     * Decides whether checking the target play button resumes paused speech or starts speaking the
     * text afresh.
     */
    var isPause = false

    /**
     * Empty until getToken runs; the synthesizer and the file transcriber are both initialised
     * with these values.
     */
    var token = ""
    var appKey = ""

    override fun getLayoutId() = R.layout.activity_audio_translation

    override fun createPresenter(): BasePresenter<*> {
        return AudioTranslationPresenter(this)
    }

    override fun initData() {
        recordData = intent?.getSerializableExtra("data") as RecordData
        (presenter as AudioTranslationPresenter).getLanguageList()
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setTitleText(getString(R.string.translate))
        findViewById<TitleBar>(R.id.titleBar).setTitleTextStyle(R.color.color_19191A, 20)
        findViewById<TitleBar>(R.id.titleBar)?.setBtnBackClickListener(object :
            TitleBar.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_original_copy)?.setOnClickListener {
            val content = tvOriginalContent.text.toString()
            copyToClipboard(this, content)
        }
        findViewById<ImageView>(R.id.iv_target_copy)?.setOnClickListener {
            val content = tvTargetContent.text.toString()
            copyToClipboard(this, content)
        }
        // The original side plays the recording's local file; the button unchecks itself on
        // completion or error.
        findViewById<RadioButton>(R.id.rBtn_original_play)?.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) onPlay(recordData?.localUrl, button)
        }
        findViewById<RadioButton>(R.id.rBtn_target_play)?.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                val targetContent = tvTargetContent.text.toString()
                // With no translation yet there is nothing to speak, so the button is unchecked
                // straight away instead of staying checked.
                if (TextUtils.isEmpty(targetContent)) {
                    button.isChecked = false
                    return@setOnCheckedChangeListener
                }
                if (isPause) {
                    speechSynthesizer.onResume()
                } else {
                    // Speech starts only when init returns 0.
                    if (speechSynthesizer.init(token, appKey) == 0) {
                        speechSynthesizer.onStart(targetContent, object : SpeechSynthesizer.PlayStatus {
                            // Clearing isPause here makes the next check start the text from the
                            // beginning instead of resuming.
                            override fun playOver() {
                                button.isChecked = false
                                isPause = false
                            }

                        })
                    }
                }
            } else {
                speechSynthesizer.onPause()
                // Set on every uncheck; playOver and a new translation clear it again, so a later
                // check starts over.
                isPause = true
            }
        }

        findViewById<TextView>(R.id.tv_original_language)?.setOnClickListener {
            // Choosing a language only updates the field and label; nothing is translated again
            // until the translate button is pressed.
            LanguageDialog.instance(this@AudioTranslationActivity, object : LanguageDialog.LanguageCallback {
                override fun callback(language: Language) {
                    originalLanguage = language
                    findViewById<TextView>(R.id.tv_original_language)?.text = originalLanguage.name
                }

            })
        }
        tvTargetLanguage.setOnClickListener {
            LanguageDialog.instance(this@AudioTranslationActivity, object : LanguageDialog.LanguageCallback {
                override fun callback(language: Language) {
                    targetLanguage = language
                    tvTargetLanguage.text = targetLanguage.name
                }

            })
        }


        // Re-sends whatever original text is currently shown, using the languages selected at the
        // moment of the click.
        findViewById<TextView>(R.id.tv_translate)?.setOnClickListener {
            val content = tvOriginalContent.text.toString()
            translation(content)
        }

        // Listeners and callbacks use these lateinit helpers, so these assignments must have run
        // before any of them fire.
        fileTranscriber = FileTranscriber(this)
        speechSynthesizer = SpeechSynthesizer(this)
        player = RMediaPlayer(this)
    }

    /**
     * A null or empty path unchecks the button and returns without touching the player.
     */
    private fun onPlay(url: String?, button: CompoundButton) {
        if (TextUtils.isEmpty(url)) {
            button.isChecked = false
            return
        }
        player.onPlay(url)
        // The listener is attached right after playback is requested, and it unchecks the same
        // button that started it.
        player.setOnMediaPlayerListener(object : RMediaPlayer.MediaPlayerListener {
            override fun onStart() {
            }

            override fun onCompletion() {
                button.isChecked = false
            }

            override fun onError() {
                button.isChecked = false
            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only the player is released here; the transcriber is stopped in onStop.
        player.onDestroy()
    }


    /**
     * Presenter callback. Stored content is shown and translated immediately, and the token is
     * still fetched so the translation can be spoken; without content the transcription path runs
     * instead.
     */
    fun getLanguageList(data: LanguageList?) {
        languageList = data?.list

        recordData?.let {
            if (!TextUtils.isEmpty(it.content)) {
                tvOriginalContent.text = it.content
                translation(it.content)
                (presenter as AudioTranslationPresenter).getToken()
            } else {
                fileTranscriber(it.content)
            }
        }
    }

    /**
     * The emptiness check repeats the caller's; transcription itself begins in initSDK once the
     * token arrives.
     */
    private fun fileTranscriber(content: String?) {
        if (TextUtils.isEmpty(content)) {
            fileTranscriber.startThread()
            (presenter as AudioTranslationPresenter).getToken()
        }
    }

    fun getToken(data: AudioToken?) {
        data?.let {
            appKey = it.appkey
            token = it.token
            // Only a record without content triggers transcription, so text that already exists is
            // not produced a second time.
            if (TextUtils.isEmpty(recordData?.content)) initSDK()
        }
    }

    private fun initSDK() {
        recordData?.let { data ->
            fileTranscriber.init(appKey, token, object : FileTranscriber.FileTransCallback {
                override fun callback(data: String) {
                    // Only a result whose status equals 20000000 is shown; any other status is
                    // dropped without a message.
                    val entity = Gson().fromJson(data, FileTranscriberEntity::class.java)
                    if (entity.status == 20000000) {
                        val sentences = entity.flash_result.sentences
                        // View updates are posted through runOnUiThread so they run on the main
                        // thread whatever thread delivers the callback.
                        runOnUiThread {
                            val text = appendText(sentences)
                            tvOriginalContent.text = text

                            translation(text)
                        }
                    }
                }

            })
            fileTranscriber.startTranscriber(data.localUrl)
        }
    }

    /**
     * Joins sentence texts with no separator, so "Hello" and "world" become "Helloworld"; an empty
     * list yields an empty string.
     */
    private fun appendText(sentences: List<Sentences>): String {
        val stringBuffer = StringBuffer()
        sentences.forEach {
            stringBuffer.append(it.text)
        }
        return stringBuffer.toString()
    }

    /**
     * 翻译
     */
    private fun translation(content: String?) {
        // A name not found in languageList, or a list that has not arrived yet, gives an empty
        // type.
        val source = getLanguageType(originalLanguage.name)
        val target = getLanguageType(targetLanguage.name)
        val map = HashMap<String, String?>()
        map["targetLanguage"] = target
        map["sourceLanguage"] = source
        // The text to translate goes under the key targetContent, next to the two language codes.
        map["targetContent"] = content
        (presenter as AudioTranslationPresenter).translation(map)
    }

    fun getTranslation(data: TranslateData?) {
        data?.let {
            // A fresh result resets isPause so the new text is not resumed from an older pause.
            tvTargetContent.text = it.translatedWord
            isPause = false // a new text is spoken from its start
        }
    }

    /**
     * Linear search returning the type of the first entry whose title equals the given name.
     */
    private fun getLanguageType(title: String): String {
        languageList?.forEach {
            if (title == it.title) {
                return it.type
            }
        }
        return ""
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen cancels any running transcription and stops the transcriber.
        fileTranscriber.cancelTranscriber()
        fileTranscriber.onStop()
    }

}
