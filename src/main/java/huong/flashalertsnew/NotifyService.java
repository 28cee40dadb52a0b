/*
 * Accessibility service that blinks the flash and vibrates when a notification comes from an app
 * on the stored filter list. Each event re-reads the filter switch and the list, so changes on the
 * settings screen apply from the next event on.
 */
package huong.flashalertsnew;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Vibrator;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

public class NotifyService extends AccessibilityService {
	private boolean isApplicationFilter = false;
	private SharePreferencesController appPref;
	private ArrayList<String> listApp;
	@Override
	public void onAccessibilityEvent(AccessibilityEvent evt) {
		appPref = SharePreferencesController.getInstance(this);
		isApplicationFilter = appPref.isApplicationFilter();

		if (isApplicationFilter == true) {
			listApp = appPref.getListAppFilter();

			if (listApp == null || evt == null)
				return;

			// Only notification events count, and the loop stops at the first matching package, so
			// one notification starts one alert.
			if (evt.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {

				for (int i = 0; i < listApp.size(); i++) {

					if (evt.getPackageName().equals(listApp.get(i))) {
						// Speed 9 with 20 flashes means 40 toggles of 50 ms each, about 2 s, or
						// 500 ms each when the flash type is 1.
						Thread appFlash = FlashBlinkController.getInstance(this, null, null)
								.createThreadToStartFlashAlert(20, 9, false);
						appFlash.start();

						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(3000);
						break;
					}

				}
			}
		}

	}

	@Override
	public void onInterrupt() {

	}

	/**
	 * Subscribes to every event type; onAccessibilityEvent does its own filtering.
	 */
	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.flags = AccessibilityServiceInfo.DEFAULT;
		info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		setServiceInfo(info);
	}

}
