// Stand-in for DanmakuFlameMaster's display duration of a comment (ms).
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
