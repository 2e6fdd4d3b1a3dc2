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

	@Test
	public void eachCalculatorsHelpButtonShowsItsHelpAndReturnCloses() throws Exception {
		Device.fresh();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Activity tab = main.getCurrentActivity();
		tab.findViewById(R.id.help_bt).performClick();
		Activity help = Device.follow(tab);
		assertTrue(help instanceof TheHelpActivity);
		assertEquals("导热通孔", text(help, R.id.twotitle_tv));
		assertEquals("使用说明", text(help, R.id.the_help_title));
		assertTrue(text(help, R.id.the_help_context).startsWith("1 把数值填入输入框"));
		help.findViewById(R.id.return_bt).performClick();
		assertTrue(help.isFinishing());

		main.findViewById(R.id.radio_heatsinktemp).performClick();
		tab = main.getCurrentActivity();
		tab.findViewById(R.id.help_bt).performClick();
		help = Device.follow(tab);
		assertTrue(help instanceof HeatHelpActivity);
		assertEquals("散热器温度", text(help, R.id.twotitle_tv));
		assertEquals("使用说明", text(help, R.id.heat_help_title));
		assertTrue(text(help, R.id.heat_help_context).startsWith("计算散热片需要的最小热阻"));
		help.findViewById(R.id.return_bt).performClick();
		assertTrue(help.isFinishing());
	}
}
