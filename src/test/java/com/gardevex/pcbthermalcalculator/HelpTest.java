/*
 * Checks that each calculator tab's help button opens a help screen showing that tab's title, a
 * fixed heading, and text starting with the expected words, and that the return button finishes
 * it. help takes the view ids as parameters because each tab's help screen uses its own heading
 * and text ids.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// the help button of a calculator opens its help, which shows title and text; return closes it
	private static void help(Activity tab, String title, int head, int text, String start) throws Exception {
		tab.findViewById(R.id.help_bt).performClick();
		// follow opens whatever activity the tab started last, so this step also proves the button
		// started one.
		Activity help = Device.follow(tab);
		assertEquals(title, text(help, R.id.twotitle_tv));
		assertEquals("使用说明", text(help, head));
		assertTrue(text(help, text).startsWith(start));
		help.findViewById(R.id.return_bt).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void eachCalculatorsHelpButtonShowsItsHelpAndReturnCloses() throws Exception {
		Device.fresh();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The first tab is the one selected at start; the second is reached through its radio
		// button.
		help(main.getCurrentActivity(), "导热通孔", R.id.the_help_title, R.id.the_help_context, "1 把数值填入输入框");
		main.findViewById(R.id.radio_heatsinktemp).performClick();
		help(main.getCurrentActivity(), "散热器温度", R.id.heat_help_title, R.id.heat_help_context, "计算散热片需要的最小热阻");
	}
}
