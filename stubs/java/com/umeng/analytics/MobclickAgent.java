package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: a plain stand-in with only the
 * calls the app makes. It records nothing and sends nothing.
 */
public class MobclickAgent {
	/**
	 * Does nothing, unlike Umeng's call, which starts session timing.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
