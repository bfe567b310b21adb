package unnamed;

import android.view.View;

import com.torrovik.mobileguard.myachieve.DoingsWantReport;

/** A tab title of the report screen shows its page. */
public final class TextTabClickListener implements View.OnClickListener {
    private final DoingsWantReport activity;
    private final int index;

    public TextTabClickListener(DoingsWantReport activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        DoingsWantReport.getViewPager(activity).setCurrentItem(index);
    }
}
