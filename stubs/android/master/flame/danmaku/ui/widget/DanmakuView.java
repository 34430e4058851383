// Stand-in for DanmakuFlameMaster's comment overlay view: a small renderer. It holds the comments
// added (and those the parser yields), reports prepared through the callback on the main thread,
// keeps a play clock (start / pause / resume) and draws each right-to-left comment moving across
// the view during its duration, reporting it through danmakuShown when its time comes.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Danmakus danmakus = new Danmakus();
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public int getWidth() {
            return DanmakuView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return DanmakuView.this.getHeight();
        }
    };

    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private long baseTime;
    private long resumedAt;
    private boolean drawingCache;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            long now = getCurrentTime();
            timer.update(now);
            if (callback != null) {
                callback.updateTimer(timer);
            }
            boolean pending = false;
            for (BaseDanmaku d : new ArrayList<>(danmakus.getCollection())) {
                if (d.getTime() <= now && !shown.contains(d)) {
                    shown.add(d);
                    if (callback != null) {
                        callback.danmakuShown(d);
                    }
                }
                if (d.getTime() + d.getDuration() >= now) {
                    pending = true;
                }
            }
            invalidate();
            if (pending) {
                // frames run only while some comment is still waiting or on screen
                handler.postDelayed(this, 16);
            } else if (callback != null) {
                callback.drawingFinished();
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * The flag is only stored and never read when drawing, unlike the library, where it turns on a
     * drawing cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        this.drawingCache = enable;
    }

    public void prepare(final BaseDanmakuParser parser, DanmakuContext context) {
        if (context != null) {
            context.mDanmakuFactory.sLastDisp = displayer;
        }
        // Parsing and the prepared callback run on the main thread here, where the library
        // prepares on its own drawing thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parser != null) {
                    IDanmakus parsed = parser.getDanmakus();
                    if (parsed != null) {
                        for (BaseDanmaku d : parsed.getCollection()) {
                            danmakus.addItem(d);
                        }
                    }
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        baseTime = 0;
        shown.clear();
        resumeClock();
    }

    public void pause() {
        if (started && !paused) {
            baseTime = getCurrentTime();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (!started) {
            start();
        } else if (paused) {
            resumeClock();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Play time in ms since start, not counting paused time. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        if (paused) {
            return baseTime;
        }
        return baseTime + (SystemClock.uptimeMillis() - resumedAt);
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.addItem(danmaku);
        if (started && !paused) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        danmakus.getCollection().clear();
        shown.clear();
        prepared = false;
        started = false;
        paused = true;
        invalidate();
    }

    private void resumeClock() {
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        int width = getWidth();
        float y = 0;
        // Each timed comment with text is drawn by one rule, stacked from the top and wrapping to
        // the top when rows run out, with no track layout or per-type motion as in the library's
        // renderer.
        for (BaseDanmaku d : danmakus.getCollection()) {
            long duration = d.getDuration();
            if (d.text == null || duration <= 0 || now < d.getTime() || now > d.getTime() + duration) {
                continue;
            }
            paint.setTextSize(d.textSize > 0 ? d.textSize : 25f);
            String text = d.text.toString();
            float textWidth = paint.measureText(text) + 2 * d.padding;
            float lineHeight = paint.getFontSpacing() + 2 * d.padding;
            if (y + lineHeight > getHeight()) {
                y = 0;
            }
            float x = width - (width + textWidth) * (now - d.getTime()) / (float) duration;
            if (d.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(d.borderColor);
                canvas.drawRect(x, y, x + textWidth, y + lineHeight, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.textColor);
            canvas.drawText(text, x + d.padding, y + d.padding - paint.ascent(), paint);
            y += lineHeight;
        }
    }
}
