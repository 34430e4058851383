// Stand-in for DanmakuFlameMaster's comment factory. It can only make comments once a renderer has
// been prepared (sLastDisp, the last display surface, is set); before that it answers null.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuFactory {

    public IDisplayer sLastDisp;

    public BaseDanmaku createDanmaku(int type) {
        if (sLastDisp == null || type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
