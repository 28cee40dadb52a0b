/*
 * Flashes the light for incoming calls by registering a call-state listener on each broadcast. On
 * ringing, it builds a flash thread and starts it only when calls are enabled and no silent,
 * vibrate or low-battery rule vetoes it. On idle or off-hook it stops the flash and unregisters
 * itself.
 */
package huong.flashalertsnew.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import huong.flashalertsnew.FlashBlinkController;
import huong.flashalertsnew.SharePreferencesController;

public class PhoneState extends BroadcastReceiver{
	
	private SharePreferencesController dataPref;
	private Thread callFlash = null;
	private boolean isFlashRun = false;
	private boolean isBatBelow = false;
	private int batLevel = 0;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		TelephonyManager phone = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		phone.listen(new PhoneStateListener(){
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						killThread(context);
						phone.listen(this, PhoneStateListener.LISTEN_NONE);
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						killThread(context);
						phone.listen(this, PhoneStateListener.LISTEN_NONE);
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						try{
							dataPref = SharePreferencesController.getInstance(context);
							
							isBatBelow = dataPref.isBatteryLowOn();
							batLevel = FlashBlinkController.getInstance(context).batteryLevel();
							
							// 10000 fills the slot where SmsReceive passes the saved SMS blink
							// count; the thread is built even when it will not start.
							callFlash = FlashBlinkController.getInstance(context, null, null)
									.createThreadToStartFlashAlert(10000, dataPref.getBlinkSpeedCall(), false);
							
							isFlashRun = dataPref.isIncomingCall();
							
							if(dataPref.isDisableSilent() == true && dataPref.getPhoneStatus() == 2){
								isFlashRun = false;
							}
							if(dataPref.isDisableVibrate() == true && dataPref.getPhoneStatus() == 1){
								isFlashRun = false;
							}
							// With battery-low on, a level of 15 against the default threshold 20
							// gives 15 <= 20, so no flash; a level equal to the threshold is also
							// suppressed.
							if(isBatBelow == true && batLevel <= dataPref.getBatteryLevel()){
								isFlashRun = false;
							}
							
							if(isFlashRun == true){
								if(callFlash != null && !callFlash.isAlive()){
									callFlash.start();
								}
							}
						}catch (IllegalThreadStateException e) {
							
						}
						break;
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private void killThread(Context context){
		try{
			// The stop flag is set on every idle or off-hook event, but the interrupt, light-off
			// and kill steps run only if ringing chose to flash; exceptions are swallowed.
			FlashBlinkController.getInstance(context).setStop(true);
			if(isFlashRun){
				if(callFlash != null) callFlash.interrupt();
				FlashBlinkController.getInstance(context).turnOffFlashLight();
				FlashBlinkController.getInstance(context).killProcessFlashAlerts();
			}
		}catch(Exception e){
			
		}
	}
}
