/*
 * Holds a support-library Fragment with a title; the title stays empty until assigned directly.
 */
package com.gardevex.pcbthermalcalculator.menu;

import android.support.v4.app.Fragment;

public class FragmentModel {
	public Fragment mFragment;

	public String mTitle = "";
	
	public FragmentModel(Fragment fg) {
		mFragment = fg;
	}
	
}
