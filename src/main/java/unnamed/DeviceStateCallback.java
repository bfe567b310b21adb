/*
 * Receives the camera2 open result for Camera2Torch and prepares its torch capture. onOpened
 * stores the device in the owner and builds a capture request with auto-exposure on and flash in
 * torch mode. It then creates an offscreen SurfaceTexture-backed Surface sized from the camera's
 * output sizes and opens a capture session, which SessionStateCallback completes. A disconnect
 * clears the owner's device and session. An error drops any pending on request and goes through
 * the owner's error handling.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;

final class DeviceStateCallback extends android.hardware.camera2.CameraDevice.StateCallback {

	public DeviceStateCallback(Camera2Torch camera2Torch, boolean retry) {
		owner = camera2Torch;
		this.retry = retry;
	}

	public final void onOpened(CameraDevice device) {
		owner.device = device;
		try {
			try {
				// The manual template is tried first; an IllegalArgumentException from it falls
				// back to the preview template.
				owner.requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_MANUAL);
			} catch(IllegalArgumentException ex) {
				try {
					owner.requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				} catch(IllegalArgumentException ex2) {
					ex2.printStackTrace();
				}
			}

			owner.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
			owner.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
			ArrayList surfaces = new ArrayList();
			owner.surfaceTexture = new SurfaceTexture(1);
			CameraManager cameramanager = owner.cameraManager;
			String cameraId = owner.device.getId();
			CameraCharacteristics cameracharacteristics = cameramanager.getCameraCharacteristics(cameraId);
			StreamConfigurationMap streamconfigurationmap = cameracharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			Size outputSizes[] = streamconfigurationmap.getOutputSizes(SurfaceTexture.class);
			Size size;
			if(outputSizes == null || outputSizes.length == 0)
			{
				throw new IllegalStateException("Camera " + cameraId + "doesn't support any outputSize.");
			}
			// Starts from the first listed size, and each later size replaces it only when its
			// width and height are both no larger. For example, 1920x1080, 640x480, 320x240 ends
			// at 320x240. The list 640x480, 1280x720, 176x144 skips 1280x720 and ends at 176x144.
			size = outputSizes[0];
			int i = outputSizes.length;
			// 选取宽高都不大于当前值的尺寸
			for(int j = 0; j < i; j++)
			{
				Size candidate = outputSizes[j];
				if(size.getWidth() < candidate.getWidth() || size.getHeight() < candidate.getHeight())
					continue;
				size = candidate;
			}

			owner.surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
			owner.surface = new Surface(owner.surfaceTexture);
			surfaces.add(owner.surface);
			owner.requestBuilder.addTarget(owner.surface);
			device.createCaptureSession(surfaces, new SessionStateCallback(owner), null);
		} catch(CameraAccessException ex) {
			ex.printStackTrace();
		}
	}

	public final void onDisconnected(CameraDevice camera) {
		camera.close();
		// Cleared so the next setTorch opens the camera again instead of using the closed one.
		owner.device = null;
		owner.session = null;
	}

	public final void onError(CameraDevice camera, int error) {
		owner.pendingOn = false;
		// retry is the flag that was passed to setTorch, so only a failed attempt to turn the
		// torch on asks handleError to start the camera-error service.
		owner.handleError(retry);
	}

	final Camera2Torch owner;

	boolean retry;
}
