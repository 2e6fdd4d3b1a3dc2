/*
 * Checks the server for a newer build and walks the user through downloading and installing it.
 * onCheck fetches a JSON version record on a background thread and compares its versionCode with
 * the installed package's. The result travels as a message code to the handler, which shows the
 * dialog or a toast. Choosing update runs download on another thread, which writes the package
 * under Config.SDApp and posts the file back for install. versionName and apkUrl are set by the
 * check thread before NEW_VERSION is sent, and are read later by the dialog and the download.
 */
package com.gardevex.pcbthermalcalculator.newedition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 检查更新。mode 0：启动时静默检查，只在有新版本时提示；mode 1：用户手动检查，结果都会提示
 */
public class UpdateActivity {
	/**
	 * Message codes sent from the worker threads to the handler; each one selects a single branch
	 * in handleMessage.
	 */
	private static final int NEW_VERSION = 1;
	private static final int NO_UPDATE = 2;
	private static final int NET_ERROR = 3;
	private static final int DOWNLOAD_OK = 4;
	private static final int DOWNLOAD_ERROR = 5;
	private static final String VERSION_URL = Config.HOST + "update/getVersion";

	private Context context;
	private int mode;
	private String versionName;
	private String apkUrl;

	/**
	 * Created as a field, so it binds to the Looper of the thread that constructs this object.
	 * Dialogs, toasts and starting the installer all run here rather than on the worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEW_VERSION:
				showUpdateDialog();
				break;
			case NO_UPDATE:
				toast("已是最新版本");
				break;
			case NET_ERROR:
				toast("网络连接失败");
				break;
			case DOWNLOAD_OK:
				install((File) msg.obj);
				break;
			case DOWNLOAD_ERROR:
				// Unlike the other outcomes, this toast does not go through toast(), so it shows
				// in mode 0 too.
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public UpdateActivity(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	/** 向服务器查询最新版本并与已安装的版本比较 */
	public void onCheck() {
		// Without a network no thread is started, and in mode 0 the method returns without any
		// message.
		if (!NetworkDetector.detect(context)) {
			toast("网络连接失败");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient httpClient = MyHttpClient.getHttpClient(5000, 5000);
					HttpResponse response = httpClient.execute(new HttpGet(VERSION_URL));
					if (response.getStatusLine().getStatusCode() != 200) {
						handler.sendEmptyMessage(NET_ERROR);
						return;
					}
					JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
					int current = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
					// Only a strictly greater server versionCode counts as new. Server 5 against
					// installed 5 gives NO_UPDATE.
					if (json.getInt("versionCode") > current) {
						versionName = json.getString("versionName");
						// The apk field is a path relative to Config.HOST, so the download address
						// is the two joined together.
						apkUrl = Config.HOST + json.getString("apk");
						handler.sendEmptyMessage(NEW_VERSION);
					} else {
						handler.sendEmptyMessage(NO_UPDATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_ERROR);
				}
			}
		}.start();
	}

	// 只有用户手动检查时才提示
	private void toast(String text) {
		// Mode 1 is the manual check; any other mode keeps these toasts silent.
		if (mode == 1) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + versionName + "\n是否下载更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	// 下载安装包到Config.SDApp
	private void download() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient httpClient = MyHttpClient.getHttpClient(5000, 30000);
					HttpResponse response = httpClient.execute(new HttpGet(apkUrl));
					if (response.getStatusLine().getStatusCode() != 200) {
						handler.sendEmptyMessage(DOWNLOAD_ERROR);
						return;
					}
					new File(Config.SDApp).mkdirs();
					// The saved file is named after the last segment of apkUrl, and an existing
					// file with that name is overwritten.
					File apk = new File(Config.SDApp + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
					InputStream is = response.getEntity().getContent();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int count;
					// Copies in 8 KB chunks until read returns -1 at the end of the stream, so the
					// whole package never has to sit in memory.
					while ((count = is.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					out.close();
					is.close();
					handler.sendMessage(handler.obtainMessage(DOWNLOAD_OK, apk));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		}.start();
	}

	// 打开安装界面
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
