// Stand-in for DanmakuFlameMaster's display surface description (the size comments move across).
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int getWidth();

    int getHeight();
}
