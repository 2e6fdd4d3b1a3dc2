/*
 * Keeps fixed menu, "more" page and recommended-app data as public static parallel arrays. Each
 * getter turns them into a fresh list on every call, so callers can change the returned lists
 * without touching the arrays.
 */
package com.gardevex.pcbthermalcalculator.data;

import com.gardevex.pcbthermalcalculator.R;
import com.gardevex.pcbthermalcalculator.bean.Electron;
import com.gardevex.pcbthermalcalculator.bean.RecomdApp;

import java.util.ArrayList;
import java.util.List;

public class Data {
	public static String[] menu_name = new String[] { "保存默认值", "重置默认值" };
	public static Integer[] more_logo = new Integer[] { R.drawable.suggest,
			R.drawable.activateicon, R.drawable.aboit };
	public static String[] more_name = new String[] { "意见反馈", "检查更新",
			"关于我们" };
	/**
	 * appid, appname and appdownurl line up by index. getapplist walks appid's length, so the
	 * other two arrays must be at least as long, or it throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] appid = new int[]{1,2};
	public static String[] appname = new String[] { "ACME电源设计", "ACME电子元件查询" };
	public static String[] appdownurl = new String[]{
			"http://haina.qq.com/android/appdetail.jsp?apkid=10208351",
			"http://haina.qq.com/android/appdetail.jsp?apkid=10216570"};

	public static List<String> getMenuname() {
		List<String> mn = new ArrayList<String>();
		for (int i = 0; i < menu_name.length; i++) {
			mn.add(menu_name[i]);
		}
		return mn;
	}

	public static List<Electron> getmorelist() {

		List<Electron> morelist = new ArrayList<Electron>();
		// more_logo sets the count, three here. more_name needs an entry at each of those indexes,
		// and any extra names are ignored.
		for (int i = 0; i < more_logo.length; i++) {
			Electron item = new Electron();
			item.setImage(more_logo[i]);
			item.setText(more_name[i]);
			morelist.add(item);
		}

		return morelist;
	}
	//推荐应用
	public static List<RecomdApp> getapplist(){
		List<RecomdApp> applist=new ArrayList<RecomdApp>();
		for (int i = 0; i < appid.length; i++) {
			RecomdApp rc=new RecomdApp();
			rc.setId(appid[i]);
			rc.setName(appname[i]);
			rc.setDownUrl(appdownurl[i]);
			applist.add(rc);
		}
		return applist;
	}
}
