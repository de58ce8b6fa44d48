// Stand-in for the Alibaba NUI speech SDK's INativeTtsCallback (com.alibaba.idst.nui, not
// served): what speech synthesis reports to and hands its PCM to.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_ERROR }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    /** info: subtitle JSON ("" when none); data: 16-bit mono PCM at the set sample rate. */
    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int vol);
}
