package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * State handler of the shown memory float. Message 1 shows the memory in use and repeats every
 * 3 s. Message 2 counts the idle seconds down from the cycle count; at zero the float is dimmed
 * against the nearer side edge.
 */
public class AnimationHandler extends Handler {
    private final MemoryFloatingView view;

    public AnimationHandler(MemoryFloatingView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!MemoryFloatingView.isShowing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                removeMessages(1);
                MemoryFloatingView.getMemoryInfo(view).setText(
                        MemoryUtil.getMemoryPercent(view.getContext()) + "%");
                sendEmptyMessageDelayed(1, 3000);
                break;
            case 2:
                int count = MemoryFloatingView.getCycleCount() - 1;
                MemoryFloatingView.setCycleCount(count);
                if (count > 0) {
                    sendEmptyMessageDelayed(2, 1000);
                } else {
                    view.switchSide();
                    MemoryFloatingView.getMemoryView().setAlpha(0.5f);
                }
                break;
        }
    }
}
