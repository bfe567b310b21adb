/*
 * Finishes the Camera2Torch open chain. A configured session is stored, waiters on TorchBase.lock
 * are woken, and an on request made while opening is replayed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class SessionStateCallback extends CameraCaptureSession.StateCallback
{

	final Camera2Torch owner;

	SessionStateCallback(Camera2Torch camera2Torch)
	{
		owner = camera2Torch;
	}

	public final void onConfigureFailed(CameraCaptureSession session)
	{
	}

	public final void onConfigured(CameraCaptureSession session) {
		owner.session = session;
		TorchBase.sessionReady = true;
		Camera2Torch.signalSessionReady();
		if(owner.pendingOn)
		{
			owner.pendingOn = false;
			// With the session now set, this onTorchOn call lights the torch instead of pending
			// again.
			owner.onTorchOn();
		}
	}
}
