package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThermalViaActivityTest {
	private ThermalViaActivity the;

	@Before
	public void start() throws Exception {
		Device.fresh();
		the = openTab();
	}

	private static ThermalViaActivity openTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return (ThermalViaActivity) main.getCurrentActivity();
	}

	// nr, d, tvia, h, t, a, kl in screen order; units stay as the spinners start (um, um, mm, um, mm2)
	private String count(String... values) {
		EditText[] fields = { the.the_nrvia_et, the.the_d_et, the.the_tvia_et, the.the_h_et,
				the.the_t_et, the.the_a_et, the.the_kl_et };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values[i]);
		}
		the.the_count_bt.performClick();
		return the.the_rthtotal_et.getText().toString();
	}

	private double rth(String... values) {
		return Double.parseDouble(count(values));
	}

	@Test
	public void countGivesTheTotalThermalResistance() {
		assertEquals(17.08, rth("10", "300", "25", "1.6", "35", "25", "0.3"), 0.01);
	}

	@Test
	public void firstEmptyFieldOrABadNumberIsToasted() {
		count("10", "300", "", "", "35", "25", "0.3");
		assertEquals("请输入通孔壁厚", ShadowToast.getTextOfLatestToast());
		assertEquals("", count("10", "1.2.3", "25", "1.6", "35", "25", "0.3"));
		assertEquals("你好，请输入正确的数据格式！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void padTooSmallForTheViasIsToastedAndGivesNoResult() {
		assertEquals("", count("10", "300", "25", "1.6", "35", "0.5", "0.3"));
		assertEquals("接地焊盘的面积小，覆盖不了所有通孔", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesEveryField() {
		count("10", "300", "25", "1.6", "35", "25", "0.3");
		the.the_clear_bt.performClick();
		for (EditText e : new EditText[] { the.the_nrvia_et, the.the_d_et, the.the_tvia_et, the.the_h_et,
				the.the_t_et, the.the_a_et, the.the_kl_et, the.the_rthtotal_et }) {
			assertEquals("", e.getText().toString());
		}
	}

	@Test
	public void everyUnitOfEverySpinnerGivesTheSameResult() {
		// d: mm, mil, oz
		the.the_d_spinner.setSelection(1);
		assertEquals(17.08, rth("10", "0.3", "25", "1.6", "35", "25", "0.3"), 0.01);
		the.the_d_spinner.setSelection(2);
		assertEquals(17.08, rth("10", "11.811024", "25", "1.6", "35", "25", "0.3"), 0.01);
		the.the_d_spinner.setSelection(3);
		assertEquals(17.08, rth("10", "8.571429", "25", "1.6", "35", "25", "0.3"), 0.01);
		the.the_d_spinner.setSelection(0);
		// wall: mm, mil, oz
		the.the_tvia_spinner.setSelection(1);
		assertEquals(17.08, rth("10", "300", "0.025", "1.6", "35", "25", "0.3"), 0.01);
		the.the_tvia_spinner.setSelection(2);
		assertEquals(17.08, rth("10", "300", "0.984252", "1.6", "35", "25", "0.3"), 0.01);
		the.the_tvia_spinner.setSelection(3);
		assertEquals(17.08, rth("10", "300", "0.714286", "1.6", "35", "25", "0.3"), 0.01);
		the.the_tvia_spinner.setSelection(0);
		// h: um, mil, oz
		the.the_h_spinner.setSelection(0);
		assertEquals(17.08, rth("10", "300", "25", "1600", "35", "25", "0.3"), 0.01);
		the.the_h_spinner.setSelection(2);
		assertEquals(17.08, rth("10", "300", "25", "62.992126", "35", "25", "0.3"), 0.01);
		the.the_h_spinner.setSelection(3);
		assertEquals(17.08, rth("10", "300", "25", "45.714286", "35", "25", "0.3"), 0.01);
		the.the_h_spinner.setSelection(1);
		// pad: um2, m2, mil2, in2, ft2, yd2
		String[][] areas = { { "0", "25000000" }, { "2", "0.000025" }, { "3", "38750.0775" },
				{ "4", "0.0387500775" }, { "5", "0.000269097" }, { "6", "0.0000298997" } };
		for (String[] a : areas) {
			the.the_a_spinner.setSelection(Integer.parseInt(a[0]));
			assertEquals(a[0], 17.08, rth("10", "300", "25", "1.6", "35", a[1], "0.3"), 0.01);
		}
	}

	@Test
	public void aSolidViaAndNoViasAtAll() {
		// a wall thicker than the radius fills the via with copper: 5.66 K/W beside 219.5 K/W
		assertEquals(5.52, rth("10", "300", "1000", "1.6", "35", "25", "0.3"), 0.01);
		// no vias: the dielectric alone, 1.6 mm / (0.3 W/mK * 25 mm2)
		assertEquals(213.33, rth("0", "300", "25", "1.6", "35", "25", "0.3"), 0.01);
	}

	@Test
	public void savedDefaultsComeBackAfterClearAndAfterARestart() {
		the.findViewById(R.id.menu_bt).performClick();
		assertEquals(View.VISIBLE, the.findViewById(R.id.the_linear).getVisibility());
		the.the_d_spinner.setSelection(1);
		the.the_a_spinner.setSelection(4);
		count("10", "0.3", "25", "1.6", "35", "0.04", "0.3");
		the.the_save_bt.performClick();
		assertEquals(View.GONE, the.findViewById(R.id.the_linear).getVisibility());

		the.the_clear_bt.performClick();
		the.the_d_spinner.setSelection(0);
		the.the_use_bt.performClick();
		assertDefaults();

		the = openTab();
		the.the_use_bt.performClick();
		assertDefaults();
	}

	private void assertDefaults() {
		assertEquals("10|0.3|25|1.6|35|0.04|0.3|", the.the_nrvia_et.getText() + "|" + the.the_d_et.getText() + "|"
				+ the.the_tvia_et.getText() + "|" + the.the_h_et.getText() + "|" + the.the_t_et.getText() + "|"
				+ the.the_a_et.getText() + "|" + the.the_kl_et.getText() + "|" + the.the_rthtotal_et.getText());
		assertEquals("mm mm um in2", the.the_d_spinner.getSelectedItem() + " " + the.the_h_spinner.getSelectedItem()
				+ " " + the.the_t_spinner.getSelectedItem() + " " + the.the_a_spinner.getSelectedItem());
	}
}
