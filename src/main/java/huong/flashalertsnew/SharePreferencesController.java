/*
 * Keeps the app's settings in one private SharedPreferences file behind a single lazily created
 * instance, which both broadcast receivers read before deciding whether to flash. Each setter
 * writes one key through a shared editor and commits at once. Each getter falls back to a fixed
 * default when the key was never written. The package list is the only non-primitive value: Gson
 * turns it into a JSON string on write and back into an ArrayList on read.
 */
package huong.flashalertsnew;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharePreferencesController {

	private final String 	NAME_SHARE_PREFERENCES = "HuongFlash";
	
	private final String 	FIRST_TIME = "FIRST_TIME";
	private final String 	FLASH_TYPE = "FLASH_TYPE";
	private final String	INCOMING_CALL = "INCOMING_CALL";
	private final String 	INCOMING_SMS = "INCOMING_SMS";
	/**
	 * The stored key strings differ from the constant names. The disable-vibrate flag lives under
	 * VIBRATE and the disable-silent flag under SILENT, so changing either string would lose
	 * values already saved.
	 */
	private final String 	DISABLE_VIBRATE = "VIBRATE";
	private final String 	DISABLE_SILENT = "SILENT";
	private final String 	APPLICATION_FILTER= "APPLICATION_FILTER";
	private final String 	LIST_APPLICATION_FILTER= "LIST_APPLICATION_FILTER";
	private final String 	BLINK_SPEED_CALL = "BLINK_SPEED_CALL";
	private final String 	BLINK_TIMES_SMS = "BLINK_TIMES_SMS";
	private final String 	PHONE_STATUS = "PHONE_STATUS";
	private final String 	BATTERY_LOW = "BATTERY_LOW";
	private final String 	BATTERY_LEVEL = "BATTERY_LEVEL";
	
	private SharedPreferences 	sharedpreferences;
	/**
	 * One editor is made in the constructor and reused by every setter; each setter commits right
	 * after its put, so no edit stays pending between calls.
	 */
	private SharedPreferences.Editor editor;
	private Context 			mContext;
	
	private static SharePreferencesController instance;
	
	private SharePreferencesController(Context context) {
		mContext = context;
		sharedpreferences = mContext.getSharedPreferences(NAME_SHARE_PREFERENCES, Context.MODE_PRIVATE);
		editor = this.sharedpreferences.edit();
	}
	
	public static SharePreferencesController getInstance(Context context) {
		if (instance == null) {
			synchronized (SharePreferencesController.class) {
				if (instance == null) {
					// Only the application context is kept, so this long-lived instance holds no
					// activity or receiver context; later calls ignore their context argument.
					instance = new SharePreferencesController(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	public void setFirstTime(boolean isFirstTime){
		// commit writes synchronously on the calling thread, and every setter here ignores its
		// boolean result.
		editor.putBoolean(FIRST_TIME, isFirstTime).commit();
	}
	public boolean isFirstTime(){
		return sharedpreferences.getBoolean(FIRST_TIME, true);
	}
	
	public void setFlashType(int type) {
		editor.putInt(FLASH_TYPE, type).commit();
	}
	public int getFlashType() {
		return sharedpreferences.getInt(FLASH_TYPE, 0);
	}
	
	public void setIncomingCall(boolean isIncomingCall){
		editor.putBoolean(INCOMING_CALL, isIncomingCall).commit();
	}
	public boolean isIncomingCall(){
		return sharedpreferences.getBoolean(INCOMING_CALL, true);
	}
	
	public void setIncomingSMS(boolean isIncomingSMS){
		editor.putBoolean(INCOMING_SMS, isIncomingSMS).commit();
	}
	public boolean isIncomingSMS(){
		return sharedpreferences.getBoolean(INCOMING_SMS, true);
	}
	
	public void setDisableVibrate(boolean isDisableVibrate){
		editor.putBoolean(DISABLE_VIBRATE, isDisableVibrate).commit();
	}
	public boolean isDisableVibrate(){
		return sharedpreferences.getBoolean(DISABLE_VIBRATE, false);
	}
	
	public void setDisableSilent(boolean isDisableSilent){
		editor.putBoolean(DISABLE_SILENT, isDisableSilent).commit();
	}
	public boolean isDisableSilent(){
		return sharedpreferences.getBoolean(DISABLE_SILENT, false);
	}
	
	public void setApplicationFilter(boolean isAppFilter){
		editor.putBoolean(APPLICATION_FILTER, isAppFilter).commit();
	}
	public boolean isApplicationFilter(){
		return sharedpreferences.getBoolean(APPLICATION_FILTER, false);
	}
	
	public void setBlinkSpeedCall(int speed){
		editor.putInt(BLINK_SPEED_CALL, speed).commit();
	}
	public int getBlinkSpeedCall(){
		// The numeric defaults are 10 for call blink speed, 20 for SMS blink count and 20 for the
		// battery threshold.
		return sharedpreferences.getInt(BLINK_SPEED_CALL, 10);
	}
	
	public void setBlinkTimesSMS(long blinkTimes){
		editor.putLong(BLINK_TIMES_SMS, blinkTimes).commit();
	}
	public long getBlinkTimesSMS(){
		return sharedpreferences.getLong(BLINK_TIMES_SMS, 20);
	}
	
	public void setPhoneStatus(int status) {
		editor.putInt(PHONE_STATUS, status).commit();
	}
	public int getPhoneStatus() {
		// The receivers test this against 2 when disable-silent is on and against 1 when
		// disable-vibrate is on; the default 0 matches neither.
		return sharedpreferences.getInt(PHONE_STATUS, 0);
	}
	
	public void setBatteryLow(boolean enableBatteryLow){
		editor.putBoolean(BATTERY_LOW, enableBatteryLow).commit();
	}
	public boolean isBatteryLowOn(){
		return sharedpreferences.getBoolean(BATTERY_LOW, false);
	}
	
	public void setBatteryLevel(int level){
		editor.putInt(BATTERY_LEVEL, level).commit();
	}
	public int getBatteryLevel(){
		return sharedpreferences.getInt(BATTERY_LEVEL, 20);
	}
	
	public void setListAppFilter(ArrayList<String> listNamePackage){
		Gson gson = new Gson();
		String json = gson.toJson(listNamePackage);
		editor.putString(LIST_APPLICATION_FILTER, json);
		editor.commit();
	}
	public ArrayList<String> getListAppFilter(){
		Gson gson = new Gson();
		// If nothing was ever stored the string is null, and Gson then returns null rather than an
		// empty list.
		String json = sharedpreferences.getString(LIST_APPLICATION_FILTER, null);
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		return gson.fromJson(json, type);
	}
}
