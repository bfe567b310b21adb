package unnamed;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * Takes the caller float away; see CloseButtonClickListener.
 */
public final class FloatViewClickListener extends CloseButtonClickListener {
    public FloatViewClickListener(WindowFloatPhoneCallService service) {
        super(service);
    }
}
