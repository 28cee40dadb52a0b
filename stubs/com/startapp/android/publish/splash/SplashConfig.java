// Stand-in for the StartApp SDK's SplashConfig (an ad service, not rebuilt): the values go nowhere.
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		ASHEN_SKY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
