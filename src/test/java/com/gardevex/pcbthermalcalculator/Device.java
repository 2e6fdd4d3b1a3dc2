/*
 * Prepares the simulated device the Robolectric tests run on, and drives it. install creates the
 * app's data folder and SD card root and grants the manifest's permissions; fresh first wipes the
 * database folder and the app's SD folder. Server copies stubs/data into a temporary folder for
 * each test and serves it through StubServer, so tests may delete or inspect files there. open,
 * follow, runFor and waitFor move the activities and the main looper forward alongside real time,
 * because the app's work runs on real threads.
 */
package com.gardevex.pcbthermalcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** The device's part, shared by the tests and the start: folders, permissions, clocks, screens. */
public class Device {
	/**
	 * These are the paths the app itself uses on a device; tests read the database and the SD
	 * files directly through them.
	 */
	public static final String DATA = "/data/data/com.gardevex.pcbthermalcalculator";
	public static final String DB = DATA + "/databases/pcb.db";
	public static final String SD = "/mnt/sdcard/PCBThermalCalculator";

	/** The folders a device has, and the manifest's permissions, granted at install for target 17. */
	public static void install() throws Exception {
		new File(DATA).mkdirs();
		new File("/mnt/sdcard").mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Granting every requested permission matches install-time granting, so no permission
		// check inside the app fails.
		shadowOf(app).grantPermissions(permissions);
		// a device sets up its native graphics at boot; here the first decode from a file does it, and
		// on the app's icon threads two of those at once can abort the JVM
		BitmapFactory.decodeFile("stubs/hosts");
	}

	/** A device on which the app never ran: no database, nothing on the SD card. */
	public static void fresh() throws Exception {
		delete(new File(DATA + "/databases"));
		delete(new File(SD));
		install();
	}

	/**
	 * Works depth-first: children are deleted before their folder, because File.delete fails on a
	 * non-empty directory. A missing path just yields no children and a delete that does nothing.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** The stand-in server for one test, answering from a copy of stubs/data in this folder. */
	public static class Server extends TemporaryFolder {
		private HttpServer server;

		@Override
		protected void before() throws Throwable {
			super.before();
			Path from = Paths.get("stubs/data");
			try (Stream<Path> files = Files.walk(from)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					// Each source path maps to the same relative path under the temporary root.
					// Folders are created before their contents because Files.walk visits a folder
					// before its entries.
					Path to = getRoot().toPath().resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else {
						Files.copy(p, to);
					}
				}
			}
			server = StubServer.start(getRoot());
		}

		/**
		 * Public so a test can take the server down partway through and watch the app fail to
		 * reach it.
		 */
		public void stop() {
			server.stop(0);
		}

		@Override
		protected void after() {
			stop();
			super.after();
		}
	}

	/** Builds and shows the screen an intent names, as the device does. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component and is built with that intent. setup then
		// runs it through create, start and resume and makes it visible.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Opens the screen that the activity started last. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		return open(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Runs the app's clock and the real one together, a frame at a time (the splash times with both),
	 * until the activity opens another screen or the time is up; returns that screen's intent, or null.
	 * With ShadowChoreographer paused, frames follow the clock as on a device.
	 */
	public static Intent runFor(Activity activity, int millis) throws InterruptedException {
		Intent next = null;
		Duration frame = ShadowChoreographer.getFrameDelay();
		// Each step advances the looper clock by one frame and sleeps the same span of real time,
		// so background threads and Handler delays move forward together. The loop stops at the
		// first started activity, or once the elapsed frames reach millis.
		for (long t = 0; t < millis && next == null; t += frame.toMillis()) {
			shadowOf(Looper.getMainLooper()).idleFor(frame);
			Thread.sleep(frame.toMillis());
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Runs the main looper until the condition holds (work on other threads included), 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit. On timeout it returns without error, leaving
		// the caller's assertion to fail.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
