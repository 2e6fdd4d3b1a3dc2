/*
 * Splash screen that waits about three seconds, may show an advert image for one more second, then
 * opens MainTabActivity. onCreate first copies a bundled database into the app's databases folder
 * and sets DATABASEFN, which getUrl, deleteUrl and insertUrl all open. When the animation starts,
 * the advert image is chosen. Offline, it comes from the URL stored in the advert table and the
 * cached file. Online, a worker thread asks the server for the current image path and replaces the
 * stored URL when it differs. The bitmap and loadimgok fields carry the result to the handler,
 * which decides at animation end whether to show the advert.
 */
package com.gardevex.pcbthermalcalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gardevex.pcbthermalcalculator.bean.Advert;
import com.gardevex.pcbthermalcalculator.newedition.MyHttpClient;
import com.gardevex.pcbthermalcalculator.newedition.NetworkDetector;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 闪屏页
 */
public class ShanPingActivity extends Activity {

	/**
	 * Message codes: TIME_LIMIT is posted when the splash animation ends, TIME_OUT when the extra
	 * advert delay expires; both paths end by opening the main tabs.
	 */
	private static final int TIME_LIMIT = 1;
	private static final int TIME_OUT = 2;
	ImageView logo = null;
	AlphaAnimation alphaAnimation = null;
	FileOutputStream out;
	InputStream is;
	/**
	 * Set true once an image was decoded from the cache folder or a download got a 200 answer; the
	 * handler checks it together with bitmap.
	 */
	private boolean loadimgok = false;

	@SuppressLint("SdCardPath")
	private String databasepath = "/data/data/com.gardevex.pcbthermalcalculator/databases/";
	/**
	 * Full database path, assigned in copyDatabase; the advert queries rely on onCreate having set
	 * it first.
	 */
	public String DATABASEFN;
	private String databasefn = "pcb.db";
	private SQLiteDatabase database;

	/**
	 * Written by the image loader, possibly on a worker thread, and read by the handler when the
	 * animation ends; if loading has not finished by then it is still null and the advert is
	 * skipped.
	 */
	Bitmap bitmap;

	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == TIME_LIMIT) {

				// Advert ready: show it as the logo background and wait one more second before
				// TIME_OUT opens the main tabs; otherwise open them at once.
				if (loadimgok && null != bitmap) {
					Drawable bgDrawble = new BitmapDrawable(getResources(),
							bitmap);
					logo.setBackgroundDrawable(bgDrawble);
					timer(1000);

				} else {
					Intent intent = new Intent();
					intent.setClass(ShanPingActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					finish();
				}
			}

			if (msg.what == TIME_OUT) {
				Intent intent = new Intent();
				intent.setClass(ShanPingActivity.this, MainTabActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shanping_logo);
		copyDatabase();
	}

	@Override
	protected void onStart() {
		super.onStart();
		logo = (ImageView) findViewById(R.id.logo);
		// Alpha from 1.0 to 1.0 changes nothing on screen; the 3000 ms animation only serves as
		// the splash delay whose end posts TIME_LIMIT.
		alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		alphaAnimation.setDuration(3000);
		logo.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 调用网络检查
				if (!testNetWork()) {
					// 无网络连接 从本地读取
					Advert adv = getUrl();
					// An empty table or empty stored URL leaves bitmap null, so the splash simply
					// moves on to the main tabs.
					if (adv.getAdvert_imgurl() != null
							&& !adv.getAdvert_imgurl().equals("")) {
						bitmap = getLocalBitMap(adv.getAdvert_imgurl());
					}
				} else {
					loadImg();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg = handler.obtainMessage(TIME_LIMIT);
				msg.sendToTarget();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so sessions are tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * time <--对应参数 时间毫秒数
	 */
	private void timer(final int time) {
		// Sleeps on its own thread so the UI thread stays free; the finally block posts TIME_OUT
		// even if the sleep is interrupted.
		Thread splashTimer = new Thread() {
			@Override
			public void run() {
				try {
					try {
						sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} finally {
					Message msg = handler.obtainMessage(TIME_OUT);
					msg.sendToTarget();
				}
			}
		};
		splashTimer.start();
	}

	// 根据URL获得图像
	@SuppressLint("SdCardPath")
	private Bitmap getBitMap(String url) {

		Bitmap bitmap = null;
		// 1.建立HttpRequest请求
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = MyHttpClient.getHttpClient(2000, 3000);
		try {
			// 2.发送HttpGet请求，获得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 3.如果请求成功，便将返回的bitmap输出到本地文件
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				// 获得输入流
				InputStream is = httpEntity.getContent();
				// 解析
				bitmap = BitmapFactory.decodeStream(is);
				if (null != bitmap) {
					// 将图片保存在本地
					File filePath = new File("/mnt/sdcard/PCBThermalCalculator/");
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					// The cache file is named after the last URL segment, e.g.
					// ".../img/splash.png" is stored as "splash.png", which is the name
					// getLocalBitMap searches for.
					int index = url.lastIndexOf("/");
					// 以/mnt/sdcard/XXX/splash.png规范命名
					String fileName = url.substring(index + 1);
					String fileUrl = "/mnt/sdcard/PCBThermalCalculator/" + fileName;
					File tmpFile = new File(fileUrl);
					if (!tmpFile.exists()) {
						try {
							tmpFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					FileOutputStream fosf = new FileOutputStream(tmpFile);
					if (null != fosf) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosf);
					}
					fosf.close();
				}
				// Set on any 200 answer, even when decoding gave null; the handler therefore also
				// requires a non-null bitmap.
				loadimgok = true;
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//加载图片
	private void loadImg() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 调用网络接口
				String url = "http://www.thermalapp.example//pcb/android/sys/index.php/Index/getLoadingImg";
				HttpGet httpRequest = new HttpGet(url);
				HttpClient httpclient = MyHttpClient.getHttpClient(2000, 3000);
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = httpResponse.getEntity();
						// The server answers either the literal text "null" when nothing is new,
						// or a path that is appended to the base address.
						String receive = EntityUtils.toString(httpEntity);
						if ("null".equals(receive) || receive == null) {
							// 返回信息 表示服务器图片未更新
						} else {
							// 合成地址下载图片
							String imgUrl = "http://www.thermalapp.example//pcb/android/sys"
									+ receive;
							// 初始化变量
							Advert lastAdv = getUrl();

							if (imgUrl.equals(lastAdv.getAdvert_imgurl())) {
								// 服务器地址与本地网址相同 不用下载
								bitmap = getLocalBitMap(lastAdv
										.getAdvert_imgurl());
							} else {
								// 服务器与本地的地址不同 下载图片 存放本地
								Advert newAdv = new Advert();
								newAdv.setAdvert_imgurl(imgUrl);
								// 先删后增
								deleteUrl();
								insertUrl(newAdv);
								// The new image is not cached yet, so getLocalBitMap finds no file
								// and falls through to the download.
								bitmap = getLocalBitMap(imgUrl);
							}
						}
					}
				} catch (ClientProtocolException e) {
					Log.i("get", "网络请求超时");
					// 链接超时 数据读取超时
					e.getStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 加载本地图片 本地没有且有网络时从网络下载
	@SuppressLint("SdCardPath")
	public Bitmap getLocalBitMap(String imageURL) {
		Bitmap bitmap = null;
		// 解析出文件名
		String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		File fileDir = new File("/mnt/sdcard/PCBThermalCalculator/");
		File[] files = fileDir.listFiles();
		// Linear search for a cached file with the same name; i equal to files.length afterwards
		// means no match. listFiles gives null when the folder does not exist.
		int i = 0;
		if (null != files) {
			while (i < files.length) {
				if (fileName.equals(files[i].getName())) {
					break;
				}
				i++;
			}
			if (i < files.length) {
				bitmap = BitmapFactory.decodeFile("/mnt/sdcard/PCBThermalCalculator/" + fileName);
				loadimgok = true;
			}
		}
		// Downloads when no cached file matched or the file failed to decode, but only while a
		// network is available.
		if (null == bitmap && testNetWork()) {
			bitmap = getBitMap(imageURL);
		}
		return bitmap;
	}

	// 从数据库中查询URL 获取旧的广告图片地址 用于比较
	public Advert getUrl() {
		// Each database helper opens the file at DATABASEFN and closes it before returning.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		Advert adv = new Advert();
		String sql = "select * from advert";
		Cursor c = database.rawQuery(sql, null);
		database.setTransactionSuccessful();
		database.endTransaction();
		if (null != c) {
			int urlCount = c.getCount();
			// 判断查询数量
			if (urlCount > 0) {
				// If several rows exist, the values of the last row read win.
				while (c.moveToNext()) {
					adv.setAdvert_imgurl(c.getString(c
							.getColumnIndex("advert_imgurl")));
					adv.setAdvert_url(c
							.getString(c.getColumnIndex("advert_url")));
				}
			}
		}
		c.close();
		database.close();
		return adv;
	}

	// 删除数据库中的URL
	public void deleteUrl() {
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "delete from advert";
		database.execSQL(sql);
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	// 插入最新的URL
	public void insertUrl(Advert adv) {
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "insert into advert(advert_imgurl,advert_url) values(?,?)";
		database.execSQL(sql,
				new Object[] { adv.getAdvert_imgurl(), adv.getAdvert_url() });
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	// 复制数据库
	public void copyDatabase() {
		try {
			// Assigned before any file work so the path is known even when the copy fails.
			DATABASEFN = databasepath + databasefn;
			File dir = new File(databasepath);
			if (!dir.exists())
				dir.mkdir();
			// Copies the bundled raw database only when the file is absent, i.e. on first run or
			// after a failed copy was deleted, in chunks of up to 8132 bytes.
			if (!new File(DATABASEFN).exists()) {
				is = getResources().openRawResource(R.raw.appcache);
				out = new FileOutputStream(DATABASEFN);
				byte[] buffer = new byte[8132];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 复制失败：关闭流并删除不完整的文件，下次启动时重新复制
			try {
				if (is != null) is.close();
				if (out != null) out.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			new File(DATABASEFN).delete();
		}
	}

	/**
	 * Delegates to NetworkDetector for this activity.
	 */
	private boolean testNetWork() {
		return NetworkDetector.detect(this);
	}
}
