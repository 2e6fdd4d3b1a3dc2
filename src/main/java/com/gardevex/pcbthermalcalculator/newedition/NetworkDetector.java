/*
 * Reports whether the system's active network exists and is connected. A missing
 * ConnectivityManager and no active network both count as offline.
 */
package com.gardevex.pcbthermalcalculator.newedition;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class NetworkDetector {
	/** 是否有已连接的网络 */
	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
