package unnamed;

import com.torrovik.mobileguard.deskfloating.FlowFloatingView;

/**
 * Stops the traffic float's updates while the screen is off.
 */
public class FlowScreenListener implements ScreenListener {
    private final FlowFloatingView view;

    public FlowScreenListener(FlowFloatingView view) {
        this.view = view;
    }

    @Override
    public void screenOff() {
        FlowFloatingView.disable(view);
    }

    @Override
    public void screenOn() {
        FlowFloatingView.enable(view);
    }
}
