// Stand-in for the StartApp SDK's StartAppSDK (an ad service, not rebuilt): init does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, SDKAdPreferences preferences) {
	}
}
