/*
 * A Robolectric shadow that replaces the hidden platform method, answering false for every intent
 * so that each tab's activity launches as an ordinary activity.
 */
package com.gardevex.pcbthermalcalculator.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread asks this with a null system context when a tab's activity is launched:
 * no activity here belongs to an SDK sandbox.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
