// Stand-in for the KSY player SDK's stream quality snapshot (buffered lengths in ms).
package com.ksyun.media.player.misc;

public class KSYQosInfo {
    public int videoBufferTimeLength;
    public int audioBufferTimeLength;
}
