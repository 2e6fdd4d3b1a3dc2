/*
 * Starts the launcher activity on the simulated device, with the server answering directly from
 * stubs/data instead of a temporary copy. It follows every screen the app opens until one stays
 * for 6 s without opening another, printing each step and the final screen. It then renders that
 * screen's decor view into a PNG.
 */
package com.gardevex.pcbthermalcalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/**
 * Starts the app as its user does: the manifest's launcher activity, on a device that Robolectric
 * plays, with the stand-in server on stubs/data. Follows each screen the app opens, then prints the
 * screen it reached and draws it to target/screen.png. Run by the README's start command, not by
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(new File("stubs/data"));
		Device.install();
		// frames follow the clock, as on a device, so the splash's animation takes its 3 s
		ShadowChoreographer.setPaused(true);
		Activity activity = Device.open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gardevex.pcbthermalcalculator"));
		// the splash's 3 s animation, then its 1 s timer if the server offers a loading image
		for (Intent next; (next = Device.runFor(activity, 6000)) != null;) {
			System.out.println("opened " + next.getComponent().getShortClassName());
			activity = Device.open(next);
		}
		System.out.println("screen reached: " + activity.getClass().getSimpleName());
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. NATIVE graphics mode lets draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
		server.stop(0);
	}
}
