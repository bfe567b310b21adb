/*
 * Common base for the flashlight backends. Torch state is kept in static fields, so every subclass
 * instance shares one on flag, one pending flag and one readiness flag. lock is the monitor that
 * Camera2Torch.signalSessionReady notifies. Subclasses supply setTorch and chain to the base
 * methods to update those flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torrovik.mobileguard.module.common.service.CommonService;

/**
 * 手电筒的抽象类
 */
public abstract class TorchBase
{
	//手电筒是否打开
	public static boolean torchOn = false;
	public static boolean torchPending = false;
	//Camera实例是否创建成功
	public static boolean sessionReady = false;
	public static boolean stateFlag = false;
	public static final Object lock = new Object();
	//是否启动Camera2来控制手电筒
	public boolean useCamera2;
	protected Context context;

	protected TorchBase(Context context)
	{
		useCamera2 = false;
		// Only the application context is kept, so the singletons hold no activity.
		this.context = context.getApplicationContext();
	}

	public void turnOn()
	{
		setTorch(true);
	}

	public abstract void setTorch(boolean on);

	public void onTorchOn()
	{
		torchOn = true;
	}

	/**
	 * When retry is true the CommonService camera-error action also starts. The state is always
	 * reset and the icons refreshed.
	 */
	protected final void handleError(boolean retry)
	{
		if (retry)
			context.startService((new Intent(context, CommonService.class)).setAction("handle_camera_error_interaction"));
		// reset is virtual, so a subclass's own cleanup, such as closing the camera, runs before
		// the icon broadcast here.
		reset();
		notifyIconUpdate();
	}

	public void onTorchOff()
	{
		torchOn = false;
	}

	public void reset()
	{
		notifyIconUpdate();
		torchOn = false;
		torchPending = false;
		sessionReady = false;
	}

	public final void notifyIconUpdate()
	{
		context.sendBroadcast(new Intent("update_torch_all_icon"));
	}
}
