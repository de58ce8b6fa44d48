/*
 * Source-retained annotation holding three int constants for normal, earpiece and headset play.
 */
package com.talvovan.voice.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayMode {
    int MODE_NORMAL = 0;
    int MODE_EARPIECE = 1;
    int MODE_HEADSET = 2;
}
