package unnamed;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * Takes the caller float away; see CloseButtonClickListener.
 */
public final class SimpleFloatViewClickListener extends CloseButtonClickListener {
    public SimpleFloatViewClickListener(WindowFloatPhoneCallService service) {
        super(service);
    }
}
