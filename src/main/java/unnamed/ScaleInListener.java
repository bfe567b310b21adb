package unnamed;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Starts the boost once the float's scale-in animation ends: the monster window fills the screen,
 * the icon turns and the process scan begins. Taps on the monster go to the balloon game.
 */
public class ScaleInListener implements Animation.AnimationListener {
    private final MemoryFloatingView view;

    public ScaleInListener(MemoryFloatingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MemoryFloatingView.setAnimating(view, true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        MemoryFloatingView.setParams(view, params);
        View animView = MemoryFloatingView.getAnimView(view);
        animView.setVisibility(View.VISIBLE);
        MemoryFloatingView.windowManager.updateViewLayout(animView, params);

        MemoryFloatingView.loadMonsterSize(view);
        ImageView monster = MemoryFloatingView.getSmallMonster(view);
        monster.setImageResource(R.drawable.small_monster_prepare);
        monster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.ballSurfaceView.handleEvent(view);
            }
        });
        MemoryFloatingView.getFloatingIconInner(view).startAnimation(AnimationHelper.rotate);
        MemoryFloatingView.resetBall(view);
    }
}
