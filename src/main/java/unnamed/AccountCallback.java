package unnamed;

import android.app.Activity;

import com.soldabex.safe.R;

import org.json.JSONObject;

/**
 * An answer of the account server: "result" 0 is success (onAccepted), else its "msg" is shown;
 * a failed request tells that the network failed.
 */
public abstract class AccountCallback extends ResponseCallback<JSONObject> {
    protected abstract void onAccepted(JSONObject answer);

    @Override
    public void onSuccess(JSONObject answer) {
        if (answer.optInt("result", -1) == 0) {
            onAccepted(answer);
        } else {
            ToastUtil.show(answer.optString("msg"));
        }
    }

    @Override
    public void onFailure(Throwable error) {
        ToastUtil.show(R.string.base_check_network_fail);
    }

    /** The screen on top, which sent the request. */
    protected static Activity screen() {
        return AppContext.appState.topActivity();
    }
}
