// Stand-in for the Alibaba NUI speech SDK's Constants (com.alibaba.idst.nui, nuisdk-release.aar:
// native, Android-only, not served): the enum members the app uses.
package com.alibaba.idst.nui;

public class Constants {
    public enum LogLevel { LOG_LEVEL_VERBOSE }

    public enum VadMode { TYPE_P2T }

    public enum ModeType { MODE_TTS }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR, EVENT_SENTENCE_END,
        EVENT_TRANSCRIBER_COMPLETE, EVENT_FILE_TRANS_CONNECTED, EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT
    }

    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    /** Voiceprint events; this stand-in reports none. */
    public enum NuiVprEvent { }
}
