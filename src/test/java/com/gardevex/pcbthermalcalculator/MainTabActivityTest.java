/*
 * Drives the main tab host on a fresh device. Radio buttons swap the hosted calculator, the more
 * button starts the tools screen, and back must be pressed twice to finish. The menu can also
 * exit, and a window shrunk by the keyboard hides the tab bar until its height returns.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	private MainTabActivity main;

	@Before
	public void start() throws Exception {
		Device.fresh();
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@Test
	public void radioButtonsSwitchTabsMoreOpensToolsBackTwiceExits() {
		assertTrue(main.getCurrentActivity() instanceof ThermalViaActivity);
		main.findViewById(R.id.radio_heatsinktemp).performClick();
		assertTrue(main.getCurrentActivity() instanceof HeatsinktempActivity);
		main.findViewById(R.id.radio_thermalvia).performClick();
		assertTrue(main.getCurrentActivity() instanceof ThermalViaActivity);

		main.findViewById(R.id.main_more_bt).performClick();
		// Only the started intent is checked here; the tools screen itself is never built.
		assertEquals(ToolsActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast and leaves the activity running.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuExitFinishes() {
		assertTrue(shadowOf((Activity) main).clickMenuItem(R.id.exit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void keyboardShrinkingTheWindowHidesTheTabBar() {
		// the window, and with it the layout, loses half its height to the keyboard
		View frame = main.findViewById(R.id.main_frame);
		// Halving the frame's height makes the layout change size. idle runs the pending layout
		// pass and any messages it posts before the visibility checks.
		frame.getLayoutParams().height = frame.getHeight() / 2;
		frame.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.radiogroup).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_more_bt).getVisibility());
		// Restoring MATCH_PARENT grows the frame back, which must make both views visible again.
		frame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		frame.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.radiogroup).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_more_bt).getVisibility());
	}
}
