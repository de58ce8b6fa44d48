/*
 * Records microphone audio, shows its wave and keeps a running seconds count for a subclass
 * screen. On creation it sets the layout and status bar style and checks the record and storage
 * permissions; once they pass, it builds the AudioRecord. The subclass supplies the layout and
 * view setup and hands over its WaveSurfaceView, then calls startAudio. startAudio starts a
 * WaveCanvas that draws and writes the recording, plus a one-second timer that reports elapsed
 * seconds through onTick. stopAudio halts both, and saveFile asks the canvas to write a WAV file
 * and reports back.
 */
package com.talvovan.voice

import android.Manifest
import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.cokus.wavelibrary.draw.WaveCanvas
import com.cokus.wavelibrary.utils.PathUtils
import com.cokus.wavelibrary.view.WaveSurfaceView
import com.talvovan.base.utils.StatusBarHelper
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.isPermissionsGranted
import com.talvovan.base.utils.showToast
import com.talvovan.base.utils.toSetting
import com.talvovan.base.weight.PermissionDialog
import com.talvovan.base.weight.dialog.CommonDialogBuilder
import com.talvovan.network.core.LoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Timer
import java.util.TimerTask

abstract class BaseAudioActivity : AppCompatActivity() {
    /**
     * Must be set through setSurfaceView before startAudio, which reads its height; otherwise the
     * lateinit access throws.
     */
    private lateinit var surfaceView: WaveSurfaceView

    private var dialog: PermissionDialog? = null
    /**
     * Set when the user is sent to the system settings, so onResume knows to check the permissions
     * again.
     */
    var isSetting: Boolean = false

    /**
     * Null until initAudio runs; startAudio passes it to WaveCanvas as it is.
     */
    var audioRecord: AudioRecord? = null

    /**
     * At 16 kHz mono 16-bit PCM, one second of audio is 16000 samples × 2 bytes = 32000 bytes.
     */
    private val FREQUENCY = 16000
    private val CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO
    private val AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT
    private val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC
    private var recBufSize = 0 //录音缓冲区大小
    /**
     * Set by startAudio to an underscore followed by the current time in milliseconds.
     */
    var fileName: String = "" //文件名称

    /**
     * setPermissions reads these by index 0 to 2, so the array must keep three entries.
     */
    private val permissions =
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)


    var waveCanvas: WaveCanvas? = null


    private var timer: Timer? = null

    /**
     * Elapsed seconds passed to onTick. Neither stopAudio, restart nor startAudio resets it, so
     * counting resumes from the last value.
     */
    private var count = 0


    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

    abstract fun onTick(seconds: Int)


    fun setSurfaceView(surfaceView: WaveSurfaceView) {
        this.surfaceView = surfaceView
    }


    /**
     * The first tick fires at once with count 1. onTick runs on the Timer's background thread, so
     * implementations must post any view changes to the UI thread.
     */
    private fun setCount() {
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                count++
                onTick(count)
            }

        }, 0, 1000L)
    }


    fun initAudio() {

        recBufSize = AudioRecord.getMinBufferSize(
                FREQUENCY,
                CHANNEL_CONFIGURATION, AUDIO_ENCODING
        )

        // AudioRecord's fourth argument is the sample encoding; here it receives AUDIO_SOURCE, not
        // AUDIO_ENCODING, so the format passed differs from the one used to size recBufSize.
        audioRecord = AudioRecord(
                AUDIO_SOURCE, FREQUENCY, CHANNEL_CONFIGURATION,
                AUDIO_SOURCE, recBufSize
        )

        PathUtils.createDirectory()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Permissions are checked before initView and initData. If they are already granted,
        // audioRecord exists when subclass setup runs; if a request is shown, initAudio runs
        // later, from the subscriber.
        setContentView(getLayoutId())
        StatusBarHelper.getInstance().setStyle(this, StatusBarHelper.Style.BLACKFONT_TRANSPARENT_FULLSCREEN)
        setPermissions()
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (isSetting) {
            // Cleared first, so later resumes do not repeat the check.
            isSetting = false
            setPermissions()
        }
    }

    interface RenameCallBack {
        fun callback(name: String)
    }

    /**
     * Opens a text-input dialog. Null input becomes an empty string; an empty name shows a toast
     * and keeps the dialog open. Otherwise the callback gets the name before the dialog is
     * dismissed.
     */
    fun rename(callback: RenameCallBack) {
        CommonDialogBuilder(this).withType("5")
                .withTitle("重命名")
                .withTitleBlod(true)
                .withTitleColor(resources.getColor(R.color.color_19191A))
                .withTitleSize(17f)
                .withCancleColor(resources.getColor(R.color.color_313233))
                .withCancleSize(17f)
                .withNegative("取消") { view, dialog -> // 取消时关闭对话框
                    LoadingDialog.cancelLoading()
                    dialog.dismiss()
                }.withInputHint("请输入名称").withInpputSize(16f)
                .withInputColor(resources.getColor(R.color.color_292F33))
                .withInputHintColor(resources.getColor(R.color.color_C4C7CC))
                .withInputBgColor(resources.getColor(R.color.color_F2F3F5))
                .withInputClick { v, event ->
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                        }
                        MotionEvent.ACTION_MOVE -> {
                        }
                        MotionEvent.ACTION_CANCEL -> {
                        }
                        MotionEvent.ACTION_UP -> {
                        }
                    }
                    // Returning false leaves the touch event unconsumed, so the input field still
                    // handles it.
                    false
                }.withConfirmColor(resources.getColor(R.color.color_18191A))
                .withConfirmSize(17f).withConfirmBlod(true)
                .withPositive("确定") { view, dialog, data ->
                    val name = if (data != null) {
                        data as String
                    } else {
                        ""
                    }
                    if (EmptyUtil.isEmpty(name)) {
                        showToast("名称不能为空")
                    } else {
                        callback.callback(name)
                        dialog.dismiss()
                    }
                }
                .show()
    }


    /**
     * Resumes the existing canvas and starts a new timer that continues from the current count.
     */
    fun restart() {
        waveCanvas?.Restart()
        setCount()
    }


    private fun showDialog() {
        // Built once and reused. Cancel finishes the activity; confirm opens the settings and sets
        // isSetting so onResume requests again.
        if (dialog == null) {
            dialog = PermissionDialog(this)
                    .setNegativeButton(object : PermissionDialog.OnClickListener {
                        override fun onClick(dialog: PermissionDialog) {
                            dialog.dismiss()
                            finish()
                        }
                    })
                    .setPositiveButton(object : PermissionDialog.OnClickListener {
                        override fun onClick(dialog: PermissionDialog) {
                            toSetting(this@BaseAudioActivity)
                            isSetting = true
                            dialog.dismiss()
                        }
                    })
        }

        if (dialog?.isShowing == false) {
            dialog?.let { it.show() }
        }
    }


    @SuppressLint("CheckResult")
    fun setPermissions() {

        if (!permissions.isPermissionsGranted()) {
            val rxPermissions = RxPermissions(this)
            // requestEach emits one result per permission, so initAudio runs once for each
            // permission granted. A denial that may still be explained closes the screen; any
            // other denial shows the settings dialog.
            rxPermissions.requestEach(permissions[0], permissions[1], permissions[2])
                    .subscribe { permission ->
                        when {
                            permission.granted -> {
                                // 用户已经同意该权限

                                initAudio()

                            }
                            permission.shouldShowRequestPermissionRationale -> {
                                finish()
                            }
                            else -> {
                                showDialog()
                            }
                        }
                    }
        } else {
            initAudio()
        }


    }


    fun startAudio() {
        fileName = StringBuilder().append("_").append(System.currentTimeMillis()).toString()

        val canvas = WaveCanvas()
        // Centres the wave vertically; the surface must already be laid out, or its height is 0.
        canvas.baseLine = surfaceView.height / 2
        canvas.Start(audioRecord, recBufSize, surfaceView, fileName, PathUtils.DATA_DIRECTORY)
        waveCanvas = canvas
        setCount()
    }

    fun stopAudio() {
        waveCanvas?.Stop()
        // Cancelled and nulled so a later setCount creates a fresh Timer; count is kept.
        timer?.cancel()
        timer?.purge()
        timer = null
    }


    fun saveFile() {
        waveCanvas?.saveWavFile(object : WaveCanvas.WaveCallBack {
            override fun success(path: String) {
                // Posted to the UI thread because it dismisses the loading dialog, shows a toast
                // and finishes the activity. Nothing happens if no recording was started.
                runOnUiThread {
                    LoadingDialog.cancelLoading()
                    showToast("保存成功")
                    finish()
                }
            }

        })
    }

    interface SaveCallback {
        fun callback()
    }

    fun saveFile(callback: SaveCallback) {

        waveCanvas?.saveWavFile(object : WaveCanvas.WaveCallBack {
            override fun success(path: String) {
                // Called on whatever thread WaveCanvas reports success on, unlike the overload
                // above.
                callback.callback()
            }

        })
    }


    val path: String
        get() {

            // Empty when no recording has been started.
            return waveCanvas?.getSaveWavPath() ?: ""
        }


    /**
     * Both this extension and the member below take an ImageView on the JVM; the JvmName keeps
     * their signatures apart.
     */
    @JvmName("setTagImageResource")
    fun ImageView.setImageResource() = this@BaseAudioActivity.setImageResource(this)

    fun setImageResource(imageView: ImageView) {
        // The tag is compared as an Int: 2 shows the start icon, and any other value, including
        // null or the string "2", shows the voice icon.
        when (imageView.tag) {
            1 -> imageView.setImageResource(R.drawable.ic_voice) //录音
            2 -> imageView.setImageResource(R.drawable.ic_start) //播放
            else -> {
                imageView.setImageResource(R.drawable.ic_voice) //录音
            }
        }
    }


}
