/*
 * Drives the camera flash as a blinking alert through the legacy Camera API, and also reads the
 * battery percentage. A single shared instance holds the Camera handle. A worker thread from
 * createThreadToStartFlashAlert opens that handle, toggles it with turnOnFlashlight and
 * turnOffFlashLight, and releases it when done. The isStop flag is reset when a thread is created;
 * setStop can raise it later to end the blinking early. convertDelayTime turns a speed level into
 * the pause between toggles, using the stored flash type.
 */
package huong.flashalertsnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.io.IOException;

public class FlashBlinkController {
	private static FlashBlinkController instance;
	private Camera mCamera;
	private Parameters mParams;
	private Context mContext;
	/**
	 * Read by the blink loop on the worker thread, which only acts on it after an off step.
	 */
	private boolean isStop = false;

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	private FlashBlinkController(Context context) {
		mContext = context;
	}

	private FlashBlinkController(Context context, Camera mCamera,
			Parameters mParams) {
		this.mContext = context;
		this.mCamera = mCamera;
	}

	/**
	 * Double-checked lazy creation that keeps the application context rather than the caller's, so
	 * the singleton holds no reference to an activity.
	 */
	public static FlashBlinkController getInstance(Context context) {
		if (instance == null)
			synchronized (FlashBlinkController.class) {
				if (instance == null)
					instance = new FlashBlinkController(
							context.getApplicationContext());
			}
		return instance;
	}

	/**
	 * The camera argument is used only when this call creates the instance; once any overload has
	 * created it, the arguments are ignored and the existing instance is returned.
	 */
	public static FlashBlinkController getInstance(Context context,
			Camera mCamera, Parameters mParams) {
		if (instance == null)
			synchronized (FlashBlinkController.class) {
				if (instance == null)
					instance = new FlashBlinkController(
							context.getApplicationContext(), mCamera, mParams);
			}
		return instance;
	}

	public static FlashBlinkController getInstance() {
		if (instance == null)
			throw new IllegalStateException(
					"You must call getInstance with context first");
		return instance;
	}

	/**
	 * Re-reads the parameters before switching to torch mode; true means the light is now on,
	 * false means no camera is held.
	 */
	public boolean turnOnFlashlight() {
		if (mCamera != null) {
			mParams = mCamera.getParameters();
			mParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(mParams);
			return true;
		}

		return false;
	}

	/**
	 * Switches to off only when torch is the current mode, and returns false in every case, which
	 * the blink loop reads as "now off".
	 */
	public boolean turnOffFlashLight() {
		if (mCamera != null) {
			mParams = mCamera.getParameters();
			if (mParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
				mParams.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(mParams);
			}
		}

		return false;
	}

	/**
	 * The argument is the current state and the return value is the new one: false turns the light
	 * on, true turns it off.
	 */
	public boolean toggleFlashLight(boolean isFlashOn) {
		return !isFlashOn ? turnOnFlashlight() : turnOffFlashLight();
	}

	public void killProcessFlashAlerts() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@SuppressLint("NewApi")
	public Thread createThreadToStartFlashAlert(final long timesFlash,
			final int delay, final boolean isFlashOn ) {
		// Cleared here at creation, not in run, so a setStop(true) only takes effect if it comes
		// after this call.
		isStop = false;
		final long delayTime = convertDelayTime(delay);
		return new Thread() {

			public void run() {
				try {
					// Opens the camera only if none is held, then starts the preview before any
					// toggling.
					if (mCamera == null) {
						try {
							mCamera = Camera.open();
							mCamera.setPreviewDisplay(null);
							
							try{
								if(SharePreferencesController.getInstance(mContext).getFlashType()==1) {
									mCamera.setPreviewTexture(new SurfaceTexture(110));
								}
							}catch (NoClassDefFoundError e) {
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						mCamera.startPreview();
					}
					boolean flashOn = isFlashOn;

					// Each flash is one on step plus one off step, so timesFlash 20 gives 40
					// toggles; at delayTime 50 the loop sleeps about 2 s in total.
					for (int i = 0; i < timesFlash * 2; i++) {
						flashOn = toggleFlashLight(flashOn );
						sleep(delayTime);
						// Checked only after an off step, so a stop request never leaves the torch
						// lit.
						if (isStop && !flashOn) {
							break;
						}

					}

					// Releases the camera and clears the field so that the next thread opens it
					// again.
					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.release();
						mCamera = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
	}

	/**
	 * Maps speed levels 1 to 9 to a pause in milliseconds, shorter for higher levels. Flash type 1
	 * uses the 1300 to 500 range and other types use 3000 to 50. Any level outside 1 to 9, such as
	 * 0, gets the shortest pause of its range. Example: level 4 with type 0 gives 600 ms.
	 */
	private long convertDelayTime(int delay) {
		long delayTime = 600;
		if (SharePreferencesController.getInstance(mContext).getFlashType() != 1) {
			switch (delay) {
			case 1:
				delayTime = 3000;
				break;
			case 2:
				delayTime = 1700;
				break;
			case 3:
				delayTime = 1400;
				break;
			case 4:
				delayTime = 600;
				break;
			case 5:
				delayTime = 400;
				break;
			case 6:
				delayTime = 300;
				break;
			case 7:
				delayTime = 100;
				break;
			case 8:
				delayTime = 80;
				break;
			case 9:
				delayTime = 50;
				break;
			default:
				delayTime = 50;
			}
		} else {
			switch (delay) {
			case 1:
				delayTime = 1300;
				break;
			case 2:
				delayTime = 1200;
				break;
			case 3:
				delayTime = 1100;
				break;
			case 4:
				delayTime = 1000;
				break;
			case 5:
				delayTime = 900;
				break;
			case 6:
				delayTime = 800;
				break;
			case 7:
				delayTime = 700;
				break;
			case 8:
				delayTime = 600;
				break;
			case 9:
				delayTime = 500;
				break;
			default:
				delayTime = 500;
			}
		}
		return delayTime;
	}

	/**
	 * Reads the sticky battery broadcast by registering a null receiver, then scales level to a
	 * percentage; level 45 on scale 50 gives 90. Missing extras default to 0 and 100, giving 0.
	 */
	public int batteryLevel() {

		Intent batteryIntent =mContext.registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra("level", 0);
		int scale = batteryIntent.getIntExtra("scale", 100);
		return (level * 100) / scale;
	}
}
