/*
 * Tests the thermal via screen, which is the tab a freshly set-up MainTabActivity shows. Each test
 * calls Device.fresh(), opens a new tab, and works through the shared helpers. count types seven
 * values into the input fields in screen order, clicks count and reads the result field; rth
 * parses that result as a number. The tests check the result, the toast that follows bad input,
 * clearing, unit spinners, returning from the help screen, and saved defaults. Toasts are read
 * with ShadowToast after the click that raised them.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThermalViaActivityTest {
	/**
	 * Activity under test. openTab and unitsStayAfterTheHelpScreen reassign it, so the helpers
	 * always act on the latest tab.
	 */
	private ThermalViaActivity the;

	@Before
	public void start() throws Exception {
		// This runs before the activity is built, so whatever it resets is already in place when
		// the tab is created.
		Device.fresh();
		the = openTab();
	}

	private static ThermalViaActivity openTab() {
		// setup() takes the activity through create, start and resume. The cast below holds only
		// while the thermal via tab is the one shown at start.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return (ThermalViaActivity) main.getCurrentActivity();
	}

	// nr, d, tvia, h, t, a, kl in screen order; units stay as the spinners start (um, um, mm, um, mm2)
	private String count(String... values) {
		// The array order must match the order of the values. Fewer than seven values throws
		// ArrayIndexOutOfBoundsException.
		EditText[] fields = { the.the_nrvia_et, the.the_d_et, the.the_tvia_et, the.the_h_et,
				the.the_t_et, the.the_a_et, the.the_kl_et };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values[i]);
		}
		the.the_count_bt.performClick();
		// When the input is rejected, this field stays empty, as the error tests assert.
		return the.the_rthtotal_et.getText().toString();
	}

	private double rth(String... values) {
		// An empty result makes parseDouble throw, so use rth only for input that must give a
		// number.
		return Double.parseDouble(count(values));
	}

	@Test
	public void countGivesTheTotalThermalResistance() {
		assertEquals(17.08, rth("10", "300", "25", "1.6", "35", "25", "0.3"), 0.01);
	}

	@Test
	public void firstEmptyFieldOrABadNumberIsToasted() {
		// Both the wall and h are empty, yet the toast names the wall, so only the first empty
		// field in screen order is reported.
		count("10", "300", "", "", "35", "25", "0.3");
		assertEquals("请输入通孔壁厚", ShadowToast.getTextOfLatestToast());
		assertEquals("", count("10", "1.2.3", "25", "1.6", "35", "25", "0.3"));
		assertEquals("你好，请输入正确的数据格式！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void padTooSmallForTheViasIsToastedAndGivesNoResult() {
		// Ten 0.3 mm vias cover about 10 × π × 0.15² ≈ 0.71 mm² even as bare circles, which is
		// more than the 0.5 mm² pad.
		assertEquals("", count("10", "300", "25", "1.6", "35", "0.5", "0.3"));
		assertEquals("接地焊盘的面积小，覆盖不了所有通孔", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesEveryField() {
		count("10", "300", "25", "1.6", "35", "25", "0.3");
		// Clear also empties the result field, which is the eighth entry in the list below.
		the.the_clear_bt.performClick();
		for (EditText e : new EditText[] { the.the_nrvia_et, the.the_d_et, the.the_tvia_et, the.the_h_et,
				the.the_t_et, the.the_a_et, the.the_kl_et, the.the_rthtotal_et }) {
			assertEquals("", e.getText().toString());
		}
	}

	@Test
	public void everyUnitOfEverySpinnerGivesTheSameResult() {
		// the example's d, wall, h and pad in each other unit: spinner, unit, field, value
		Object[][] cases = { { the.the_d_spinner, 1, 1, "0.3" }, { the.the_d_spinner, 2, 1, "11.811024" },
				{ the.the_d_spinner, 3, 1, "8.571429" }, { the.the_tvia_spinner, 1, 2, "0.025" },
				{ the.the_tvia_spinner, 2, 2, "0.984252" }, { the.the_tvia_spinner, 3, 2, "0.714286" },
				{ the.the_h_spinner, 0, 3, "1600" }, { the.the_h_spinner, 2, 3, "62.992126" },
				{ the.the_h_spinner, 3, 3, "45.714286" }, { the.the_a_spinner, 0, 5, "25000000" },
				{ the.the_a_spinner, 2, 5, "0.000025" }, { the.the_a_spinner, 3, 5, "38750.0775" },
				{ the.the_a_spinner, 4, 5, "0.0387500775" }, { the.the_a_spinner, 5, 5, "0.000269097" },
				{ the.the_a_spinner, 6, 5, "0.0000298997" } };
		// Each row holds the spinner, the index to select, the position in values, and the example
		// value in that unit. For example, 300 µm / 25.4 = 11.811024, 300 / 35 = 8.571429, and 25
		// mm² / 645.16 = 0.0387500775 at the in2 index.
		for (Object[] c : cases) {
			Spinner spinner = (Spinner) c[0];
			// The starting unit is kept and restored below, so each case differs from the example
			// in one unit only.
			int unit = spinner.getSelectedItemPosition();
			spinner.setSelection((Integer) c[1]);
			String[] values = { "10", "300", "25", "1.6", "35", "25", "0.3" };
			values[(Integer) c[2]] = (String) c[3];
			// The message is the unit's label, so a failure names the unit that gave a wrong
			// result.
			assertEquals(spinner.getSelectedItem().toString(), 17.08, rth(values), 0.01);
			spinner.setSelection(unit);
		}
	}

	@Test
	public void aSolidViaAndNoViasAtAll() {
		// a wall thicker than the radius fills the via with copper: 5.66 K/W beside 219.5 K/W
		assertEquals(5.52, rth("10", "300", "1000", "1.6", "35", "25", "0.3"), 0.01);
		// no vias: the dielectric alone, 1.6 mm / (0.3 W/mK * 25 mm2), and the pad's copper, 0.007 K/W
		assertEquals(213.34, rth("0", "300", "25", "1.6", "35", "25", "0.3"), 0.01);
	}

	@Test
	public void unitsStayAfterTheHelpScreen() throws Exception {
		// The controller is kept here because pause, stop and restart need it; openTab throws it
		// away.
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		the = (ThermalViaActivity) main.get().getCurrentActivity();
		// Index 0 is um, not the starting unit of h (mm), so the assertion shows that the
		// selection survived.
		the.the_h_spinner.setSelection(0);
		the.findViewById(R.id.help_bt).performClick();
		Activity help = Device.follow(the);
		// The main activity is stopped while help covers it, then restarted after return, as a
		// device would do.
		main.pause().stop();
		help.findViewById(R.id.return_bt).performClick();
		main.restart().start().resume();
		assertEquals("um", the.the_h_spinner.getSelectedItem().toString());
	}

	@Test
	public void savedDefaultsComeBackAfterClearAndAfterARestart() {
		// menu_bt shows the the_linear panel, and saving hides it again.
		the.findViewById(R.id.menu_bt).performClick();
		assertEquals(View.VISIBLE, the.findViewById(R.id.the_linear).getVisibility());
		the.the_d_spinner.setSelection(1);
		// Index 4 of the area spinner is in2, so 0.04 here is about 25.8 mm².
		the.the_a_spinner.setSelection(4);
		count("10", "0.3", "25", "1.6", "35", "0.04", "0.3");
		the.the_save_bt.performClick();
		assertEquals(View.GONE, the.findViewById(R.id.the_linear).getVisibility());

		the.the_clear_bt.performClick();
		// d is moved off mm before use, so use must restore the units as well as the numbers.
		the.the_d_spinner.setSelection(0);
		the.the_use_bt.performClick();
		assertDefaults();

		// A new MainTabActivity still finds the defaults, so they are stored outside the activity.
		the = openTab();
		the.the_use_bt.performClick();
		assertDefaults();
	}

	private void assertDefaults() {
		// The expected text ends in "|", so the result field stays empty: use restores the inputs
		// and units but no result.
		assertEquals("10|0.3|25|1.6|35|0.04|0.3|", the.the_nrvia_et.getText() + "|" + the.the_d_et.getText() + "|"
				+ the.the_tvia_et.getText() + "|" + the.the_h_et.getText() + "|" + the.the_t_et.getText() + "|"
				+ the.the_a_et.getText() + "|" + the.the_kl_et.getText() + "|" + the.the_rthtotal_et.getText());
		assertEquals("mm mm um in2", the.the_d_spinner.getSelectedItem() + " " + the.the_h_spinner.getSelectedItem()
				+ " " + the.the_t_spinner.getSelectedItem() + " " + the.the_a_spinner.getSelectedItem());
	}
}
