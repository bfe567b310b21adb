package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The com.soldabex.safe home screen's views. */
public class HomeViewDelegate extends ViewDelegate {
    public ImageView redSpotView;
    public TextView guardDaysView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_safe_home;
    }
}
