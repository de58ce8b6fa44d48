/*
 * An Android screen that takes one recorded audio file from its intent, draws the file's waveform
 * and plays it. Depending on the "from_type" extra, it either trims the file to a chosen range or
 * splits it in two at a chosen point. initData reads the record and mode, then initWaveView and
 * initMediaPlayer load the file. initMediaPlayer also starts a Handler loop that calls
 * updateDisplay every 10 ms to move the waveform cursor and the time label. The range bar and seek
 * bar turn their percent values into milliseconds using mDuration, which the prepared player sets.
 * The crop or split button runs ffmpeg commands through FFmpegExecutor, whose callbacks save the
 * results through ObjectBox.
 */
package com.talvovan.voice

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.cokus.wavelibrary.utils.PathUtils
import com.cokus.wavelibrary.utils.SoundFile
import com.cokus.wavelibrary.view.WaveformView
import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.DateUtils
import com.talvovan.base.utils.showToast
import com.talvovan.base.weight.TitleBar
import com.talvovan.network.core.LoadingDialog
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import com.talvovan.voice.presenter.AudioCropPresenter
import com.talvovan.voice.utils.ffmpeg.FFmpegExecutor
import com.talvovan.voice.utils.ffmpeg.FFmpegListener
import com.talvovan.voice.utils.ffmpeg.crop
import com.talvovan.voice.utils.ffmpeg.split
import com.talvovan.voice.weight.SpeedDialog
import com.talvovan.voice.weight.seekbar.OnRangeChangedListener
import com.talvovan.voice.weight.seekbar.RangeSeekBar
import com.orhanobut.logger.Logger
import java.io.File

/**
 * Registered under a route path so other screens can open it by path. The caller must pass a
 * serialized RecordData under "data" and a numeric string under "from_type".
 */
@Route(path = "/voice/crop")
class AudioCropActivity : BaseMvpActivity<BasePresenter<*>>() {
    private val titleBar: TitleBar by lazy { findViewById(R.id.titleBar) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_name) }
    private val tvCropTime: TextView by lazy { findViewById(R.id.tv_crop_time) }
    private val tvPlayTime: TextView by lazy { findViewById(R.id.tv_play_time) }
    /**
     * Starts with the record's stored duration and is overwritten with the player's duration once
     * the file is prepared.
     */
    val tvTotalTime: TextView by lazy { findViewById(R.id.tv_total_time) }

    private val btnCancel: CheckedTextView by lazy { findViewById(R.id.btn_cancel) }
    private val btnCrop: CheckedTextView by lazy { findViewById(R.id.btn_crop) }
    /**
     * Shown only in crop mode. Its left and right values run from 0 to 100 and are read as
     * percentages of mDuration.
     */
    val rangeSeekBar: RangeSeekBar by lazy { findViewById(R.id.rangeSeekBar) }

    private val llSeekBar: LinearLayout by lazy { findViewById(R.id.ll_seek_bar) }
    /**
     * Shown only in split mode. Its progress is read as a percentage of mDuration to place the
     * split point.
     */
    private val seekBar: AppCompatSeekBar by lazy { findViewById(R.id.seekBar) }

    val waveView: WaveformView by lazy { findViewById(R.id.waveView) }


    private val ivVolume: ImageView by lazy { findViewById(R.id.iv_volume) }
    private val ivPrevious: ImageView by lazy { findViewById(R.id.iv_previous) }

    private val btnVoice: ImageView by lazy { findViewById(R.id.iv_voice) }

    /**
     * Shows the chosen playback speed as "x" followed by the speed text picked in SpeedDialog.
     */
    private val ivAccelerate: TextView by lazy { findViewById(R.id.iv_accelerate) }

    private val ivNext: ImageView by lazy { findViewById(R.id.iv_next) }

     /**
      * The same code is used to post and to remove the refresh messages, so changing it while a
      * loop runs would leave the old loop behind.
      */
     var updateWav: Int = 100

    /**
     * Assigned at the end of initView. changeToSpeaker reads it, so initView must run before
     * initMediaPlayer, or the lateinit access throws.
     */
    private lateinit var audioManager: AudioManager


    //是否播放结束标记
     var playEnd = false
    /**
     * Replaced, and the old one released, each time initMediaPlayer loads a file.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Start and end of the crop range in milliseconds, derived from the range bar. The cancel
     * button resets both to 0.
     */
    private var startDuration:Long = 0

    private var endDuration:Long = 0

    /**
     * Split point in milliseconds, derived from the seek bar.
     */
    private var splitPosition = 0

    var recordData: RecordData? = null

    //0--裁剪 1--分割
    var fileType=0

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_crop
    }

    override fun createPresenter(): BasePresenter<*> {
        return AudioCropPresenter()
    }

    /**
     * The mode picks which bar is visible and the title and button text. The record's duration is
     * passed to timeConversion unchanged, while the player's millisecond duration is divided by
     * 1000, so the record holds seconds.
     */
    override fun initData() {
        if (intent != null) {
            recordData = intent.getSerializableExtra("data") as RecordData
            fileType = intent.getStringExtra("from_type").toInt()
        }
        recordData?.let {
            if (!TextUtils.isEmpty(it.localUrl)){
                if (0==fileType){
                    rangeSeekBar.visibility=View.VISIBLE
                    llSeekBar.visibility=View.GONE
                    titleBar.setTitleText("裁剪")
                    btnCrop.text="裁剪"
                }else{
                    rangeSeekBar.visibility=View.GONE
                    llSeekBar.visibility=View.VISIBLE
                    titleBar.setTitleText("分割")
                    btnCrop.text="分割"
                }
                tvName.text=it.fileName
                tvCropTime.text = DateUtils.timeConversion(it.duration)
                tvTotalTime.text = DateUtils.timeConversion(it.duration)
                initWaveView(it.localUrl)
                initMediaPlayer(it.localUrl)
                return
            }
        }
        // Reached when there is no record or its path is empty; the screen closes right away.
        showToast("数据已损坏，请重新录制")
        finish()

    }

    /**
     * A paused player can start playing when it gets new playback parameters, so the paused branch
     * pauses again after changing the speed.
     */
    private fun changePlayerSpeed(speed: Float) {
        if (mediaPlayer != null) {
            val isPlaying: Boolean = mediaPlayer!!.isPlaying
            if (isPlaying) {
                // 设置播放速度
                mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
            } else {
                //设置播放速度后保持暂停状态
                mediaPlayer!!.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
                mediaPlayer!!.pause()
            }
        }
    }

    /**
     * Turning off the speakerphone and entering communication mode routes output to the earpiece.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun changeToReceiver() { //扬声器切换到听筒
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * Restores normal mode before turning the speakerphone back on, the reverse of
     * changeToReceiver.
     */
    private fun changeToSpeaker() { //听筒切换到扬声器
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = true
    }


    /**
     * Runs two ffmpeg commands on the same source, one for each side of splitPosition, and stores
     * each part as its own record. Unlike setCrop, this closes the screen when done instead of
     * reloading.
     */
    private fun setSplit() {
        recordData?.let {
            val path=it.localUrl
            val splitPath1  = PathUtils.BASE_DIRECTORY + "output_" + System.currentTimeMillis()+"_1.wav"
            val splitPath2 = PathUtils.BASE_DIRECTORY + "output_" +System.currentTimeMillis() +"_2.wav"
            val cmd=ArrayList<Array<String>>()
            // Example: mDuration 90000 and splitPosition 36000 give part 1 "0ms" to "36000ms" and
            // part 2 "36000ms" to "90000ms". The saved durations are then 36 and 54 seconds.
            cmd.add(split(path, splitPath1, "0ms","${splitPosition}ms"))
            cmd.add(split(path, splitPath2,"${splitPosition}ms", "${mDuration}ms"
            ))

            // Shared by the listener calls. The first onEnd is taken as part 1 and the second as
            // part 2, so the code relies on one onEnd per command in order.
            var count=0
            var failed=false
            // One timestamp used in both record names, so the two parts share a suffix.
            val fileName=System.currentTimeMillis().toString()
            // The dialog is shown before execute here, while setCrop shows it from onStart.
            LoadingDialog.showLoading(this)
            FFmpegExecutor.execute(cmd, object : FFmpegListener {
                override fun onStart() {
                }

                override fun onProgress(progress: Long, total: Long) {
                }

                // A part is saved only when ffmpeg made it, and success is told only when both
                // were. The screen closes only after both onEnd calls have run, when count
                // reaches 2.
                override fun onEnd(resultCode: Int, resultMessage: String?) {
                    //保存数据到数据库
                    var data:RecordData?=null
                    if (count==0){
                        data= RecordData.create("分割1_$fileName",
                            splitPath1,splitPosition/1000,4)
                    }else{
                        data= RecordData.create("分割2_$fileName",
                            splitPath2,
                            (mDuration-splitPosition)/1000,4)
                    }
                    if (resultCode == 0) ObjectBox.save(RecordData::class.java, data) else failed = true
                    count++
                    runOnUiThread {
                        if (count==2){
                            showToast(if (failed) "分割失败" else "分割成功")
                            LoadingDialog.cancelLoading()
                            finish()
                        }
                    }


                }
            })
        }
    }


    /**
     * Cuts startDuration to endDuration into a new file. On success it saves a record, resets the
     * range bar and reloads the waveform and player with the new file. On failure only the dialog
     * closes, and the old file stays loaded with the buttons disabled.
     */
    private fun setCrop() {
        recordData?.let {
            val fileName= PathUtils.BASE_DIRECTORY + "output_" + System.currentTimeMillis()+".wav"
            val path=it.localUrl
            FFmpegExecutor.execute(
                crop(
                    path, fileName,
                    startDuration, endDuration
                ),
                object : FFmpegListener {
                    override fun onStart() {

                        // Shown through runOnUiThread, so it works whichever thread the executor
                        // calls back on.
                        runOnUiThread { LoadingDialog.showLoading(this@AudioCropActivity) }

                    }

                    override fun onProgress(progress: Long, total: Long) {
                    }

                    override fun onEnd(resultCode: Int, resultMessage: String?) {
                        runOnUiThread {
                        LoadingDialog.cancelLoading()
                        if (resultCode != 0) return@runOnUiThread
                        it.localUrl = fileName // a further crop cuts the file now shown
                        //保存数据到数据库
                       val data=RecordData.create(fileName, ((endDuration-startDuration)/1000).toInt(),
                            3)
                        ObjectBox.save(RecordData::class.java, data)

                        // Resets the range to the whole bar, since the new file is shorter and old
                        // percentages no longer match it.
                        rangeSeekBar.setProgress(0f, 100f)
                        initWaveView(fileName)
                        initMediaPlayer(fileName)
                        }
                    }
                })
        }
    }

    /**
     * Decodes the whole file through SoundFile.create on the calling thread and hands it to the
     * waveform view. The view's heights are then recomputed for the screen density.
     */
    fun initWaveView(filePath: String?) {
        val file = File(filePath)
        val soundFile = SoundFile.create(
           file.absolutePath,null
        )
        waveView.setSoundFile(soundFile)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val density = dm.density
        waveView.recomputeHeights(density)
    }

    fun initMediaPlayer(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) return

        // Playback starts on its own once preparation finishes. The listeners are registered after
        // prepareAsync but still on the same player. The player of the file shown before is released.
        mediaPlayer?.release()
        // The data source and stream type are set before prepareAsync, as the player needs them
        // before preparing.
        mediaPlayer = MediaPlayer().apply {
            setDataSource(filePath)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            prepareAsync()
            setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    this@apply.start()
                    // mDuration is only set here. Until preparation finishes, range and split
                    // positions work out to 0.
                    mDuration = this@apply.duration
                    mPlayStartMsec = waveView.pixelsToMillisecs(0)
                    // This end point is what updateDisplay compares the play position with to
                    // detect the end.
                    mPlayEndMsec = waveView.pixelsToMillisecsTotal();
                    tvTotalTime.text = DateUtils.timeConversion(mDuration/1000)
                }
            })
            setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // Sets the paused tag, but playEnd makes the next play-button press restart
                    // from the beginning.
                    btnVoice.tag = 1
                    setImageResource(btnVoice)
                    waveView.setPlayback(-1)
                    updateDisplay()
                    playEnd=true
                    updateTime.removeMessages(updateWav)
                }
            })
        }

        // Each player load resets output to the speaker and starts the 10 ms display refresh loop,
        // in place of the loop of the player before.
        changeToSpeaker()
        // Clearing pending messages before posting keeps a single refresh chain running, even when
        // a file is reloaded after a crop.
        updateTime.removeMessages(updateWav)
        val msg = Message()
        msg.what = updateWav
        updateTime.sendMessage(msg)
    }

    /**
     * Player duration in milliseconds; 0 until the first file is prepared.
     */
    private var mDuration: Int = 0 // 歌曲总时长
    private var mPlayStartMsec = 0

    private var mPlayEndMsec = 0

    @SuppressLint("HandlerLeak")
    var updateTime: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            updateDisplay()
            sendEmptyMessageDelayed(updateWav, 10)
        }
    }

    /**
     * Converts the current position in ms to seconds for the label and to pixels for the waveform
     * cursor. Once the position reaches mPlayEndMsec, it marks the waveform finished and stops the
     * loop only if the player was still playing. Otherwise the loop keeps running.
     */
    private fun updateDisplay() {
        if (mediaPlayer != null) {
            val nowms = mediaPlayer?.currentPosition


            tvPlayTime.text = DateUtils.timeConversion((nowms!!/1000))

            val animPixel: Int = waveView.millisecsToPixels(nowms)
            waveView.setPlayback(animPixel)
            if ((nowms>= mPlayEndMsec)) {         //播放结束了
               waveView.setPlayFinish(1) //播放结束的时候更新waveform 标示全局变量
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                    updateTime.removeMessages(updateWav)
                }
            } else {
                waveView.setPlayFinish(0) //修改标示位，表示未播放结束
            }
            waveView.invalidate()
        }
    }

    /**
     * Tag 1 shows ic_suspend, tag 2 shows ic_start, and any other tag shows ic_voice. Elsewhere,
     * tag 2 is set when playback starts and tag 1 when it pauses.
     */
    private fun setImageResource(imageView: ImageView) {
        if (imageView.tag == 1) {
            imageView.setImageResource(R.drawable.ic_suspend)
        } else if (imageView.tag == 2) {
            imageView.setImageResource(R.drawable.ic_start)
        } else {
            imageView.setImageResource(R.drawable.ic_voice)
        }
    }

    /**
     * Only playback is paused here; the refresh loop is removed in onDestroy.
     */
    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            mediaPlayer?.pause()
        }
    }

    /**
     * Pending refresh messages are removed before release, so no queued update reads a released
     * player.
     */
    override fun onDestroy() {
        updateTime.removeMessages(updateWav)
        mediaPlayer?.release()
        super.onDestroy()
    }

    override fun initView() {
        titleBar.setBtnBackClickListener(object : TitleBar.OnClickListener {

            override fun onClick(v: View) {
                finish()
            }
        })
        ivVolume.visibility = View.VISIBLE
        ivPrevious.visibility = View.VISIBLE
        ivAccelerate.visibility = View.VISIBLE
        ivNext.visibility = View.VISIBLE
        // Tag 0 means the next tap selects the speaker. initMediaPlayer already switched to the
        // speaker, so the first tap keeps the speaker and only marks the icon selected.
        ivVolume.tag = 0
        ivVolume.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ivVolume.tag == 0) {
                    changeToSpeaker()
                    ivVolume.tag = 1
                    ivVolume.setImageResource(R.drawable.ic_volume_selected)
                } else if (ivVolume.tag == 1) {
                    changeToReceiver()
                    ivVolume.tag = 0
                    ivVolume.setImageResource(R.drawable.ic_volume)
                }
            }
        })
        // Steps back one second, clamped at 0. Example: 5200 ms goes to 4200, and 800 ms goes to
        // 0.
        ivPrevious.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val curPos: Int = if (mediaPlayer != null) mediaPlayer!!.currentPosition else 0
                if (curPos <= 1000) {
                    mediaPlayer?.seekTo(0)
                } else {
                    mediaPlayer?.seekTo(curPos - 1000)
                }

            }
        })
        // playEnd is checked first, so after completion a press restarts from 0. Otherwise tag 1
        // resumes and tag 2 pauses.
        btnVoice.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (playEnd) {
                    mediaPlayer?.seekTo(0)
                    mediaPlayer?.start()
                    btnVoice.tag = 2
                    playEnd = false
                } else if (btnVoice.tag == 1) {
                    mediaPlayer?.start()
                    btnVoice.tag = 2
                } else if (btnVoice.tag == 2) {
                    mediaPlayer?.pause()
                    btnVoice.tag = 1
                }
                setImageResource(btnVoice)
            }
        })
        // Steps forward one second, clamped at mDuration. Example: with mDuration 60000, 59500
        // goes to 60000 and 30000 goes to 31000.
        ivNext.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val curPos: Int = if (mediaPlayer != null) mediaPlayer!!.currentPosition else 0
                if (mDuration - curPos <= 1000) {
                    mediaPlayer?.seekTo(mDuration)
                } else {
                    mediaPlayer?.seekTo(curPos + 1000)
                }
            }
        })
        ivAccelerate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog=SpeedDialog(this@AudioCropActivity)
                dialog.show()
                dialog.setOnItemClickListener(object : SpeedDialog.OnItemClickListener{
                    @SuppressLint("SetTextI18n")
                    override fun onItemClick(speed: String) {
                        ivAccelerate.text="x$speed"
                        // Speed text that fails to parse is passed on as 0f.
                        changePlayerSpeed(speed.toFloatOrNull()?:0f)
                    }

                })
            }
        })

        // Restores the full range and zero durations and disables both action buttons.
        btnCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                rangeSeekBar.setProgress(0f,100f)
                startDuration=0
                endDuration=0
                setBtnStatus(false)
            }
        })
        btnCrop.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The buttons are disabled before the ffmpeg work starts, so a second tap cannot
                // queue another command while it runs.
                setBtnStatus(false)
                if (0==fileType){
                    setCrop()
                }else{
                    setSplit()
                }
            }
        })
        // Starts with the playing tag, since onPrepared starts playback on its own.
        btnVoice.tag = 2
        setImageResource(btnVoice)
        setBtnStatus(false)
        waveView.setLine_offset(42);
        rangeSeekBar.leftSeekBar.setThumbDrawableId(R.drawable.ic_crop_left)
        rangeSeekBar.rightSeekBar.setThumbDrawableId(R.drawable.ic_crop_right)
        rangeSeekBar.setProgress(0f,100f)
        rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener{
            override fun onRangeChanged(
                view: RangeSeekBar?,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                Logger.d("leftValue==$leftValue  rightValue===$rightValue   isFromUser===$isFromUser")
                // Example: mDuration 60000, left 25 and right 75 give startDuration 15000 and
                // endDuration 45000. The buttons are enabled only while the range is narrower than
                // the full bar.
                startDuration=(mDuration*leftValue/100f).toLong()
                endDuration=(mDuration*rightValue/100f).toLong()
                if (leftValue>0||rightValue<100) {
                    setBtnStatus(true)
                }else{
                    setBtnStatus(false)
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Logger.d("progress===$progress")
                // Integer math. Example: 60000 * 40 / 100 = 24000 ms. At progress 0 there is
                // nothing to split off, so the buttons are disabled.
                splitPosition=mDuration*progress/100
                if (progress>0){
                    setBtnStatus(true)
                }else{
                    setBtnStatus(false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    }

    /**
     * Checked state and enabled state always change together for both buttons.
     */
    private fun setBtnStatus(status:Boolean){
        btnCancel.isChecked=status
        btnCrop.isChecked=status
        btnCancel.isEnabled=status
        btnCrop.isEnabled=status
    }

}
