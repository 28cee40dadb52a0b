/*
 * Settings screen for the flash alerts, binding switches, two seek bars, a flash-type spinner and
 * an SMS flash-count field to SharePreferencesController. Each change is written straight back to
 * the stored preferences. onCreate tries an interstitial or a StartApp splash, inflates the
 * layout, binds the views in init and adds a banner ad. The test button starts or stops a blink
 * thread from FlashBlinkController at the stored call blink speed, and the app-filter row opens
 * AppsConfig. Back presses and the test button also try to show an interstitial, falling back to
 * StartApp.
 */
package huong.flashalertsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener, InterstitialAdListener {
	private Switch switchIncomingCall, switchIncomingSMS,
			switchDisableVibrate, switchApplicationFilter, switchBatteryLow,
			switchDisableSilent;
	private ImageView imgConfigCall, imgConfigSms, imgViewAppFilter;
	private ImageView imgDisableVibrate;
	private ImageView imgDisableSilent;
	private ImageButton imgButtonTestFlash;
	private EditText edtFlashTimeForSMS;
	private SharePreferencesController dataPref;
	private TextView txtBatteryLevel;
	private SeekBar seekBarBattery, seekBarBlinkSpeed;
	private Spinner spnFlashType;
	private String[] arraySpinnerFlashTypes;
	private ArrayAdapter<String> adapterSpinner;
	/**
	 * Battery seek bar value, held between a drag and its release; it is saved only in
	 * updateTextView.
	 */
	private int progress = 0;

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		//InterstitialAd
		loadInterstitialAd();
		// Initialised before the StartApp splash below and any later StartAppAd calls.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", new SDKAdPreferences()
				.setAge(25)
				.setGender(SDKAdPreferences.Gender.MALE)
		);


		// Checked right after loading was started, so the interstitial shows only if it is already
		// loaded; otherwise the StartApp splash is shown.
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			// StartApp
			StartAppAd.showSplash(
					this,
					savedInstanceState,
					new SplashConfig()
							.setTheme(SplashConfig.Theme.ASHEN_SKY)
							.setAppName("Flash Alerts Pro")

			);
		}





		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.activity_main);
		dataPref = SharePreferencesController.getInstance(this);
		init();
		spnFlashType.setOnItemSelectedListener(this);
		dataPref.setFirstTime(false);

		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID",
				AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

	}



	private InterstitialAd interstitialAd;
	/**
	 * Creates the interstitial with this activity as its listener and starts loading; the listener
	 * callbacks below are left empty.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this,"YOUR_FACEBOOK_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}
	@Override
	public void onError(Ad ad, AdError error) {
	}



	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}
	private AdView adView;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {

		// The spinner position is stored directly as the flash type, so position 1 ("Flash Speed
		// 2") selects the 1300 to 500 delay table in FlashBlinkController.convertDelayTime.
		dataPref.setFlashType(position);

	}

	/**
	 * Switch listeners are already attached when init calls this. Each setChecked that changes a
	 * switch therefore calls onCheckedChanged, which writes the same value back.
	 */
	private void refreshSwitches() {
		switchIncomingCall.setChecked(dataPref.isIncomingCall());
		switchIncomingSMS.setChecked(dataPref.isIncomingSMS());
		switchDisableVibrate.setChecked(dataPref.isDisableVibrate());
		switchApplicationFilter.setChecked(dataPref.isApplicationFilter());
		switchBatteryLow.setChecked(dataPref.isBatteryLowOn());
		switchDisableSilent.setChecked(dataPref.isDisableSilent());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Holds the latest blink thread built by the test button; isFlashOn tracks whether the button
	 * shows the running state.
	 */
	private Thread testFlash = null;
	private boolean isFlashOn = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgButtonTestFlash:

			// A test press first tries the interstitial; otherwise it shows a StartApp ad and
			// loads the next one.
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			} else {
				startAppAd.loadAd();
				startAppAd.showAd();
				startAppAd.loadAd();
			}

			// A new thread is built on every press, including a stop press. Building it resets the
			// stop flag, so the setStop(true) below must follow it. With a count of 500, the test
			// blinks until stopped or until 1000 toggles have run.
			testFlash = FlashBlinkController
					.getInstance(this, null, null)
					.createThreadToStartFlashAlert(500,
							dataPref.getBlinkSpeedCall(), false);
			// True means a test is running, so this press raises the stop flag; the thread ends
			// after its next off step and releases the camera.
			if (isFlashOn) {
				isFlashOn = false;
				imgButtonTestFlash.setImageResource(R.drawable.btn_turnoff);
				FlashBlinkController.getInstance(getApplicationContext())
						.setStop(true);

			} else {
				isFlashOn = true;
				imgButtonTestFlash.setImageResource(R.drawable.btn_turnon);
				testFlash.start();

			}
			break;

		// The icon and the label both open the app filter list.
		case R.id.imgViewAppFilter:
		case R.id.txtApplicationFilter:

			Intent intentApp = new Intent(this, AppsConfig.class);
			startActivity(intentApp);

			break;

		default:
			break;
		}

	}

	private void init() {

		seekBarBlinkSpeed = (SeekBar) findViewById(R.id.seekBarBlinkSpeed);

		edtFlashTimeForSMS = (EditText) findViewById(R.id.edtFlashTimeForSMS);
		imgButtonTestFlash = (ImageButton) findViewById(R.id.imgButtonTestFlash);
		switchIncomingCall = (Switch) findViewById(R.id.switchIncomingCall);
		switchIncomingSMS = (Switch) findViewById(R.id.switchIncomingSMS);
		switchDisableVibrate = (Switch) findViewById(R.id.switchDisableVibrate);
		switchApplicationFilter = (Switch) findViewById(R.id.switchApplicationFilter);
		switchBatteryLow = (Switch) findViewById(R.id.switchBatteryLow);
		switchDisableSilent = (Switch) findViewById(R.id.switchDisableSilent);

		switchIncomingCall.setOnCheckedChangeListener(this);
		switchIncomingSMS.setOnCheckedChangeListener(this);
		switchDisableVibrate.setOnCheckedChangeListener(this);
		switchApplicationFilter.setOnCheckedChangeListener(this);
		switchBatteryLow.setOnCheckedChangeListener(this);
		switchDisableSilent.setOnCheckedChangeListener(this);

		imgConfigCall = (ImageView) findViewById(R.id.imgViewConfigCall);
		imgConfigSms = (ImageView) findViewById(R.id.imgViewConfigSms);
		imgDisableVibrate = (ImageView) findViewById(R.id.imgViewDisableVibrate);
		imgDisableSilent = (ImageView) findViewById(R.id.imgViewDisableSlient);
		imgViewAppFilter = (ImageView) findViewById(R.id.imgViewAppFilter);
		txtBatteryLevel = (TextView) findViewById(R.id.txtBatteryLevel);
		seekBarBattery = (SeekBar) findViewById(R.id.seekBarBattery);
		spnFlashType = (Spinner) findViewById(R.id.spnFlashType);
		arraySpinnerFlashTypes = new String[] { "Flash Speed 1 ",
				"Flash Speed 2 " };

		adapterSpinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arraySpinnerFlashTypes);
		spnFlashType.setAdapter(adapterSpinner);
		// Restores the saved flash type; onItemSelected then stores the selected position.
		spnFlashType
				.setSelection(SharePreferencesController.getInstance(
						getApplicationContext()).getFlashType());

		spnFlashType.setOnItemSelectedListener(this);

		refreshSwitches();

		imgConfigCall.setOnClickListener(this);
		imgConfigSms.setOnClickListener(this);
		imgDisableVibrate.setOnClickListener(this);
		imgDisableSilent.setOnClickListener(this);
		imgViewAppFilter.setOnClickListener(this);
		findViewById(R.id.txtApplicationFilter).setOnClickListener(this);

		seekBarBattery.setOnSeekBarChangeListener(this);
		seekBarBlinkSpeed.setOnSeekBarChangeListener(this);

		txtBatteryLevel.setText("Battery Level " + dataPref.getBatteryLevel()
				+ "%");
		seekBarBattery.setProgress(dataPref.getBatteryLevel());
		// The blink speed progress is saved as-is and later used as the speed level in
		// convertDelayTime.
		seekBarBlinkSpeed.setProgress(dataPref.getBlinkSpeedCall());
		edtFlashTimeForSMS.setText(String.valueOf(dataPref.getBlinkTimesSMS()));
		edtFlashTimeForSMS.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Clamps the SMS flash count to 1 to 5000 before saving. Calling setText here
			// re-enters this method with the corrected text, which passes the checks and is saved;
			// the outer call then saves it again. For example, 7000 becomes 5000 and an empty
			// field becomes 1.
			@Override
			public void afterTextChanged(Editable s) {
				String flashTimes = edtFlashTimeForSMS.getText().toString();
				if (flashTimes.isEmpty()) {
					edtFlashTimeForSMS.setText("1");
					Toast.makeText(MainActivity.this,
							"Max = 5000 : Min = 1", Toast.LENGTH_SHORT).show();
				} else if (Long.parseLong(flashTimes) > 5000) {
					edtFlashTimeForSMS.setText("5000");
					Toast.makeText(MainActivity.this,
							"Max = 5000 : Min = 1", Toast.LENGTH_SHORT).show();
				} else if (Long.parseLong(flashTimes) <= 0) {
					edtFlashTimeForSMS.setText("1");
					Toast.makeText(MainActivity.this,
							"Max = 5000 : Min = 1", Toast.LENGTH_SHORT).show();
				}
				dataPref.setBlinkTimesSMS(Long.parseLong(edtFlashTimeForSMS
						.getText().toString()));

			}
		});

		imgButtonTestFlash.setImageResource(R.drawable.btn_turnoff);
		imgButtonTestFlash.setOnClickListener(this);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progressValue,
								  boolean fromUser) {

		// Blink speed is saved on every change, while the battery value is only kept in progress
		// until the bar is released.
		switch (seekBar.getId()) {
		case R.id.seekBarBlinkSpeed:
			dataPref.setBlinkSpeedCall(progressValue);
			break;
		case R.id.seekBarBattery:
			progress = progressValue;
			break;

		default:
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Runs when either bar is released, so after a blink speed drag it saves the battery value
		// held in progress again.
		updateTextView();

	}

	private void updateTextView() {
		txtBatteryLevel.setText("Battery Level " + progress + "%");
		dataPref.setBatteryLevel(progress);

	}

	@Override
	public void onBackPressed() {

		// InterstitialAd
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			// StartApp
			startAppAd.loadAd();
			startAppAd.onBackPressed();

		}



		// Runs after either ad call, so the screen still closes right after the ad is requested.
		super.onBackPressed();

	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch maps to one preference setter by view id; unlisted ids are ignored.
		switch (buttonView.getId()) {
		case R.id.switchIncomingCall:
			dataPref.setIncomingCall(isChecked);
			break;
		case R.id.switchIncomingSMS:
			dataPref.setIncomingSMS(isChecked);
			break;
		case R.id.switchDisableVibrate:
			dataPref.setDisableVibrate(isChecked);
			break;
		case R.id.switchDisableSilent:
			dataPref.setDisableSilent(isChecked);
			break;
		case R.id.switchBatteryLow:
			dataPref.setBatteryLow(isChecked);
			break;
		case R.id.switchApplicationFilter:
			dataPref.setApplicationFilter(isChecked);
			break;

		default:
			break;
		}

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}





	@Override
	protected void onResume() {
		super.onResume();
		// Reports app activation to the Facebook SDK's app events, paired with deactivateApp in
		// onPause.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}



	@Override
	protected void onDestroy() {
		// InterstitialAd
		if (interstitialAd != null) interstitialAd.destroy();
		super.onDestroy();


	}
}
