/*
 * Plays one audio file at a time through a single MediaPlayer and reports its state to two
 * listeners. onPlay releases any earlier player, prepares the new one asynchronously and starts it
 * once ready. Meanwhile a Handler loop polls the position and feeds it to the progress listener
 * until completion or onDestroy removes the loop. Seek, pause and replay act on the current player
 * and do nothing when there is none. setPlayMode reroutes sound by setting the AudioManager mode
 * and speakerphone flag.
 */
package com.talvovan.voice.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils

/*
 *@description : MediaPlayer 封装
 */
class RMediaPlayer(val context:Context) {
    /**
     * Null before the first onPlay and after onDestroy, so the methods that use it check for null
     * first.
     */
    private var mediaPlayer:MediaPlayer? = null
    private val audioManager: AudioManager
    private var playerListener:MediaPlayerListener? = null
    private var progressListener:PlaybackProgressListener? = null
    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    fun onPlay(path: String?) {
        // An empty string is refused the same way as null.
        if (TextUtils.isEmpty(path)) {
            throw NullPointerException("path is null")
        }
        // A clip still loaded is let go, with its progress loop, before the next one.
        mediaPlayer?.release()
        updateTime.removeMessages(update)
        val player = MediaPlayer()
        player.setDataSource(path)
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        //prepareAsync异步初始化,防止阻塞, 推荐使用
        player.prepareAsync()
        player.setOnPreparedListener(object :MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer?) {
                playerListener?.onStart()
                player.start()
            }

        })
        player.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                playerListener?.onCompletion()
                updateTime.removeMessages(update)
            }

        })
        // Returning false makes MediaPlayer call the completion listener afterwards, so an error
        // also fires onCompletion and stops the progress loop.
        player.setOnErrorListener(object :MediaPlayer.OnErrorListener{
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                playerListener?.onError()
                return false
            }

        })
        // The progress loop starts here at once, not when the clip is prepared.
        val message = Message()
        message.what = update
        updateTime.sendMessage(message)
        mediaPlayer = player
    }

    private val update = 10
    @SuppressLint("HandlerLeak")
    private val updateTime = object :Handler(){
        override fun handleMessage(msg: Message) {
            progressListener?.onProgress(mediaPlayer?.currentPosition?:0)
            // Re-posts itself every 10 ms until onCompletion or onDestroy removes it.
            sendMessageDelayed(obtainMessage(update), 10)
        }
    }
    fun onReplay() {
        // Rewinds only while playing, so a paused clip keeps its place.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            /*play:点击播放,重头播放*/
            mediaPlayer!!.seekTo(0)
        }
    }
    /**
     *
     * 快进(1S)
     * 后退(1S)
     */
    fun onSkip(isAdvance:Boolean){
        // Duration 5000 and position 4200 leave 800 ms, so forward seeks to 5000. At 2500, forward
        // goes to 3500 and back goes to 1500. At 700, back goes to 0. With no player, position and
        // duration read 0 and every seek is skipped.
        val currentPosition:Int = mediaPlayer?.currentPosition ?:0
        if (isAdvance){//前进
            val duration = mediaPlayer?.duration ?:0
            if (duration - currentPosition <= 1000){//剩余时间<=1s
                mediaPlayer?.seekTo(duration)//播放完毕
                return
            }
            mediaPlayer?.seekTo(currentPosition + 1000) //快进1000毫秒
        }else{//后退
            if (currentPosition <= 1000){//播放时间太短
                mediaPlayer?.seekTo(0) //重头播放
                return
            }
            mediaPlayer?.seekTo(currentPosition - 1000) //后退1000毫秒
        }
    }
    fun onPause(isPause:Boolean){
        mediaPlayer?.let {
            // isPause false resumes the clip by calling start.
            if (isPause) it.pause() else it.start()
        }
    }
    //释放资源
    fun onDestroy() {
        val player = mediaPlayer
        if (player != null) {
            // A playing clip is stopped; a paused or finished one is released the same way.
            if (player.isPlaying) {
                //释放资源
                player.stop()
            }
            player.release()
            mediaPlayer = null
        }
        // The progress loop is removed even when no player exists.
        updateTime.removeMessages(update)
    }
    fun setOnMediaPlayerListener(listener:MediaPlayerListener){
        playerListener = listener
    }
    /**
     * PlayMode.MODE_NORMAL (0) selects the speaker, MODE_EARPIECE (1) the earpiece, and any other
     * value (MODE_HEADSET) the headset.
     */
    fun setPlayMode(mode:Int){
        when(mode){
            PlayMode.MODE_NORMAL->{
                changeToSpeaker()
            }
            PlayMode.MODE_EARPIECE->{
                changeToReceiver()
            }
            else->{
                changeToHeadset()
            }
        }
    }
    val isPlaying:Boolean get() = mediaPlayer?.isPlaying?:false
    interface MediaPlayerListener{
        fun onStart()
        fun onError()
        fun onCompletion()
    }
    fun interface PlaybackProgressListener{
        fun onProgress(progress : Int)
    }
    fun setPlaybackProgressListener(progressListener: PlaybackProgressListener){
        this.progressListener = progressListener
    }

    /**
     * usual phone, [mode=MODE_NORMAL]:
     * see [.changeToHeadset]
     * Call Began | Mode                                   | Route
     * ringing  --> MODE_RINGTONE (Optional)                  --> speaker
     * offhook  --> MODE_IN_COMMUNICATION/MODE_IN_CALL(blue)  --> headset/earpiece
     * offhook  --> MODE_IN_COMMUNICATION/MODE_IN_CALL(green) --> speaker
     * end      --> MODE_NORMAL (Optional)                    --> speaker(default)
     */

    /**
     * speaker
     * [.setMode]:MODE_NORMAL
     * [.setSpeakerphoneOn]:turn on
     */
    private fun changeToSpeaker() {
        // These AudioManager settings apply to the device's audio as a whole, not just this
        // player, and they stay in force after the player is released.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = true
    }

    /**
     * earpiece
     * [.setMode]:MODE_IN_COMMUNICATION
     * [.setSpeakerphoneOn]:turn off
     */
    private fun changeToReceiver() {
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /**
     * headset
     * [.setSpeakerphoneOn]:turn off
     */
    private fun changeToHeadset() {
        // Only turns the speakerphone off, leaving the mode as an earlier call set it.
        audioManager.isSpeakerphoneOn = false
    }
}
