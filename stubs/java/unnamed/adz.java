// Stand-in for the outside danmaku library DanmakuFlameMaster's view
// (master.flame.danmaku.ui.widget.DanmakuView, obfuscated "adz" in the app): a View that scrolls
// bullet comments from right to left on a few lines. Comments may be added from any thread.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class adz extends View {
    /** How long a comment takes to cross the view. */
    private static final long SCROLL_DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuViewCallback callback;
    private DanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseTime;
    private long pausedAt;
    private int nextLine;

    public adz(Context context) {
        super(context);
    }

    public adz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether prepare has run. */
    public boolean isPrepared() {
        return prepared;
    }

    /** Whether playing is paused. */
    public boolean isPaused() {
        return paused;
    }

    /** Shows the view. */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Drawing cache: this stand-in draws the text directly, so there is nothing to enable. */
    public void enableDanmakuDrawingCache() {
    }

    /** Play time in milliseconds: time since start, less the time spent paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - baseTime;
    }

    /** Starts playing. */
    public void start() {
        started = true;
        paused = false;
        baseTime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    /** Pauses playing. */
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    /** Resumes after a pause. */
    public void resume() {
        if (paused) {
            baseTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidate();
        }
    }

    /** Stops and drops every comment. */
    public void release() {
        started = false;
        prepared = false;
        synchronized (items) {
            items.clear();
        }
        postInvalidate();
    }

    /** Adds one comment, shown from its time on. */
    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
    }

    public void setCallback(DanmakuViewCallback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(DanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /** Takes the parser and settings, then tells the callback on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.config = context;
        parser.displayer = new BaseDanmakuParser.Displayer(getResources().getDisplayMetrics().density);
        prepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        int width = getWidth();
        boolean pending = false;
        synchronized (items) {
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                if (item.time > now) {
                    pending = true;
                    continue;
                }
                paint.setTextSize(item.textSize > 0 ? item.textSize : 25f * getResources().getDisplayMetrics().density);
                paint.setColor(item.textColor);
                paint.setShadowLayer(config != null ? config.strokeWidth : 0, 0, 0, Color.BLACK);
                String text = item.text != null ? item.text.toString() : "";
                item.width = paint.measureText(text) + 2 * item.padding;
                float lineHeight = paint.getFontSpacing() + 2 * item.padding;
                if (item.line < 0) {
                    int lines = config != null && config.maxLines > 0 ? config.maxLines : Math.max(1, (int) (getHeight() / lineHeight));
                    item.line = nextLine++ % lines;
                }
                item.x = width - (now - item.time) * (width + item.width) / SCROLL_DURATION;
                if (item.x + item.width < 0) {
                    it.remove();
                    continue;
                }
                item.y = item.line * lineHeight;
                canvas.drawText(text, item.x + item.padding, item.y + item.padding - paint.ascent(), paint);
                pending = true;
            }
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null || event.getAction() != MotionEvent.ACTION_UP) {
            return clickListener != null || super.onTouchEvent(event);
        }
        Danmakus hit = new Danmakus();
        synchronized (items) {
            for (BaseDanmaku item : items) {
                if (item.line >= 0 && event.getX() >= item.x && event.getX() <= item.x + item.width
                        && event.getY() >= item.y && event.getY() <= item.y + item.textSize + 2 * item.padding) {
                    hit.items.add(item);
                }
            }
        }
        if (hit.size() == 1) {
            clickListener.onDanmakuClick(hit.items.get(0));
        } else if (hit.size() > 1) {
            clickListener.onDanmakuClick(hit);
        }
        return true;
    }
}
