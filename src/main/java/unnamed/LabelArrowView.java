/*
 * Draws a list header row by hand: a white background, a left-aligned label centered vertically,
 * an optional 16 by 10 dp indicator drawable placed after the label, and a 1 dp grey divider near
 * the bottom edge. The label and indicator are plain fields set from outside, so callers change
 * them and then call invalidate to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class LabelArrowView
    extends View
{
    private Paint paint;
    /**
     * A null label is skipped, and the indicator is then placed as if the label had zero width.
     */
    String text;
    Drawable indicator;

    public LabelArrowView(Context context)
    {
        super(context);
        text = "";
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(DisplayUtils.getDefaultTextSize());
        paint.setAntiAlias(true);
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(Color.WHITE);
        if (getWidth() == 0 || getHeight() == 0)
        {
            return;
        }
        if (text != null)
        {
            canvas.save();
            paint.setColor(Color.BLACK);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Centers the text box vertically: e.g. height 40, ascent -10 and descent 3 give (40 -
            // 13) / 2 + 10 = 23.5 as the baseline.
            float baseline = (getHeight() - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;
            canvas.drawText(text, DisplayUtils.dpToPx(20), baseline, paint);
            canvas.restore();
        }
        int width = text == null ? 0 : (int) (paint.measureText(text) + 0.5);
        if (indicator != null)
        {
            canvas.save();
            int top = (getHeight() - DisplayUtils.dpToPx(10)) / 2;
            // The label starts at 20 dp, so adding 30 dp to its width leaves a 10 dp gap before
            // the indicator.
            int left = width + DisplayUtils.dpToPx(30);
            int right = left + DisplayUtils.dpToPx(16);
            int bottom = top + DisplayUtils.dpToPx(10);
            indicator.setBounds(left, top, right, bottom);
            indicator.draw(canvas);
            canvas.restore();
        }
        // draw the divider
        canvas.save();
        paint.setColor(0xffc7c7c7);
        canvas.drawLine(0, getHeight() - DisplayUtils.dpToPx(1), getWidth(), getHeight() - DisplayUtils.dpToPx(1), paint);
        canvas.restore();
    }
}
