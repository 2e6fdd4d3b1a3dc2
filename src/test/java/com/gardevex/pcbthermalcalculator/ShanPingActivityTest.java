/*
 * Tests the splash screen against a per-test copy of the server data. The Choreographer is paused
 * so the animation runs on the clock that Device.runFor advances alongside real time. It checks
 * that a first start copies the database into place, downloads the server's splash image to the SD
 * folder, records its address in the advert table, and shows the image before moving to the main
 * screen. It also covers two fallbacks: no image on the server, and no network with an image
 * already cached.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ShanPingActivityTest {
	private static final String IMG = "http://www.thermalapp.example//pcb/android/sys/img/splash.png";
	@Rule
	public Device.Server server = new Device.Server();

	@Before
	public void start() throws Exception {
		Device.fresh();
		// frames follow the clock, as on a device: the 3 s animation takes 3 s, and the image loads meanwhile
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Reads the stored image address from the app's database. SQLiteDoneException means the query
	 * returned no row, which maps to null.
	 */
	private static String advert() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Device.DB, null, SQLiteDatabase.OPEN_READONLY);
		try {
			return android.database.DatabaseUtils.stringForQuery(db, "select advert_imgurl from advert", null);
		} catch (android.database.sqlite.SQLiteDoneException e) {
			return null;
		} finally {
			db.close();
		}
	}

	@Test
	public void firstStartCopiesTheDatabaseShowsTheServersImageThenTheMainScreen() throws Exception {
		ShanPingActivity splash = Robolectric.buildActivity(ShanPingActivity.class).setup().get();
		assertTrue(new File(Device.DB).exists());
		// the image stays for 1 s after the animation
		assertNull(Device.runFor(splash, 3200));
		assertTrue(new File(Device.SD + "/splash.png").exists());
		assertEquals(IMG, advert());
		assertTrue(splash.findViewById(R.id.logo).getBackground() instanceof BitmapDrawable);
		// Within the next 2 s the main screen must open and the splash must finish.
		Intent next = Device.runFor(splash, 2000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutAnImageOnTheServerTheMainScreenFollowsTheAnimation() throws Exception {
		// Deleting the file from this test's copy of the data leaves the server without an image.
		new File(server.getRoot(), "pcb/android/sys/img/splash.png").delete();
		ShanPingActivity splash = Robolectric.buildActivity(ShanPingActivity.class).setup().get();
		Intent next = Device.runFor(splash, 3500);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// No row is stored when there was no image.
		assertNull(advert());
		assertTrue(new File(Device.DB).exists());
	}

	@Test
	public void withoutNetworkTheCachedImageIsShown() throws Exception {
		// A first full run of 4.5 s downloads the image and caches it on the SD card.
		Device.runFor(Robolectric.buildActivity(ShanPingActivity.class).setup().get(), 4500);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and the server stopped, only the cached file is left to show.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		ShanPingActivity splash = Robolectric.buildActivity(ShanPingActivity.class).setup().get();
		Device.runFor(splash, 3200);
		assertTrue(splash.findViewById(R.id.logo).getBackground() instanceof BitmapDrawable);
	}
}
