/*
 * Robolectric shadow for the native side of com.belratro.mediakits.fftools.FFprobeCmd (libfftools.so):
 * ffprobeHandle runs Debian's ffprobe on the same argv, with stdin closed and stdout discarded, hands
 * each stderr line to setResultMsg and returns its exit code.
 */
package com.talvovan.host;

import com.belratro.mediakits.fftools.FFprobeCmd;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FFprobeCmd.class)
public class ShadowFFprobeCmd {

    @Implementation
    protected static int ffprobeHandle(String[] cmds) {
        return HostTool.run(cmds, FFprobeCmd::setResultMsg);
    }
}
