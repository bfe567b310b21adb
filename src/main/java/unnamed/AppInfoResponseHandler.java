/*
 * Handles the network answer that loads an app's ratings and description for AppInfoActivity. On
 * success the JSON fields are copied into the activity's shared SoftEntity. In both cases the
 * pages are then built and the loading screen is released. Since the pages are built after the
 * copy, the detail fragment sees the new values.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoResponseHandler extends JsonResponseHandler {
    final AppInfoActivity activity;

    public AppInfoResponseHandler(AppInfoActivity appInfoActivity) {
        this.activity = appInfoActivity;
    }

    /**
     * Hides the loading view and makes both tabs clickable again. Both callbacks must
     * call it or the screen stays locked.
     */
    private void refreshViews() {
        AppInfoActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        AppInfoActivity.getAppDetailTabLayout(activity).setClickable(true);
        AppInfoActivity.getPrivacyTabLayout(activity).setClickable(true);
    }

    @Override
    public final void onFailure(Throwable e) {
        // On failure the pages are still built, using whatever the entity already holds, so the
        // screen is never left on the loading view.
        LogUtil.error(AppInfoActivity.class.getSimpleName() + " onFailure:"
                + e);
        AppInfoActivity.initPages(activity);
        refreshViews();
    }

    @Override
    public final void onSuccess(String result) {
        LogUtil.error(AppInfoActivity.class.getSimpleName() + " onSuccess:"
                + result);

        SoftEntity entity = activity.softEntity;

        // Keys are read in order, and a missing or mistyped key stops the copy at that point.
        // Fields set before it keep their new values, and the rest keep their old ones. Pages are
        // shown in either case.
        try {
            JSONObject json = new JSONObject(result);
            entity.detail = json.getString("detail");
            entity.like = json.getInt("like");
            entity.general = json.getInt("normal");
            entity.dislike = json.getInt("unlike");
            entity.popular = json.getLong("popular");
            entity.commentNumber = json.getInt("comment");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppInfoActivity.initPages(activity);
        refreshViews();

    }
}
