/*
 * Holds fixed recording settings (16 kHz mono 16-bit PCM from the microphone) and builds an
 * AudioRecord from them. Recordings go into a record folder under the app's external pictures
 * directory.
 */
package com.talvovan.voice.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import com.talvovan.base.BaseApplication

/**
 *@description : 录音的
 *
 */
class RAudioRecord {
    companion object{
        var recBufSize = 0
        //采样率
        const val FREQUENCY = 16000
        //声道[PS:AudioFormat.CHANNEL_IN_STEREO-（双声道）,CHANNEL_IN_MONO-（单声道）]
        const val CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_MONO
        //录制数据长度[PS:一般为ENCODING_PCM_16BIT、ENCODING_PCM_8BIT]
        const val AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT
        //声音来源,这里使用MediaRecorder.AudioSource.MIC麦克风
        const val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC

        fun initAudioRecord():AudioRecord{
            // recBufSize stays 0 until this runs, so the recorder must be built before that size
            // is read.
            recBufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL_CONFIGURATION, AUDIO_ENCODING)
            return AudioRecord(AUDIO_SOURCE, FREQUENCY, CHANNEL_CONFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize)
        }
        var DATA_DIRECTORY = BaseApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/record"
    }

}
