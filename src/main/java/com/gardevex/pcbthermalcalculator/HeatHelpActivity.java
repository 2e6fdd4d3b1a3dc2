/*
 * Shows a fixed help page for the heat sink calculator: it sets the screen title and a bold
 * heading, then fills one text view with step lists for finding the minimum heat sink thermal
 * resistance, the junction temperature and the maximum power. The return button closes the screen.
 */
package com.gardevex.pcbthermalcalculator;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

public class HeatHelpActivity extends SuperclassActivity implements OnClickListener{
private Button return_bt;
private TextView twotitle_tv;
private TextView heat_help_title;
private TextView heat_help_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heat_help);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Because init runs on every onStart, the views, texts and listener are set again each
		// time the screen becomes visible, which repeats harmlessly.
		init();
	}
	
	public void init(){
		return_bt=(Button) findViewById(R.id.return_bt);
		twotitle_tv=(TextView) findViewById(R.id.twotitle_tv);
		heat_help_title=(TextView) findViewById(R.id.heat_help_title);
		heat_help_context=(TextView) findViewById(R.id.heat_help_context);
		
		twotitle_tv.setText("散热器温度");
		heat_help_title.setText("使用说明");
		//加粗
		TextPaint tp=heat_help_title.getPaint();
		tp.setFakeBoldText(true);
		
		// Each step sits on its own line, and the last note tells users to set absent thermal
		// resistances to 0.
		heat_help_context.setText("计算散热片需要的最小热阻\n" + 
		"1 查看Rth（H-A）单选钮\n" +
		"2 填入最大允许结温度\n" + 
		"3 填入最大功耗\n" + 
		"4 点击计算按钮\n" + 
		"计算结温度\n" + 
		"1 查看Tj 单选钮\n" + 
		"2 填入散热器的热阻和其他热阻\n" + 
		"3  填入最大功耗\n"+ 
		"4 点击计算按钮\n" + 
		"计算最大功耗\n" + 
		"1 查看 P 单选钮\n" + 
		"2 填入最大允许的结温Tj\n" + 
		"3 填入散热器的热阻和其他热阻\n" + 
		"4 点击计算按钮\n" + 
		"如果你有不同组成，例如在元件和散热器之间只有一层绝缘，那么只需要填入这些参数，令其他热阻参数为0。");
		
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
