package unnamed;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * Takes the caller float away; see CloseButtonClickListener.
 */
public final class SimpleCloseClickListener extends CloseButtonClickListener {
    public SimpleCloseClickListener(WindowFloatPhoneCallService service) {
        super(service);
    }
}
