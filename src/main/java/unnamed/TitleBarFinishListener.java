/*
 * Acts as a title-bar click listener that finishes the given activity when the left button is
 * clicked; both right buttons do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;

public final class TitleBarFinishListener implements TitleBar.TitleClickListener
{

    @Override
    public void onLeftClicked(View leftView, View rightView) {
        activity.finish();
    }

    @Override
    public void onRight2Clicked(View leftView, View rightView) {

    }

    @Override
    public void onRightClicked(View leftView, View rightView) {

    }

    public TitleBarFinishListener(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The activity to finish, fixed at construction.
     */
    private final Activity activity;
}
