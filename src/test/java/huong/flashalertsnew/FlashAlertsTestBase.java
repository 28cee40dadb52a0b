package huong.flashalertsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shared set-up: new app singletons and Robolectric's camera with its flash modes recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashAlertsTestBase.RecordingCamera.class)
public abstract class FlashAlertsTestBase {
	protected Application context;

	/** Robolectric's camera, recording every flash mode set and its release. */
	@Implements(Camera.class)
	public static class RecordingCamera extends ShadowCamera {
		/**
		 * Static because Robolectric makes a new shadow for each camera; copy-on-write because the
		 * blink thread adds while the test thread reads.
		 */
		static final List<String> events = new CopyOnWriteArrayList<>();

		@Implementation
		protected void setParameters(Camera.Parameters params) {
			// Recorded before the parameters are passed on, so a mode is logged even if setting it
			// throws.
			events.add(params.getFlashMode());
			super.setParameters(params);
		}

		@Implementation
		protected void release() {
			if (!isReleased()) { // not again when the garbage collector finalizes it
				events.add("released");
			}
			super.release();
		}
	}

	@Before
	public void newApp() throws Exception {
		// the app's singletons would keep the last test's Application
		for (Class<?> singleton : new Class<?>[] { FlashBlinkController.class, SharePreferencesController.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			// The field is static, so no instance is given.
			instance.set(null, null);
		}
		// Events from the last test would satisfy or fail this test's waits.
		RecordingCamera.events.clear();
		context = RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		// Must match the preferences file name the app uses, or tests read a different store.
		return context.getSharedPreferences("HuongFlash", Context.MODE_PRIVATE);
	}

	/** Waits until the camera has recorded an event equal to the given one (torch, off or released). */
	protected void awaitCamera(String event) throws InterruptedException {
		// Polls at most 500 times 10 ms, about 5 s.
		for (int i = 0; i < 500 && !RecordingCamera.events.contains(event); i++) {
			Thread.sleep(10);
		}
		assertTrue("camera never saw " + event + ": " + RecordingCamera.events,
				RecordingCamera.events.contains(event));
	}

	/** Waits for the camera's release and checks that the torch was turned off before it. */
	protected void awaitStopped() throws InterruptedException {
		awaitCamera("released");
		// Uses the first release; if it is the first event, get(-1) throws instead of failing the
		// assertion.
		assertEquals("off", RecordingCamera.events.get(RecordingCamera.events.indexOf("released") - 1));
	}

	protected void assertNoBlink() throws InterruptedException {
		// Only proves nothing blinked within 300 ms.
		Thread.sleep(300);
		assertTrue("flash blinked: " + RecordingCamera.events, RecordingCamera.events.isEmpty());
	}

	protected List<String> cameraEvents() {
		return RecordingCamera.events;
	}
}
