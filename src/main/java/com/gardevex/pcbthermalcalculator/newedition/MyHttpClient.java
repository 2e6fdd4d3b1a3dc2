/*
 * Builds a new DefaultHttpClient on every call, with the connection and socket-read timeouts taken
 * from the arguments, so each caller picks its own limits. For example, (5000, 10000) waits up to
 * 5 s to connect and 10 s for data on a read.
 */
package com.gardevex.pcbthermalcalculator.newedition;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 带超时设置的HttpClient
 */
public class MyHttpClient {
	/**
	 * @param connectionTimeout 连接超时（毫秒）
	 * @param soTimeout 读取超时（毫秒）
	 */
	public static HttpClient getHttpClient(int connectionTimeout, int soTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		return new DefaultHttpClient(params);
	}
}
