/*
 * Tests the More screen reached from the main screen's more button, with a Device.Server rule
 * whose root folder holds the files the app downloads. openTools builds the main activity and
 * returns the activity that Device.follow gives after the click. tap clicks rows of the first list
 * by their text, while apps and iconColor read the recommended-app list's adapter data and row
 * icons. Because loading runs asynchronously, the tests poll with Device.waitFor before asserting.
 * GraphicsMode NATIVE is set so that decoded icons carry real pixels for getPixel to read.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevex.pcbthermalcalculator.adapter.AppListAdapter;
import com.gardevex.pcbthermalcalculator.bean.RecomdApp;
import com.gardevex.pcbthermalcalculator.newedition.Config;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsActivityTest {
	/**
	 * Tests write server data under getRoot(), such as pcb/android/sys/apps.txt, and call stop()
	 * to simulate a dead server.
	 */
	@Rule
	public Device.Server server = new Device.Server();

	@Before
	public void start() throws Exception {
		Device.fresh();
	}

	/** The More screen, opened from the main screen's more button. */
	static Activity openTools() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.main_more_bt).performClick();
		return Device.follow(main);
	}

	/** Taps the row of the More screen's first list that shows the text. */
	static void tap(Activity tools, String text) {
		ListView list = tools.findViewById(R.id.more_set_lv);
		// Only rows that are laid out are searched. Every row with a matching text is clicked, and
		// nothing happens when no row matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.main_list_txt)).getText())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
	}

	private static String apps(Activity tools) {
		StringBuilder s = new StringBuilder();
		// Reads the adapter's appList directly, so the result reflects the loaded data even before
		// its rows are drawn.
		for (RecomdApp app : ((AppListAdapter) ((ListView) tools.findViewById(R.id.tools_list_lv)).getAdapter()).appList) {
			s.append(app.getName()).append(' ').append(app.getDownUrl()).append('\n');
		}
		return s.toString();
	}

	private static int iconColor(ListView list, int row) {
		ImageView icon = list.getChildAt(row).findViewById(R.id.tool_list_ige);
		// Samples one pixel at (24, 24), so the icon must be at least 25 pixels on each side and
		// must be a BitmapDrawable.
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24);
	}

	@Test
	public void recommendedAppsComeFromTheServerWithTheirIconsAndOpenTheirDownload() throws Exception {
		Activity tools = openTools();
		ListView more = tools.findViewById(R.id.more_set_lv);
		// The first list is fixed: three rows, feedback first, and the third row has an icon.
		assertEquals(3, more.getChildCount());
		assertEquals("意见反馈", ((TextView) more.getChildAt(0).findViewById(R.id.main_list_txt)).getText());
		assertTrue(((ImageView) more.getChildAt(2).findViewById(R.id.main_list_ige)).getDrawable() != null);

		String fromServer = "ACME电源设计 http://www.toolvendor.example/apps/power.apk\n"
				+ "ACME电子元件查询 http://www.toolvendor.example/apps/parts.apk\n";
		ListView list = tools.findViewById(R.id.tools_list_lv);
		// The names, the icon cached under Config.SDApp, the rows and the icon pixels all arrive
		// asynchronously, so this waits for all of them before asserting.
		Device.waitFor(() -> fromServer.equals(apps(tools)) && new File(Config.SDApp + "parts.png").exists()
				&& list.getChildCount() == 2 && iconColor(list, 1) == 0xFF3949AB);
		assertEquals(fromServer, apps(tools));
		assertEquals(0xFFF4511E, iconColor(list, 0));
		assertEquals(0xFF3949AB, iconColor(list, 1));

		// Clicking an app opens its download URL with ACTION_VIEW.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent view = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.toolvendor.example/apps/parts.apk", view.getDataString());

		// each visit refreshes the list, and table appcache keeps it for a visit without network
		Files.write(new File(server.getRoot(), "pcb/android/sys/apps.txt").toPath(),
				"3\tACME热设计\t/icon/power.png\thttp://www.toolvendor.example/apps/heat.apk\n".getBytes(StandardCharsets.UTF_8));
		String refreshed = "ACME热设计 http://www.toolvendor.example/apps/heat.apk\n";
		Activity second = openTools();
		Device.waitFor(() -> refreshed.equals(apps(second)));
		assertEquals(refreshed, apps(second));
		// With the server stopped and no active network, the toast reports failure, yet the list
		// from the previous visit still shows.
		server.stop();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity again = openTools();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(refreshed, apps(again));

		again.findViewById(R.id.return_bt).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void aRecycledRowShowsNoOtherAppsIcon() throws Exception {
		// The third app's icon path names no file on the server.
		Files.write(new File(server.getRoot(), "pcb/android/sys/apps.txt").toPath(), ("1\tA\t/icon/power.png\tu1\n"
				+ "2\tB\t/icon/parts.png\tu2\n3\tC\t/icon/none.png\tu3\n").getBytes(StandardCharsets.UTF_8));
		Activity tools = openTools();
		ListView list = tools.findViewById(R.id.tools_list_lv);
		Device.waitFor(() -> list.getChildCount() == 3 && iconColor(list, 0) == 0xFFF4511E);
		// the list hands the first row back for the third app, whose icon the server lacks
		View row = list.getAdapter().getView(2, list.getChildAt(0), list);
		assertNull(((ImageView) row.findViewById(R.id.tool_list_ige)).getDrawable());
	}

	@Test
	public void withoutNetworkOrStoredAppsTheBundledListShows() throws Exception {
		// With no network on fresh storage, the bundled list appears instead of a server list.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity tools = openTools();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals("ACME电源设计 http://haina.qq.com/android/appdetail.jsp?apkid=10208351\n"
				+ "ACME电子元件查询 http://haina.qq.com/android/appdetail.jsp?apkid=10216570\n", apps(tools));
	}

	@Test
	public void aboutShowsItsTitleAndLogoAndReturnCloses() throws Exception {
		Activity tools = openTools();
		tap(tools, "关于我们");
		Activity about = Device.follow(tools);
		assertTrue(about instanceof AboutUsActivity);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.twotitle_tv)).getText());
		// The title is drawn with a fake-bold paint flag.
		assertTrue(((TextView) about.findViewById(R.id.text_title)).getPaint().isFakeBoldText());
		assertTrue(((ImageView) about.findViewById(R.id.au_logo_iv)).getDrawable() != null);
		about.findViewById(R.id.return_bt).performClick();
		assertTrue(about.isFinishing());
		// Runs work still queued on the main looper after the activity finishes.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
