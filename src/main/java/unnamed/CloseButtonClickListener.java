package unnamed;

import android.view.View;

import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

/**
 * The caller float's close button (and a tap on either float) takes the float away.
 */
public class CloseButtonClickListener implements View.OnClickListener {
    private final WindowFloatPhoneCallService service;

    public CloseButtonClickListener(WindowFloatPhoneCallService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.handler.removeMessages(1);
        try {
            WindowFloatPhoneCallService.removeFloatView(WindowFloatPhoneCallService.windowManager,
                    WindowFloatPhoneCallService.getFloatView(service));
        } catch (IllegalArgumentException e) {
            WindowFloatPhoneCallService.isShowing = false;
        }
    }
}
