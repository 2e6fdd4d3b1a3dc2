/*
 * Shows an about screen whose second-level title comes from the "name" extra of the launching
 * intent, bolds the heading, and pushes the logo and the about block down by fixed fractions of
 * the screen height left below the status bar. The return button is the only action, and it closes
 * the screen.
 */
package com.gardevex.pcbthermalcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

public class AboutUsActivity extends SuperclassActivity implements
		OnClickListener {

	private Button return_bt;
	private TextView twotitle_tv;
	private TextView text_title;
	private ImageView au_logo_iv;
	private RelativeLayout us_about_lay;
	private DisplayMetrics dm;
	String title;
	int top;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		init();
	}

	private void init() {
		return_bt = (Button) findViewById(R.id.return_bt);
		twotitle_tv = (TextView) findViewById(R.id.twotitle_tv);
		text_title = (TextView) findViewById(R.id.text_title);
		au_logo_iv = (ImageView) findViewById(R.id.au_logo_iv);
		us_about_lay = (RelativeLayout) findViewById(R.id.us_about_lay);

		intent = getIntent();
		// The launching intent must carry extras with a "name" String, or this line fails.
		title = (String) intent.getExtras().get("name");
		twotitle_tv.setText(title);

		// 给标题设置粗体
		TextPaint tp = text_title.getPaint();
		tp.setFakeBoldText(true);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// getStatusHeight is inherited from SuperclassActivity, and subtracting it leaves the
		// usable height below the status bar.
		top = getStatusHeight(AboutUsActivity.this);
		// Integer division, so for heightPixels 1920 and top 60, (1920 - 60) / 7 gives 265 px of
		// top padding.
		au_logo_iv.setPadding(0, (dm.heightPixels - top) / 7, 0, 0);
		// With the same numbers, 1860 / 5 gives 372 px, so the about block starts lower than the
		// logo padding.
		us_about_lay.setPadding(0, (dm.heightPixels - top) / 5, 0, 0);

		return_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			finish();
			break;
		default:
			break;
		}

	}

}
