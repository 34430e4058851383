/*
 * Playback control contract: seek to a position, start playing, and pause.
 */
package com.example.live_library.interfaces;

public interface PlayViewController {
    void setProgress(int seek);

    void startPlay();

    void pausePlay();
}
