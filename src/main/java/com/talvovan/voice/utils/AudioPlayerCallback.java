/*
 * Listener interface with two hooks, for playback start and end.
 */
package com.talvovan.voice.utils;

public interface AudioPlayerCallback {

    public void playStart();

    public void playOver();
}
