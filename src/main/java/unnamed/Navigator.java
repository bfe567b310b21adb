package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldabex.safe.home.common.presenter.TabPageActivity;

/** Opens a page (a fragment) of the com.soldabex.safe app in the tab screen, over the screen on top. */
public final class Navigator {
    public static void open(Class<?> page, Bundle args) {
        Activity top = AppContext.appState.topActivity();
        top.startActivity(new Intent(top, TabPageActivity.class).putExtra("launchFragment", page).putExtra("bundle", args));
    }
}
