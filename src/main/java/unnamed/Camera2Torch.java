/*
 * Drives the flashlight through the camera2 API as a process-wide singleton. setTorch opens camera
 * "0" with a DeviceStateCallback, which builds the capture request and surface and opens a
 * session. A SessionStateCallback then stores that session back into the session field here.
 * onTorchOn lights the LED with a repeating FLASH_MODE_TORCH request once the builder and session
 * exist; before that it sets pendingOn, so the session callback replays the request. reset closes
 * an open session and device and wakes any thread waiting on TorchBase.lock.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

/**
 * 用来控制5.0版本以上的手电筒
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2Torch extends TorchBase
{

	CameraDevice device;

	CameraCaptureSession session;

	CameraManager cameraManager;

	CaptureRequest.Builder requestBuilder;

	SurfaceTexture surfaceTexture;

	Surface surface;

	boolean pendingOn;

	/**
	 * Set on the first getInstance call; later calls return it and ignore their context argument.
	 */
	private static Camera2Torch instance;

	private Camera2Torch(Context context)
	{
		super(context);
	}

	static Camera2Torch getInstance(Context context) {
		if (instance == null)
			instance = new Camera2Torch(context);
		return instance;
	}

	@Override
	public final void setTorch(boolean flag) {
		// An existing device and session mean the camera is already open, so no second open is
		// attempted.
		if (device != null && session != null) {
			return;
		}

		cameraManager = (CameraManager) context.getApplicationContext()
				.getSystemService(Context.CAMERA_SERVICE);

		try {
			cameraManager.openCamera("0", new DeviceStateCallback(this, flag),
					null);
		} catch (CameraAccessException ex) {
			ex.printStackTrace();
			handleError(flag);
		} catch (Exception exception) {
			exception.printStackTrace();
			handleError(flag);
		}
	}

	@Override
	public final void onTorchOn() {
		// Opens the camera if needed. The open is asynchronous, so on a first call the builder and
		// session are still null below and the request is left pending.
		setTorch(true);
		if (requestBuilder != null && session != null) {
			Intent intent;
			try {
				// The repeating request keeps the LED lit.
				requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
				session.setRepeatingRequest(requestBuilder.build(), null, null);
				intent = (new Intent("update_torch_all_icon"));
				context.sendBroadcast(intent);
			} catch (CameraAccessException ex) {
				ex.printStackTrace();
				handleError(true);
				return;
			}
			super.onTorchOn();
		} else {
			pendingOn = true;
		}
	}

	@Override
	public final void onTorchOff() {
		pendingOn = false;
		if (requestBuilder != null && session != null) {
			try{
				// The session stays open for the next on request.
				requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
				session.setRepeatingRequest(requestBuilder.build(), null, null);
				Intent intent = new Intent("update_torch_all_icon");
				context
				.sendBroadcast(intent);
			} catch(CameraAccessException ex) {
				ex.printStackTrace();
				handleError(false);
				return;
			}
			super.onTorchOff();
		}

	}

	@Override
	public final void reset() {
		// Wakes any waiter on the lock first, so a waiter is released even when nothing is open.
		signalSessionReady();
		if (device != null && session != null)
		{
			session.close();
			device.close();
			device = null;
			session = null;
			super.reset();
		} else {
			torchOn = false;
		}
	}

	@Override
	public final void turnOn() {
		setTorch(true);
	}

	public static void signalSessionReady() {
		synchronized (lock) {
			lock.notify();
		}
	}

}
