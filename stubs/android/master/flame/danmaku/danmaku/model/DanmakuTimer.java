// Stand-in for DanmakuFlameMaster's play clock: the renderer's current time in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        currMillisecond = curr;
        return curr;
    }
}
