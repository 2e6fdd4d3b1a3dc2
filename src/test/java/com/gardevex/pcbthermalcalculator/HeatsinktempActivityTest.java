/*
 * Exercises the heatsink temperature tab through its widgets. count fills the eight inputs in
 * screen order, presses calculate, and returns every input plus the three derived temperatures as
 * one space-separated string. Tapping a unit label chooses which quantity is solved for. The tests
 * cover each mode, the validation toasts, clearing, and saving and restoring defaults.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeatsinktempActivityTest {
	private HeatsinktempActivity heat;

	@Before
	public void start() throws Exception {
		Device.fresh();
		heat = openTab();
	}

	private static HeatsinktempActivity openTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.radio_heatsinktemp).performClick();
		return (HeatsinktempActivity) main.getCurrentActivity();
	}

	private EditText[] fields() {
		return new EditText[] { heat.heat_p_et, heat.heat_tj_et, heat.heat_ta_et, heat.heat_rth_jc_et,
				heat.heat_rth_p_et, heat.heat_rth_l_et, heat.heat_rth_b_et, heat.heat_rth_ha_et };
	}

	// p, tj, ta, rth_jc, rth_p, rth_l, rth_b, rth_ha in screen order; returns every field after count
	private String count(String... values) {
		EditText[] fields = fields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values[i]);
		}
		heat.heat_count_bt.performClick();
		return shown();
	}

	private String shown() {
		StringBuilder all = new StringBuilder();
		for (EditText e : fields()) {
			all.append(e.getText()).append(' ');
		}
		return all.append(heat.heat_tc_et.getText()).append(' ').append(heat.heat_tp_et.getText())
				.append(' ').append(heat.heat_tb_et.getText()).toString();
	}

	/**
	 * Tj is Ta plus P times the sum of the five resistances: 25 + 5 × (1 + 2 + 0.5 + 0.5 + 6) =
	 * 75. The three results then fall by 5 W times each stage in turn: 75 − 5 = 70, 70 − 10 = 60,
	 * 60 − 5 × (0.5 + 0.5) = 55.
	 */
	@Test
	public void eachModeSolvesItsQuantity() {
		// as the tab starts: solve Tj
		assertEquals("5 75 25 1 2 0.5 0.5 6 70 60 55", count("5", "", "25", "1", "2", "0.5", "0.5", "6"));
		// With P left empty it comes back from the temperature difference over the total
		// resistance: (75 − 25) / 10 = 5.
		heat.findViewById(R.id.heat_p_unit).performClick();
		assertEquals("5 75 25 1 2 0.5 0.5 6 70 60 55", count("", "75", "25", "1", "2", "0.5", "0.5", "6"));
		heat.findViewById(R.id.heat_rth_ha_unit).performClick();
		// Solving Rth(h-a): (75 − 25) / 5 − (1 + 2 + 0.5 + 0.5) = 6.
		assertEquals("5 75 25 1 2 0.5 0.5 6 70 60 55", count("5", "75", "25", "1", "2", "0.5", "0.5", ""));
		heat.findViewById(R.id.heat_tj_unit).performClick();
		assertEquals("5 75 25 1 2 0.5 0.5 6 70 60 55", count("5", "", "25", "1", "2", "0.5", "0.5", "6"));
	}

	@Test
	public void emptyAndMalformedFieldsAreToasted() {
		// Each call leaves one field empty or malformed and expects the toast for it. An empty
		// field is named by its label; a non-numeric one gets the general format message.
		count("5", "", "", "1", "2", "0.5", "0.5", "6");
		assertEquals("请输入环境温度 (℃)", ShadowToast.getTextOfLatestToast());
		count("5", "", "25", "1", "2", "0.5", "", "6");
		assertEquals("请输入基板的热阻 (℃/W)", ShadowToast.getTextOfLatestToast());
		count("5", "", "abc", "1", "2", "0.5", "0.5", "6");
		assertEquals("你好，请输入正确的数据格式！", ShadowToast.getTextOfLatestToast());
		// -40 passes the number check, so the empty power field is the one reported.
		count("", "", "-40", "1", "2", "0.5", "0.5", "6");
		assertEquals("请输入最大功耗 (W)", ShadowToast.getTextOfLatestToast());
		count("5", "", "-40", "1", "2", "0.5", "0.5", "x");
		assertEquals("你好，请输入正确的数据格式！", ShadowToast.getTextOfLatestToast());
		heat.findViewById(R.id.heat_p_unit).performClick();
		count("", "", "25", "1", "2", "0.5", "0.5", "6");
		assertEquals("请输入结温度 (℃)", ShadowToast.getTextOfLatestToast());
		heat.findViewById(R.id.heat_rth_ha_unit).performClick();
		// In Rth(h-a) mode Tj is an input, so 1.2.3 there gets the format message.
		count("5", "1.2.3", "25", "1", "2", "0.5", "0.5", "");
		assertEquals("你好，请输入正确的数据格式！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesEveryField() {
		count("5", "", "25", "1", "2", "0.5", "0.5", "6");
		heat.heat_clear_bt.performClick();
		// Ten spaces: the eight inputs and three results, all empty, joined by the separators that
		// shown() adds.
		assertEquals("          ", shown());
	}

	@Test
	public void savedDefaultsBringBackTheInputsAndTheMode() {
		heat.findViewById(R.id.heat_rth_ha_unit).performClick();
		count("5", "75", "25", "1", "2", "0.5", "0.5", "");
		heat.findViewById(R.id.menu_bt).performClick();
		heat.heat_save_bt.performClick();

		heat.heat_clear_bt.performClick();
		// Clearing and switching to P mode before restoring shows that "use" brings back both the
		// inputs and the saved mode.
		heat.findViewById(R.id.heat_p_unit).performClick();
		heat.heat_use_bt.performClick();
		// the solved Rth(h-a) was stored empty; solving again shows the mode came back
		heat.heat_count_bt.performClick();
		assertEquals("6", heat.heat_rth_ha_et.getText().toString());

		// A new tab instance reads the same saved defaults, so they outlive the activity.
		heat = openTab();
		heat.heat_use_bt.performClick();
		// Only the seven given inputs return. The four trailing spaces separate the empty Rth(h-a)
		// field and the three empty results.
		assertEquals("5 75 25 1 2 0.5 0.5    ", shown());
		heat.heat_count_bt.performClick();
		assertEquals("6", heat.heat_rth_ha_et.getText().toString());
	}
}
