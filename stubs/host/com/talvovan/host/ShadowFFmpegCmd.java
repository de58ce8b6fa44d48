/*
 * Robolectric shadow for the native side of com.belratro.mediakits.fftools.FFmpegCmd (libfftools.so,
 * an Android-only JNI build of ffmpeg): ffmpegHandle runs Debian's ffmpeg on the same argv, with
 * stdin closed and stdout discarded, hands each stderr line to setResultMsg and returns its exit code.
 */
package com.talvovan.host;

import com.belratro.mediakits.fftools.FFmpegCmd;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FFmpegCmd.class)
public class ShadowFFmpegCmd {

    @Implementation
    protected static int ffmpegHandle(String[] cmds, int callbackMode) {
        return HostTool.run(cmds, FFmpegCmd::setResultMsg);
    }
}
