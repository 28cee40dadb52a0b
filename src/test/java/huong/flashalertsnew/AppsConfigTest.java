/*
 * Drives the AppsConfig screen under Robolectric with four packages installed in the shadow
 * package manager, three user apps and one flagged FLAG_SYSTEM, and checks how the expandable list
 * groups them, which check boxes it ticks from the saved filter, and how clicks rewrite
 * LIST_APPLICATION_FILTER as a JSON array of package names. The row helper idles the main looper
 * before searching, so assertions see rows the adapter has really laid out. The other tests cover
 * the accessibility prompt, the Activate button and the action bar's up button.
 */
package huong.flashalertsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppsConfigTest extends FlashAlertsTestBase {
	/**
	 * Holds each installed package's icon so a test can assert the row shows that exact object
	 * with assertSame, not merely an equal drawable.
	 */
	private final HashMap<String, Drawable> icons = new HashMap<>();

	@Before
	public void installApps() {
		// JUnit runs the base class's @Before first, so context already points at the fresh
		// Application when these packages are installed.
		install("com.whatsapp", "WhatsApp", 0);
		install("org.telegram.messenger", "Telegram", 0);
		install("com.example.notes", "Notes", 0);
		// The one system package: listsUserAppsInSocialAndOtherGroups compares both groups whole,
		// so it must appear in neither.
		install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
		// Accessibility starts off in every test, which makes the screen show its prompt dialog on
		// launch unless a test sets it back to 1 before launching.
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
	}

	private void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(context.getPackageManager()).installPackage(info);
		// A new ColorDrawable per package means no two rows share an icon object, so assertSame
		// can tell the rows apart.
		icons.put(packageName, new ColorDrawable());
		shadowOf(context.getPackageManager()).setApplicationIcon(packageName, icons.get(packageName));
	}

	private AppsConfig launch() {
		// setup() takes the activity through create, start and resume, so the list and any dialog
		// shown at launch exist before the test looks.
		return Robolectric.buildActivity(AppsConfig.class).setup().get();
	}

	/** The row that the list shows for an app's label. */
	private View row(AppsConfig activity, String label) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listApplication);
		// Idling lets posted layout work finish; without it the list may have no child views yet
		// and every lookup would fail.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txtNameApplication);
			// Views lacking a txtNameApplication child give null and are skipped; the first row
			// whose text equals the label is returned.
			if (name != null && name.getText().toString().equals(label)) {
				return list.getChildAt(i);
			}
		}
		// A missing app fails with its label here instead of as a NullPointerException in the
		// caller.
		throw new AssertionError(label + " is not listed");
	}

	private boolean checked(AppsConfig activity, String label) {
		return ((CheckBox) row(activity, label).findViewById(R.id.cbxApplication)).isChecked();
	}

	private List<String> packagesIn(android.widget.ExpandableListAdapter adapter, int group) {
		ArrayList<String> packages = new ArrayList<>();
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			packages.add(((AppObj) adapter.getChild(group, i)).getNamePackage());
		}
		// Sorting removes the adapter's own order from the comparison, so expected lists can be
		// written alphabetically.
		Collections.sort(packages);
		return packages;
	}

	@Test
	public void listsUserAppsInSocialAndOtherGroups() {
		// The saved filter holds one package, so only that app's check box should be ticked after
		// launch.
		prefs().edit().putString("LIST_APPLICATION_FILTER", "[\"org.telegram.messenger\"]").commit();
		AppsConfig activity = launch();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listApplication);
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(Arrays.asList("Social applications", "Others"),
				Arrays.asList(adapter.getGroup(0), adapter.getGroup(1)));
		// Both groups must be open on launch, otherwise their child rows would not be views that
		// row() can find.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		// Two user packages fall in group 0 and the third in group 1.
		assertEquals(Arrays.asList("com.whatsapp", "org.telegram.messenger"), packagesIn(adapter, 0));
		assertEquals(Arrays.asList("com.example.notes"), packagesIn(adapter, 1));

		assertSame(icons.get("org.telegram.messenger"),
				((ImageView) row(activity, "Telegram").findViewById(R.id.imgIcon)).getDrawable());
		assertTrue(checked(activity, "Telegram"));
		assertFalse(checked(activity, "WhatsApp"));
	}

	@Test
	public void clickingARowOrItsCheckBoxTogglesTheFilterList() {
		AppsConfig activity = launch();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listApplication);
		View whatsapp = row(activity, "WhatsApp");
		// Clicking the whole row through the list's item-click path, at the row's flat position,
		// adds the package just as the check box does.
		list.performItemClick(whatsapp, list.getPositionForView(whatsapp), 0);
		assertEquals("[\"com.whatsapp\"]", prefs().getString("LIST_APPLICATION_FILTER", null));
		assertTrue(checked(activity, "WhatsApp"));

		row(activity, "Notes").findViewById(R.id.cbxApplication).performClick();
		// A newly checked package is appended, so the array keeps click order rather than
		// alphabetical order.
		assertEquals("[\"com.whatsapp\",\"com.example.notes\"]", prefs().getString("LIST_APPLICATION_FILTER", null));
		// Unticking removes only that package and leaves the rest in their order.
		row(activity, "WhatsApp").findViewById(R.id.cbxApplication).performClick();
		assertEquals("[\"com.example.notes\"]", prefs().getString("LIST_APPLICATION_FILTER", null));
		assertFalse(checked(activity, "WhatsApp"));
	}

	@Test
	public void accessibilityOffAsksToActivateIt() {
		AppsConfig activity = launch();
		// The dialog exists because installApps turned accessibility off before launch.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so the later check sees only the Activate
		// button's own launch.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		TextView activate = (TextView) activity.findViewById(R.id.btnAccessibility);
		assertEquals("Activate", activate.getText().toString());
		activate.performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void accessibilityOnHidesTheButtonAndHomeClosesTheScreen() {
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		// Entries are colon-separated and the app's NotifyService is listed second, after another
		// service.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				"com.example.reader/.Reader:huong.flashalertsnew/huong.flashalertsnew.NotifyService");
		AppsConfig activity = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, activity.findViewById(R.id.btnAccessibility).getVisibility());

		ActionBar bar = activity.getSupportActionBar();
		// Masking keeps only the DISPLAY_HOME_AS_UP bit, so other display options do not affect
		// the check.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
