package unnamed;

import android.view.View;

import org.json.JSONObject;

/** The server's answer to the connect request: sent, the screen closes; else the error line says so. */
public class SubmitHeartConnectDelegate$3 extends ResponseCallback<JSONObject> {
    private final SubmitHeartConnectDelegate view;
    private final String mobile;

    public SubmitHeartConnectDelegate$3(SubmitHeartConnectDelegate view, String mobile) {
        this.view = view;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(JSONObject answer) {
        if (answer.optInt("code") == 200) {
            ToastUtil.show("已向" + mobile + "发送连接请求，等待对方同意");
            view.activity.finish();
        } else {
            showError("连接请求发送失败，请稍后再试！");
        }
    }

    @Override
    public void onError(Throwable error) {
        showError("网络异常，请稍后再试！");
    }

    private void showError(String text) {
        if (view.errorText != null) {
            view.errorText.setVisibility(View.VISIBLE);
            view.errorText.setText(text);
        }
    }
}
