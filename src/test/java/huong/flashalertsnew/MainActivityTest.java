/*
 * Launches MainActivity under Robolectric and checks that each settings control reads its starting
 * state from the HuongFlash preferences and writes changes back under the keys the background
 * alerts read, such as INCOMING_CALL, BLINK_SPEED_CALL, FLASH_TYPE, BATTERY_LEVEL and
 * BLINK_TIMES_SMS. The test button's blink is followed through the camera events the base class
 * records, and the app-filter controls through the intent they start.
 */
package huong.flashalertsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FlashAlertsTestBase {

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void switchesShowAndSaveTheSettings() {
		// Only these two keys are preset; the other switches must show their defaults, SMS on and
		// the rest off.
		prefs().edit().putBoolean("INCOMING_CALL", false).putBoolean("SILENT", true).commit();
		MainActivity activity = launch();
		Switch call = (Switch) activity.findViewById(R.id.switchIncomingCall);
		assertFalse(call.isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.switchIncomingSMS)).isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.switchDisableSilent)).isChecked());
		assertFalse(((Switch) activity.findViewById(R.id.switchDisableVibrate)).isChecked());
		assertFalse(((Switch) activity.findViewById(R.id.switchBatteryLow)).isChecked());
		assertFalse(((Switch) activity.findViewById(R.id.switchApplicationFilter)).isChecked());

		// One click flips the preset false to true and saves it.
		call.performClick();
		assertTrue(prefs().getBoolean("INCOMING_CALL", false));
		int[] ids = { R.id.switchIncomingSMS, R.id.switchDisableVibrate, R.id.switchDisableSilent,
				R.id.switchBatteryLow, R.id.switchApplicationFilter };
		String[] keys = { "INCOMING_SMS", "VIBRATE", "SILENT", "BATTERY_LOW", "APPLICATION_FILTER" };
		for (int i = 0; i < ids.length; i++) {
			Switch sw = (Switch) activity.findViewById(ids[i]);
			sw.performClick();
			// The default passed to getBoolean is the opposite of the switch, so a key never
			// written fails instead of matching by chance; the key name is the failure message.
			assertEquals(keys[i], sw.isChecked(), prefs().getBoolean(keys[i], !sw.isChecked()));
		}
	}

	@Test
	public void blinkSpeedAndFlashTypeAreSaved() {
		MainActivity activity = launch();
		SeekBar speed = (SeekBar) activity.findViewById(R.id.seekBarBlinkSpeed);
		// With no saved speed the bar starts at 10; setProgress saves at once, with no touch
		// needed.
		assertEquals(10, speed.getProgress());
		speed.setProgress(3);
		assertEquals(3, prefs().getInt("BLINK_SPEED_CALL", 0));

		Spinner type = (Spinner) activity.findViewById(R.id.spnFlashType);
		type.setSelection(1);
		// The spinner's selection callback is posted to the main looper, so it runs only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prefs().getInt("FLASH_TYPE", 0));
		type.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Each default is the opposite of the expected value, so a selection that was not saved
		// fails.
		assertEquals(0, prefs().getInt("FLASH_TYPE", 1));
	}

	@Test
	public void batteryLevelIsSavedWhenTheTouchEnds() {
		MainActivity activity = launch();
		SeekBar battery = (SeekBar) activity.findViewById(R.id.seekBarBattery);
		battery.setProgress(35);
		// The level is saved on the stop-tracking callback, which no real touch fires here, so the
		// test calls it directly; the label and the preference must both show 35.
		shadowOf(battery).getOnSeekBarChangeListener().onStopTrackingTouch(battery);
		assertEquals("Battery Level 35%", ((TextView) activity.findViewById(R.id.txtBatteryLevel)).getText().toString());
		assertEquals(35, prefs().getInt("BATTERY_LEVEL", 0));
	}

	@Test
	public void smsFlashCountIsKeptBetweenOneAndFiveThousand() {
		EditText count = (EditText) launch().findViewById(R.id.edtFlashTimeForSMS);
		// Each setText runs the field's change handling; 250 lies inside 1 to 5000 and is saved as
		// a long.
		count.setText("250");
		assertEquals(250, prefs().getLong("BLINK_TIMES_SMS", 0));

		// Empty text is replaced by 1, saved, and a toast states the limits; above the range, 5001
		// becomes 5000.
		count.setText("");
		assertEquals("1", count.getText().toString());
		assertEquals(1, prefs().getLong("BLINK_TIMES_SMS", 0));
		assertEquals("Max = 5000 : Min = 1", ShadowToast.getTextOfLatestToast());

		count.setText("5001");
		assertEquals("5000", count.getText().toString());
		assertEquals(5000, prefs().getLong("BLINK_TIMES_SMS", 0));
	}

	@Test
	public void testButtonStartsAndStopsTheBlink() throws Exception {
		ImageButton test = (ImageButton) launch().findViewById(R.id.imgButtonTestFlash);
		test.performClick();
		// The icon is identified by the resource it was created from: btn_turnon while blinking,
		// btn_turnoff after the second click.
		assertEquals(R.drawable.btn_turnon, shadowOf(test.getDrawable()).getCreatedFromResId());
		awaitCamera("torch");
		// Waiting for both torch and off proves at least one full blink before it is stopped.
		awaitCamera("off");
		test.performClick();
		assertEquals(R.drawable.btn_turnoff, shadowOf(test.getDrawable()).getCreatedFromResId());
		awaitStopped();
	}

	@Test
	public void testButtonBlinksWithFlashTypeTwo() throws Exception {
		// FLASH_TYPE 1 is the spinner's second entry, so the blink runs with the other flash type.
		prefs().edit().putInt("FLASH_TYPE", 1).putInt("BLINK_SPEED_CALL", 9).commit();
		ImageButton test = (ImageButton) launch().findViewById(R.id.imgButtonTestFlash);
		test.performClick();
		awaitCamera("torch");
		test.performClick();
		awaitStopped();
	}

	@Test
	public void appFilterIconAndTextOpenAppsConfig() {
		MainActivity activity = launch();
		for (int id : new int[] { R.id.imgViewAppFilter, R.id.txtApplicationFilter }) {
			activity.findViewById(id).performClick();
			// Each call consumes the started intent, so each control is checked against its own
			// launch.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(AppsConfig.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void backClosesTheScreen() {
		MainActivity activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
