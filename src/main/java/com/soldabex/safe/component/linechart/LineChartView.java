package com.soldabex.safe.component.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A line through a value for each label (oldest left), the label under each point. */
public class LineChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String[] labels = new String[0];
    public long[] values = new long[0];

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String[] labels, long[] values) {
        this.labels = labels;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        paint.setStrokeWidth(2 * density);
        long max = 1;
        for (long value : values) {
            max = Math.max(max, value);
        }
        float bottom = getHeight() - 16 * density;
        float top = 8 * density;
        float slot = values.length == 0 ? 0 : (float) getWidth() / values.length;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < values.length; i++) {
            float x = (i + 0.5f) * slot;
            float y = bottom - (bottom - top) * values[i] / max;
            paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels[i], x - paint.measureText(labels[i]) / 2, getHeight() - 4 * density, paint);
            lastX = x;
            lastY = y;
        }
    }
}
