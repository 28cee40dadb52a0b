/*
 * On each broadcast, builds a flash thread from the saved SMS blink count. It starts that thread
 * only if SMS alerts are enabled and the same silent, vibrate and low-battery checks as the call
 * receiver pass.
 */
package huong.flashalertsnew.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import huong.flashalertsnew.FlashBlinkController;
import huong.flashalertsnew.SharePreferencesController;

public class SmsReceive extends BroadcastReceiver {

	private SharePreferencesController appPref;
	private Thread smsFlash = null;
	private boolean isFlashRun = false;
	private boolean isBatteryBelowOn = false;
	private int batteryLevelCurrent = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		appPref = SharePreferencesController.getInstance(context);
		isBatteryBelowOn = appPref.isBatteryLowOn();
		batteryLevelCurrent = FlashBlinkController.getInstance(context).batteryLevel();
		
		// The speed passed here is the call blink speed; no separate SMS speed is read.
		smsFlash = FlashBlinkController.getInstance(context, null, null)
				.createThreadToStartFlashAlert(appPref.getBlinkTimesSMS(), appPref.getBlinkSpeedCall(), false);
		
		isFlashRun = SharePreferencesController.getInstance(context).isIncomingSMS();
		
		if(appPref.isDisableSilent() == true && appPref.getPhoneStatus() == 2){
			isFlashRun = false;
		}
		
		if(appPref.isDisableVibrate() == true && appPref.getPhoneStatus() == 1){
			isFlashRun = false;
		}
		
		// At or below the saved threshold, for example 20 against 20, the flash is suppressed.
		if(isBatteryBelowOn == true && batteryLevelCurrent <= appPref.getBatteryLevel()){
			isFlashRun = false;
		}
		
		try{
			if (isFlashRun == true){
				smsFlash.start();
			}
		}catch (IllegalThreadStateException e) {
			
		}
	}
}
