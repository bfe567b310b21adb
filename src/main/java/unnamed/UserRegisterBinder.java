package unnamed;

import android.app.Activity;

import com.soldabex.safe.base.databind.DataBinder;

/**
 * The data binder of a com.soldabex.safe account screen; its requests' callbacks hold it. The
 * family guard's own sign-in (login) is a sign-in service, not rebuilt: a stand-in that does
 * nothing, as its screen closes on start and leads to the account's login.
 */
public class UserRegisterBinder implements DataBinder {
    public UserRegisterBinder() {
    }

    public UserRegisterBinder(UserRegisterDelegate delegate, Activity activity) {
    }

    public void login(String phone, String code, String type, Class<?> targetPage, String name, String infoPhone, String remark) {
    }
}
