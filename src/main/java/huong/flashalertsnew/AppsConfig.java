/*
 * Shows installed non-system applications in a two-group expandable list and lets the user tick
 * which ones to include, saving the ticked package names through SharePreferencesController.
 * onCreate runs init, which builds the group headers, the adapter and the saved package list.
 * onResume then rebuilds the list contents with fillData and checks whether the app's
 * accessibility service is enabled, prompting with a dialog and a settings button when it is not.
 * Ticks from a row click and from the row checkbox both go through handleClickItem, which flips
 * the AppObj flag, updates listPackageApp and writes the whole list back to preferences.
 */
package huong.flashalertsnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Activity show list applications
 */
@SuppressLint("NewApi")
public class AppsConfig extends AppCompatActivity implements View.OnClickListener,
		ExpandableListAdapter.CheckboxCallBack, ExpandableListView.OnChildClickListener {
	private ExpandableListView lvApplication = null;
	private Button btnAccessibility;
	private ExpandableListAdapter listAdapter;
	/**
	 * listPackageApp is the in-memory copy of the saved package names and is assigned in init.
	 * Both fillData and handleClickItem read it, so init must run before either of them. Only
	 * listHeader is initialized on this line.
	 */
	private ArrayList<String> listPackageApp, listHeader = new ArrayList<>();
	/**
	 * Maps each header string to its group's apps. The adapter holds this same map, so refilling
	 * it here and notifying the adapter is what updates the screen.
	 */
	private HashMap<String, ArrayList<AppObj>> appCollections = new HashMap<>();
	private ArrayList<AppObj> listSocialApp = new ArrayList<>();
	private ArrayList<AppObj> listOthersApp = new ArrayList<>();
	private SharePreferencesController appPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_application);

		init();
	}

	/**
	 * Rebuilds both groups from scratch on every resume, so apps installed or removed while the
	 * screen was away are reflected. The three collections are cleared first so that repeated
	 * calls do not duplicate entries.
	 */
	private void fillData(){
		appCollections.clear();
		listSocialApp.clear();
		listOthersApp.clear();
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			AppObj appObject = new AppObj();

			// Skips this app's own package and any package that has the system flag set.
			if(!packageInfo.packageName.equals("huong.flashalertsnew") && !isSystemPackage(packageInfo)) {
				appObject.setNamePackage(packageInfo.packageName);
				try {
					ApplicationInfo ai = pm.getApplicationInfo(packageInfo.packageName, 0);
					String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
					appObject.setName(applicationName);
					// The ticked state comes from whether the package is in the saved list, so
					// ticks survive each rebuild.
					appObject.setChecked(isAdded(appObject.getNamePackage()));
				} catch (final PackageManager.NameNotFoundException e) {
				}

				// A package in AppObj's fixed set goes to the first group and every other package
				// to the second. The continue keeps an app from being added to both.
				if (appObject.isSocialApplication()) {
					listSocialApp.add(appObject);
					continue;
				}
				listOthersApp.add(appObject);
			}
		}
		// Headers 0 and 1 are the two added in init, so these keys line up with the adapter's
		// group order.
		appCollections.put(listHeader.get(0), listSocialApp);
		appCollections.put(listHeader.get(1), listOthersApp);

		// Both groups stay expanded: the group click listener set in init returns true, which
		// consumes the click so groups cannot be collapsed.
		lvApplication.expandGroup(0);
		lvApplication.expandGroup(1);
		listAdapter.notifyDataSetChanged();
	}
	
	private boolean isSystemPackage(ApplicationInfo applicationInfo) {
		return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * Linear scan of the saved package names. An empty list returns false, so nothing starts
	 * ticked.
	 */
	private boolean isAdded(String packageName){
		for(int j = 0; j < listPackageApp.size(); j++){
			if (packageName.equals(listPackageApp.get(j))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when accessibility is turned on globally and the colon-separated
	 * enabled-services setting contains this app's service component, compared case-insensitively.
	 * Example: the value "a/b.X:huong.flashalertsnew/huong.flashalertsnew.NotifyService" splits
	 * into two entries, and the second one matches. Any exception, such as a missing setting, is
	 * logged and yields false.
	 */
	private boolean isAccessibilitySettingsOn(Context mContext) {
		int accessibilityEnabled = 0;
		final String service = "huong.flashalertsnew/huong.flashalertsnew.NotifyService";
		try {
			accessibilityEnabled = Settings.Secure.getInt(
					mContext.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
			TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
					':');

			if (accessibilityEnabled == 1) {
				final String settingValue = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (settingValue != null) {
					mStringColonSplitter.setString(settingValue);
					while (mStringColonSplitter.hasNext()) {
						final String accessibilityService = mStringColonSplitter
								.next();

						if (accessibilityService.equalsIgnoreCase(service)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		fillData();
		// Checked on every resume, so returning from the settings screen with the service enabled
		// hides the button.
		if (!isAccessibilitySettingsOn(getApplicationContext())) {
			showDialog();
			btnAccessibility.setText(R.string.activate);
		} else {
			btnAccessibility.setVisibility(View.GONE);
			btnAccessibility.setText(R.string.dissable);
		}
	}

	private void init() {
		listHeader.add(getString(R.string.social_application));
		listHeader.add(getString(R.string.others));

		appPref = SharePreferencesController.getInstance(this);
		lvApplication = (ExpandableListView) findViewById(R.id.listApplication);
		listAdapter = new ExpandableListAdapter(this, listHeader, appCollections, this);
		lvApplication.setAdapter(listAdapter);
		lvApplication.setOnChildClickListener(this);

		btnAccessibility = (Button) findViewById(R.id.btnAccessibility);
		btnAccessibility.setOnClickListener(this);
		listPackageApp = appPref.getListAppFilter();
		if(listPackageApp == null){
			listPackageApp = new ArrayList<>();
		}

		lvApplication.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Notification");
		dialog.setMessage(
				"If you want use this function, you must Turn On [Accessibility]")
				.setPositiveButton(R.string.activate,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {
								openIntentSetupService();
							}
						});

		AlertDialog ad = dialog.create();

		ad.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnAccessibility:
			openIntentSetupService();
			break;
		default:
			break;
		}
	}

	private void openIntentSetupService() {
		Intent goToSettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
		goToSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goToSettings);
	}

	/**
	 * Toggles the flag first, then syncs the saved list to the new state. Unchecking removes the
	 * first matching package entry, and checking appends the package. The entire list is persisted
	 * after each toggle. Example: with saved [a, b], unticking b leaves [a], and [a] is written
	 * back.
	 */
	private void handleClickItem(int groupPosition, int childPosition){
		AppObj appObject = (AppObj) listAdapter.getChild(groupPosition, childPosition);
		appObject.setChecked(!appObject.isChecked());
		listAdapter.notifyDataSetChanged();
		if(!appObject.isChecked()){
			for(int i = 0; i < listPackageApp.size(); i++){
				if(appObject.getNamePackage().equals(listPackageApp.get(i))){
					listPackageApp.remove(i);
					break;
				}
			}
		} else{
			listPackageApp.add(appObject.getNamePackage());
		}
		appPref.setListAppFilter(listPackageApp);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button closes this screen, and any other item is passed to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;

		}
		return result;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Checkbox clicks and row clicks share handleClickItem, so both toggle the same way.
	 */
	@Override
	public void checkboxCallBack(int groupPosition, int childPosition) {
		handleClickItem(groupPosition, childPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		handleClickItem(groupPosition, childPosition);
		return false;
	}
}
