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

@RunWith(RobolectricTestRunner.class)
public class ShanPingActivityTest {
	private static final String IMG = "http://www.thermalapp.example//pcb/android/sys/img/splash.png";
	@Rule
	public Device.Server server = new Device.Server();

	@Before
	public void start() throws Exception {
		Device.fresh();
	}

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
		assertTrue(new File(Device.SD + "/splash.png").exists());
		assertEquals(IMG, advert());
		// the 3 s animation ran with the first frames; the image stays for 1 s
		assertTrue(splash.findViewById(R.id.logo).getBackground() instanceof BitmapDrawable);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent next = Device.runFor(splash, 2000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutAnImageOnTheServerTheMainScreenFollowsTheAnimation() throws Exception {
		new File(server.getRoot(), "pcb/android/sys/img/splash.png").delete();
		ShanPingActivity splash = Robolectric.buildActivity(ShanPingActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertNull(advert());
		assertTrue(new File(Device.DB).exists());
	}

	@Test
	public void withoutNetworkTheCachedImageIsShown() throws Exception {
		Robolectric.buildActivity(ShanPingActivity.class).setup();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		ShanPingActivity splash = Robolectric.buildActivity(ShanPingActivity.class).setup().get();
		assertTrue(splash.findViewById(R.id.logo).getBackground() instanceof BitmapDrawable);
	}
}
