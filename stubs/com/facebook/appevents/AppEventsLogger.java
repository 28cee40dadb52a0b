// Stand-in for Facebook's AppEventsLogger (an ad-measurement service, not rebuilt): logs nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
