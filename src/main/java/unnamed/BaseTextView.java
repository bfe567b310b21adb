package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.soldabex.safe.theme.style.view.ThemeTextView;

/** The com.soldabex.safe app's text view: the themed one. */
public class BaseTextView extends ThemeTextView {
    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
