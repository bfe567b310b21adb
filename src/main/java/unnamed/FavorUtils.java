package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Decorations of the older setup screens: borderImage frames the screen's content.
 */
public final class FavorUtils {
    private static final FavorUtils instance = new FavorUtils();

    public static FavorUtils getInstance() {
        return instance;
    }

    public void borderImage(Activity activity) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(4, Color.parseColor("#2b6cb0"));
        activity.getWindow().setBackgroundDrawable(border);
    }
}
