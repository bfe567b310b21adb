package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldabex.safe.base.databind.DataBinder;

import org.json.JSONException;
import org.json.JSONObject;

/** The data binder of a com.soldabex.safe account screen; its requests' callbacks hold it. */
public class UserRegisterBinder implements DataBinder {
    private UserRegisterDelegate delegate;
    private Activity activity;

    public UserRegisterBinder() {
    }

    public UserRegisterBinder(UserRegisterDelegate delegate, Activity activity) {
        this.delegate = delegate;
        this.activity = activity;
    }

    /**
     * Signs the family guard's user in with the phone and the code sent to it (type "1"), or
     * with the contact's details (type "2"); then the target page opens.
     */
    public void login(final String phone, String code, String type, final Class<?> targetPage, String name, String infoPhone, String remark) {
        JSONObject message;
        try {
            message = new JSONObject().put("action", "heart_login").put("phone", phone).put("code", code).put("type", type)
                    .put("name", name).put("infoPhone", infoPhone).put("remark", remark);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        HttpRequestExecutor.execute(message, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (ResponseParser.getCode(response) != 200) {
                    onError(new IllegalStateException(response.optString("msg")));
                    return;
                }
                UserManager.getInstance().setMobile(phone);
                if (targetPage != null) {
                    activity.startActivity(new Intent(activity, targetPage));
                }
                activity.finish();
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(activity, "登录失败！", Toast.LENGTH_SHORT).show();
                if (delegate.loginButton != null) {
                    delegate.loginButton.setClickable(true);
                    delegate.loginButton.setText("登录");
                }
            }
        }, null);
    }
}
