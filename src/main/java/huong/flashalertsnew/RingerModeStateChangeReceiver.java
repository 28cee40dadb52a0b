/*
 * Copies the current ringer mode into the stored phone status whenever this receiver's broadcast
 * arrives.
 */
package huong.flashalertsnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class RingerModeStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reads the mode from AudioManager rather than from the intent; any other mode value
        // leaves the stored status unchanged.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                SharePreferencesController.getInstance(context).setPhoneStatus(2);//Silent=2
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                SharePreferencesController.getInstance(context).setPhoneStatus(1);//Vibrate=1
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                SharePreferencesController.getInstance(context).setPhoneStatus(0);//Normal=0
                break;

        }
    }
}
