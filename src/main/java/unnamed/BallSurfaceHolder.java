package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Layout of the memory float that holds its balloon surface.
 */
public class BallSurfaceHolder extends RelativeLayout {
    public BallSurfaceHolder(MemoryFloatingView view, Context context) {
        super(context);
    }
}
