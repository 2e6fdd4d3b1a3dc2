/*
 * Builds a screen with a fixed menu list and a list of recommended apps, where tapping an app
 * opens its download address. On creation it copies a bundled database file into place if it is
 * missing. It then fills the app list from the appcache table, or from Data.getapplist() when that
 * table is empty. If a connection is detected, it starts LoadAppFromNet, which fetches a JSON
 * array, rewrites appcache and posts the parsed list to handler, and handler swaps that list into
 * the adapter. Both lists get a fixed height equal to the sum of their rows.
 */
package com.gardevex.pcbthermalcalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevex.pcbthermalcalculator.adapter.AppListAdapter;
import com.gardevex.pcbthermalcalculator.adapter.ListViewAdapter;
import com.gardevex.pcbthermalcalculator.bean.RecomdApp;
import com.gardevex.pcbthermalcalculator.data.Data;
import com.gardevex.pcbthermalcalculator.newedition.MyHttpClient;
import com.gardevex.pcbthermalcalculator.newedition.NetworkDetector;
import com.gardevex.pcbthermalcalculator.newedition.UpdateActivity;
import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsActivity extends SuperclassActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button return_bt;
	private TextView twotitle_tv;
	private ListView more_set_lv;
	private DisplayMetrics dm;
	/**
	 * Replaced by readDatabase before AppListAdapter is built around it. Later network results go
	 * to adapter.appList, not to this field.
	 */
	private List<RecomdApp> resultList = new ArrayList<RecomdApp>();
	private ListView tools_list_lv;
	LoadAppFromNet loadAppFromNet;
	AppListAdapter adapter;
	ListViewAdapter moreadapter;
	private SQLiteDatabase database;
	@SuppressLint("SdCardPath")
	private String databasepath = "/data/data/com.gardevex.pcbthermalcalculator/databases/";
	private String databasefn = "pcb.db";
	/**
	 * Set only in copyDatabase. getApp, deleteApp and insertApp all open this path, so
	 * copyDatabase must run before any of them.
	 */
	public String DATABASEFN;
	/**
	 * Kept as fields so the error path in copyDatabase can close whichever stream was already
	 * opened.
	 */
	InputStream is;
	FileOutputStream out;
	int top;
	UpdateActivity update;
	/**
	 * Created with the activity on the UI thread, so it runs there. It receives the list
	 * LoadAppFromNet posts under the key "resultlist". After swapping the data it re-measures the
	 * list, because the row count may have changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			adapter.appList = msg.getData().getParcelableArrayList("resultlist");
			adapter.notifyDataSetChanged();
			tools_list_lv.invalidate();
			setListViewHeightBasedOnChildren(tools_list_lv);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);

		init();
	}

	/**
	 * The order is required. copyDatabase sets DATABASEFN before readDatabase opens it, and
	 * readDatabase fills resultList before the adapter wraps it. The task starts before adapter is
	 * assigned, but handler runs on this same thread, so its message cannot be processed until
	 * init returns.
	 */
	private void init() {
		return_bt = (Button) findViewById(R.id.return_bt);
		twotitle_tv = (TextView) findViewById(R.id.twotitle_tv);
		more_set_lv = (ListView) findViewById(R.id.more_set_lv);
		tools_list_lv = (ListView) findViewById(R.id.tools_list_lv);
		twotitle_tv.setText("更多");
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		top = getStatusHeight(this);
		moreadapter = new ListViewAdapter(this, Data.getmorelist(), dm, top);
		more_set_lv.setAdapter(moreadapter);
		setListViewHeightBasedOnChildren(more_set_lv);
		more_set_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are identified by their displayed label, read from the ViewHolder the
				// adapter stores as the row tag. The strings compared below must therefore match
				// the labels from Data.getmorelist() exactly, and any other label does nothing.
				ListViewAdapter.ViewHolder holder = (ListViewAdapter.ViewHolder) view.getTag();
				String name = (String) holder.main_list_txt.getText();
				if (name.equals("检查更新")) {
					// The label text is passed to AboutUsActivity under the key "name".
					update = new UpdateActivity(ToolsActivity.this, 1);
					update.onCheck();
				} else if (name.equals("关于我们")) {
					Intent intent = new Intent(ToolsActivity.this,
							AboutUsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				} else if (name.equals("意见反馈")) {
					Intent intent = new Intent(ToolsActivity.this,
							SuggestActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}

			}

		});
		copyDatabase();
		readDatabase();
		// Without a connection, the cached or built-in list stays on screen and only a toast is
		// shown.
		if (testNetWork()) {
			loadAppFromNet = new LoadAppFromNet(this, handler);
			loadAppFromNet.execute("");
		} else {
			Toast.makeText(ToolsActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
		}

		adapter = new AppListAdapter(ToolsActivity.this, resultList, dm);
		tools_list_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return_bt.setOnClickListener(this);
		tools_list_lv.setOnItemClickListener(this);
		// Sizes the list for the cached rows. handler repeats this once the network list arrives.
		setListViewHeightBasedOnChildren(tools_list_lv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The download address is read back from the tool_downurl view of the tapped row's
		// ViewHolder. It is then opened with ACTION_VIEW, so the system picks an app for that URI.
		AppListAdapter.ViewHolder holder = (AppListAdapter.ViewHolder) view
				.getTag();
		String url = (String) holder.tool_downurl.getText();  
	    Uri u = Uri.parse(url);  
	    Intent it = new Intent(Intent.ACTION_VIEW, u);  
	    startActivity(it);
		
	}
	

	private boolean testNetWork() {
		return NetworkDetector.detect(this);
	}

	/**
	 * Always returns null. Its only output is the message that finally sends to handler.
	 */
	class LoadAppFromNet extends AsyncTask<String, Integer, String> {

		/**
		 * Collects the parsed apps. It stays empty if the request or parsing fails before the
		 * first entry, and then no message is sent and the screen keeps the cached list.
		 */
		List<RecomdApp> list = new ArrayList<RecomdApp>();

		private Context context;
		private Handler handler;

		public LoadAppFromNet(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;

		}

		@Override
		protected String doInBackground(String... params) {
			String receive;
			try {
				HttpClient httpClient = MyHttpClient.getHttpClient(15000, 16000);
				String URL = "http://www.toolvendor.example//pcb/android/sys/index.php/Index/getRecommendApp";
				HttpGet httpGet = new HttpGet(URL);

				HttpResponse response = httpClient.execute(httpGet);

				// Any status other than 200 ends the task without touching the cache.
				if (response.getStatusLine().getStatusCode() == 200) {
					receive = EntityUtils.toString(response.getEntity());
				} else
					return null;
				// A body consisting of the literal text "null" counts as no data and also leaves
				// the cache untouched.
				if (!"null".equals(receive)) {
					JSONArray jsonArray = new JSONArray(receive);
					if (jsonArray != null) {
						// The cache is cleared only after the body parses as an array, and each
						// entry is then inserted as soon as it is parsed. If a later entry lacks a
						// field, getInt or getString throws. The table then keeps only the earlier
						// entries, and those same entries are still posted from finally.
						deleteApp();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject elemtObj = (JSONObject) jsonArray.opt(i);
							RecomdApp app = new RecomdApp();
							app.setId(elemtObj.getInt("id"));
							app.setName(elemtObj.getString("name"));
							// The icon value is appended to the server base address. This full
							// address is what both appcache and the adapter receive.
							String imgUrl = "http://www.toolvendor.example//pcb/android/sys"
									+ elemtObj.getString("icon");
							app.setImgUrl(imgUrl);
							app.setDownUrl(elemtObj.getString("downurl"));
							list.add(app);
							insertApp(app);
						}
					}
				} else
					return null;
			} catch (UnknownHostException e) {
				// doInBackground runs off the UI thread, so toasts are posted through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ToolsActivity.this, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			} catch (InterruptedIOException e) {
				// 连接超时
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ToolsActivity.this, "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}
				});
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {

				// hand the loaded list to the UI handler
				if (handler != null && list.size() != 0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putParcelableArrayList("resultlist",
							(ArrayList) list);
					msg.setData(data);
					this.handler.sendMessage(msg);
				}
			}
			return null;
		}
	}

	/**
	 * Scales each axis by its own factor, so the result is exactly newWidth by newHeight and the
	 * aspect ratio is not kept. For example, 200x100 scaled to 50x50 uses factors 0.25 and 0.5.
	 * The final true enables filtering.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Either way, resultList ends up pointing to a new list object.
	 */
	public void readDatabase() {
		resultList = getApp();
		if (resultList.size() == 0) {
			resultList = Data.getapplist();
		}
	}

	/**
	 * Opens the database at DATABASEFN on every call and closes it before returning. It reads id,
	 * name, icon and downurl of every appcache row in cursor order. The icon column holds the full
	 * address that insertApp stored.
	 */
	public List<RecomdApp> getApp() {
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		List<RecomdApp> appList = new ArrayList<RecomdApp>();
		RecomdApp app;
		String sql = "select * from appcache";
		database.setTransactionSuccessful();
		database.endTransaction();

		Cursor c = database.rawQuery(sql, null);
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				while (c.moveToNext()) {
					app = new RecomdApp();
					app.setId(c.getInt(c.getColumnIndex("id")));
					app.setName(c.getString(c.getColumnIndex("name")));
					app.setImgUrl(c.getString(c.getColumnIndex("icon")));
					app.setDownUrl(c
							.getString(c.getColumnIndex("downurl")));
					appList.add(app);
				}
			}
		}
		c.close();
		database.close();
		return appList;

	}

	/**
	 * Opens the database, deletes all appcache rows in one transaction, and closes it again.
	 */
	public void deleteApp() {
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "delete from appcache";
		database.execSQL(sql);
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	/**
	 * Each call opens, commits and closes the database separately, so refreshing n apps opens it n
	 * times here plus once in deleteApp.
	 */
	public void insertApp(RecomdApp app) {
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "insert into appcache(id,name,icon,downurl) values(?,?,?,?)";
		database.execSQL(sql,
				new Object[] { app.getId(), app.getName(), app.getImgUrl(),
						app.getDownUrl() });
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	// copy the bundled app cache database on first run
	public void copyDatabase() {

		try {
			DATABASEFN = databasepath + databasefn;
			File dir = new File(databasepath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Copies only when the file is absent, so an existing file, including one rewritten by
			// the network task, is never overwritten.
			if (!(new File(DATABASEFN)).exists()) {
				is = this.getResources().openRawResource(R.raw.appcache);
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
	 * Builds each row fresh through getView with no recycled view and measures it with
	 * measure(0,0), an unspecified spec. It sums the row heights and adds one divider between each
	 * pair of rows. For example, 3 rows of 48 px with a 1 px divider give 3*48 + 2*1 = 146 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
