/*
 * Tests the update check with a Device.Server rule. A server version file with a newer versionCode
 * leads to a dialog, a download into Config.SDApp, and an install intent. A check started by the
 * user with nothing newer, or with the server stopped, ends in a toast. The check that runs when
 * the app starts shows neither a toast nor a dialog. The check and the download are asynchronous,
 * so the tests poll with Device.waitFor.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.gardevex.pcbthermalcalculator.newedition.Config;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
	@Rule
	public Device.Server server = new Device.Server();

	@Before
	public void start() throws Exception {
		Device.fresh();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// versionCode 2 must be above the app's own version for the dialog to appear. The apk is
		// two bytes, so its length can be checked after the download.
		Files.write(new File(server.getRoot(), "update/version.properties").toPath(),
				"versionCode=2\nversionName=1.1\napk=update/PCBThermalCalculator-1.1.apk\n".getBytes());
		Files.write(new File(server.getRoot(), "update/PCBThermalCalculator-1.1.apk").toPath(), new byte[] { 'P', 'K' });
		Activity tools = ToolsActivityTest.openTools();
		ToolsActivityTest.tap(tools, "检查更新");
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog message carries the server's versionName.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download is saved under the last part of the apk path.
		File apk = new File(Config.SDApp + "PCBThermalCalculator-1.1.apk");
		// A one-element array lets the lambda keep the intent, since captured locals must be
		// effectively final.
		Intent[] install = new Intent[1];
		Device.waitFor(() -> (install[0] = shadowOf(tools).getNextStartedActivity()) != null);
		assertEquals(2, apk.length());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
	}

	@Test
	public void theSameVersionOrAFailureIsToldOnlyWhenTheUserAsks() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// the check at start asks the server on its own thread
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.findViewById(R.id.main_more_bt).performClick();
		Activity tools = Device.follow(main);
		ToolsActivityTest.tap(tools, "检查更新");
		Device.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.stop();
		ToolsActivityTest.tap(tools, "检查更新");
		// Waits for this exact text, because the earlier toast would otherwise still count as the
		// latest.
		Device.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
