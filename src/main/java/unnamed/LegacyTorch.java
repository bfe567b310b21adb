/*
 * Front for the flashlight that picks a backend once, when the singleton is built. It uses the
 * camera2-based Camera2Torch on API 21 and above, and the older Camera API below that or for one
 * brand and one model matched by name. setTorch, onTorchOn and onTorchOff forward to the chosen
 * backend. The old-API path opens the camera, switches its flash mode and starts or stops preview
 * itself. Torch state lives in TorchBase statics, so both backends read and write the same torchOn
 * flag.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

/**
 * 手电筒开关：5.0以上默认使用Camera2，联想及vivo X5Pro D机型使用旧版Camera
 */
public final class LegacyTorch extends TorchBase
{

	private Camera camera;

	private Camera2Torch camera2Torch;

	private static LegacyTorch instance;

	private LegacyTorch(Context context)
	{
		super(context);
		// KITKAT_WATCH is API 20, so this is true from API 21 on.
		useCamera2 = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
		// The Camera2Torch instance is fetched before the brand and model checks, so it can exist
		// even when useCamera2 ends up false.
		if (useCamera2)
			camera2Torch = Camera2Torch.getInstance(context);

		if(useCamera2 && Build.BRAND.toLowerCase().equals("lenovo"))
			useCamera2 = false;

		if(Build.MODEL.toLowerCase().equals("vivo X5Pro D".toLowerCase()))
			useCamera2 = false;
	}

	@Override
	public final void turnOn() {
		setTorch(true);
	}

	@Override
	public final void setTorch(boolean switchOn) {
		if(useCamera2)
		{
			if(camera2Torch == null)
				camera2Torch = Camera2Torch.getInstance(context);
			camera2Torch.setTorch(switchOn);
		}
		else
		{
			openLegacyCamera(switchOn);
		}
	}

	@Override
	public final void onTorchOn() {
		// torchOn is the shared static flag, so a torch already lit by either backend makes this a
		// no-op.
		if(torchOn)
			return;
		if(useCamera2)
		{
			if(camera2Torch == null)
				camera2Torch = Camera2Torch.getInstance(context);
			camera2Torch.onTorchOn();
		}
		else
		{
			openLegacyCamera(true);
			if(camera != null)
			{
				Camera.Parameters parameters;
				try
				{
					parameters = camera.getParameters();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handleError(true);
					return;
				}
				parameters.setFlashMode("torch");
				camera.setParameters(parameters);
				camera.startPreview();
				super.onTorchOn();
			}
		}
	}

	@Override
	public final void onTorchOff() {
		if(!torchOn)
			return;
		if(useCamera2)
		{
			camera2Torch.onTorchOff();
		}
		else
		{
			if(camera != null)
			{
				Camera.Parameters parameters;
				try
				{
					parameters = camera.getParameters();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handleError(false);
					return;
				}
				parameters.setFlashMode("off");
				camera.setParameters(parameters);
				camera.stopPreview();
				super.onTorchOff();
			}
		}
	}

	@Override
	public final void reset() {
		if(useCamera2 && camera2Torch != null)
		{
			camera2Torch.reset();
			camera2Torch = null;
		}
		if(camera != null)
		{
			camera.release();
			camera = null;
		}
		super.reset();
	}

	public static LegacyTorch getInstance(Context context) {
		if(instance == null)
			instance = new LegacyTorch(context);
		return instance;
	}

	private void openLegacyCamera(boolean flag)
	{
		if(camera == null) {
			try
			{
				camera = Camera.open();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
				handleError(flag);
			}
			sessionReady = true;
		}
	}

}
