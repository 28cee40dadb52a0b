/*
 * Exercises the background flash alerts by sending phone-state, SMS and ringer-mode broadcasts to
 * the Robolectric application, or by calling NotifyService's accessibility callback directly, then
 * reading the camera events recorded by the base class. The blink runs off the test thread, so
 * tests wait with awaitCamera and awaitStopped rather than asserting at once. Preferences written
 * before each alert decide whether it blinks: the alert's own switch, the silent and vibrate
 * rules, the low-battery rule with its level, and the application filter.
 */
package huong.flashalertsnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class BackgroundAlertsTest extends FlashAlertsTestBase {

	@Before
	public void chargedBattery() {
		// A level of 80 on a scale of 100 keeps the low-battery rule from blocking in tests that
		// do not lower it.
		setBattery(80);
		prefs().edit().putInt("BLINK_SPEED_CALL", 9).commit();
	}

	private void setBattery(int level) {
		// A sticky broadcast stays available, so code that later registers for
		// ACTION_BATTERY_CHANGED still receives this level and scale.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100));
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		// Receivers run on the main looper; idling delivers the broadcast before send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setRingerMode(int mode) {
		// The mode is set before the change is broadcast, so a receiver reading the current mode
		// sees the new one.
		context.getSystemService(AudioManager.class).setRingerMode(mode);
		send(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	private void setCallState(int state) {
		// No broadcast is sent here; only code watching the TelephonyManager itself sees the
		// change, which ringingBlinksUntilIdleOrOffHook relies on to stop a running blink.
		shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(state);
	}

	private void ring() {
		// The state is set to ringing before the broadcast, so code reading it on receipt sees
		// RINGING.
		setCallState(TelephonyManager.CALL_STATE_RINGING);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
	}

	private void receiveSms() {
		send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Test
	public void ringingBlinksUntilIdleOrOffHook() throws Exception {
		ring();
		awaitCamera("torch");
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		awaitStopped();
		setCallState(TelephonyManager.CALL_STATE_IDLE);

		// Clearing the events lets assertNoBlink prove that a bare state change, without the
		// ringing broadcast, starts nothing.
		cameraEvents().clear();
		setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNoBlink(); // no listener is left from the last call; only this call's broadcast blinks
		ring();
		awaitCamera("torch");
		setCallState(TelephonyManager.CALL_STATE_IDLE);
		awaitStopped();
	}

	/** The alert does not blink when its switch is off, on silent, on vibrate, or at the low battery level. */
	private void assertRulesStopTheBlink(String alertSwitch, Runnable alert) throws InterruptedException {
		prefs().edit().putBoolean(alertSwitch, false).commit();
		alert.run();
		assertNoBlink();

		// The alert switch is back on, so only the silent rule can stop this blink.
		prefs().edit().putBoolean(alertSwitch, true).putBoolean("SILENT", true).commit();
		setRingerMode(AudioManager.RINGER_MODE_SILENT);
		alert.run();
		assertNoBlink();

		// SILENT stays true but the mode is now vibrate, so only the vibrate rule applies.
		prefs().edit().putBoolean("VIBRATE", true).commit();
		setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		alert.run();
		assertNoBlink();

		prefs().edit().putBoolean("BATTERY_LOW", true).putInt("BATTERY_LEVEL", 20).commit();
		// Normal ringer mode leaves only the battery rule: a level of 20 against a threshold of 20
		// must still block.
		setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		setBattery(20);
		alert.run();
		assertNoBlink();
	}

	@Test
	public void ringingDoesNotBlinkWhenARuleSaysNo() throws Exception {
		assertRulesStopTheBlink("INCOMING_CALL", this::ring);
	}

	@Test
	public void smsBlinksTheSavedNumberOfTimes() throws Exception {
		// Two blinks are expected as exactly two torch and off pairs followed by one release.
		prefs().edit().putLong("BLINK_TIMES_SMS", 2).commit();
		receiveSms();
		awaitCamera("released");
		assertEquals(Arrays.asList("torch", "off", "torch", "off", "released"), cameraEvents());
	}

	@Test
	public void smsDoesNotBlinkWhenARuleSaysNo() throws Exception {
		assertRulesStopTheBlink("INCOMING_SMS", this::receiveSms);
	}

	private AccessibilityEvent notification(String packageName) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		return event;
	}

	@Test
	public void notificationFromAFilteredAppBlinksAndVibrates() throws Exception {
		// The filter is on and lists two packages, so a notification from either should blink.
		prefs().edit().putBoolean("APPLICATION_FILTER", true)
				.putString("LIST_APPLICATION_FILTER", "[\"com.example.notes\",\"com.whatsapp\"]").commit();
		NotifyService service = Robolectric.setupService(NotifyService.class);
		service.onAccessibilityEvent(notification("com.whatsapp"));
		// The vibration length is read from the service's own Vibrator right after the callback,
		// with 3000 ms expected.
		assertEquals(3000, shadowOf(service.getSystemService(Vibrator.class)).getMilliseconds());
		awaitStopped();
		// Twenty torch events are expected once the blink has stopped and the camera is released.
		assertEquals(20, Collections.frequency(cameraEvents(), "torch"));
	}

	@Test
	public void notificationDoesNotBlinkOutsideTheFilter() throws Exception {
		prefs().edit().putBoolean("APPLICATION_FILTER", true)
				.putString("LIST_APPLICATION_FILTER", "[\"com.whatsapp\"]").commit();
		NotifyService service = Robolectric.setupService(NotifyService.class);
		service.onAccessibilityEvent(notification("com.example.notes"));
		assertNoBlink();

		// With the filter switched off, even a listed package must not blink.
		prefs().edit().putBoolean("APPLICATION_FILTER", false).commit();
		service.onAccessibilityEvent(notification("com.whatsapp"));
		assertNoBlink();
	}

	@Test
	public void ringerModeChangesSaveThePhoneStatus() {
		int[] modes = { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL };
		int[] statuses = { 1, 2, 0 };
		for (int i = 0; i < modes.length; i++) {
			setRingerMode(modes[i]);
			// The -1 default fails the check if the mode change never wrote PHONE_STATUS; vibrate,
			// silent and normal map to 1, 2 and 0.
			assertEquals(statuses[i], prefs().getInt("PHONE_STATUS", -1));
		}
	}
}
