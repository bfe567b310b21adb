package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torrovik.mobileguard.safereport.SafeReportMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The safety report's chart: its title, and per day (oldest left) a bar each for scans, viruses,
 * apps run, installs and speed-ups, in SafeReportMainActivity.chartColors.
 */
public final class TrafficChartView extends View {
    private final String title;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DayItem> days = new ArrayList<DayItem>();

    public TrafficChartView(Context context, String title) {
        super(context);
        this.title = title;
        setMinimumHeight((int) (160 * context.getResources().getDisplayMetrics().density));
    }

    public void setData(List<DayItem> days) {
        this.days = new ArrayList<DayItem>(days);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(0xff333333);
        paint.setTextSize(14 * density);
        canvas.drawText(title, 8 * density, 18 * density, paint);
        int max = 1;
        for (DayItem day : days) {
            for (int value : values(day)) {
                max = Math.max(max, value);
            }
        }
        float top = 26 * density;
        float height = getHeight() - top;
        float slot = days.isEmpty() ? 0 : (float) getWidth() / days.size();
        float bar = slot / 6;
        for (int i = 0; i < days.size(); i++) {
            int[] values = values(days.get(days.size() - 1 - i));
            for (int k = 0; k < values.length; k++) {
                paint.setColor(SafeReportMainActivity.chartColors[k]);
                float left = i * slot + (k + 0.5f) * bar;
                canvas.drawRect(left, getHeight() - height * values[k] / max, left + bar, getHeight(), paint);
            }
        }
    }

    private static int[] values(DayItem day) {
        return new int[] {day.scanCount, day.virusCount, day.runningCount, day.installCount, day.accelerateCount};
    }
}
