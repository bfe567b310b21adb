package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Animation handler of the memory float. Message 5 ends the monster's reaction to a tap; message
 * 6 closes the boost animation.
 */
public class ClickHandler extends Handler {
    public static final int MSG_REACTION_END = 5;
    public static final int MSG_CLOSE = 6;

    private final MemoryFloatingView view;

    public ClickHandler(MemoryFloatingView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REACTION_END:
                MemoryFloatingView.getTalkText(view).setVisibility(View.GONE);
                MemoryFloatingView.getSmallMonster(view).setImageResource(R.drawable.small_monster_prepare);
                break;
            case MSG_CLOSE:
                removeMessages(MSG_REACTION_END);
                MemoryFloatingView.callClearBalls(view);
                MemoryFloatingView.getTalkText(view).setVisibility(View.GONE);
                MemoryFloatingView.getFloatingIconInner(view).clearAnimation();
                View animView = MemoryFloatingView.getAnimView(view);
                WindowManager.LayoutParams params = MemoryFloatingView.getParams(view);
                animView.setVisibility(View.GONE);
                if (params != null) {
                    params.width = 1;
                    params.height = 1;
                    MemoryFloatingView.windowManager.updateViewLayout(animView, params);
                }
                MemoryFloatingView.setAnimating(view, false);
                break;
        }
    }
}
