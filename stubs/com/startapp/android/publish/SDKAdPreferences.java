// Stand-in for the StartApp SDK's SDKAdPreferences (an ad service, not rebuilt): the values go nowhere.
package com.startapp.android.publish;

public class SDKAdPreferences {
	public enum Gender {
		MALE
	}

	public SDKAdPreferences setAge(int age) {
		return this;
	}

	public SDKAdPreferences setGender(Gender gender) {
		return this;
	}
}
