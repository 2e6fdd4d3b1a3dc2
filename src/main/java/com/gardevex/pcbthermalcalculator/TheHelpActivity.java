/*
 * Static help page for the thermal via calculator: init fills the title and usage text and wires
 * the return button, which finishes the activity.
 */
package com.gardevex.pcbthermalcalculator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

/**
 * 导热通孔帮助界面
 * 
 */
public class TheHelpActivity extends SuperclassActivity implements
		View.OnClickListener {

	private Button return_bt;								// 返回按钮
	private TextView twotitle_tv,					// 顶部标题显示
			the_help_title,the_help_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_the_help);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// init runs in onStart, so views are looked up and texts set again each time the page
		// becomes visible.
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		return_bt = (Button) findViewById(R.id.return_bt);
		twotitle_tv = (TextView) findViewById(R.id.twotitle_tv);
		the_help_title = (TextView)findViewById(R.id.the_help_title);
		the_help_context = (TextView)findViewById(R.id.the_help_context);
		twotitle_tv.setText("导热通孔"); 
		the_help_title.setText("使用说明");
		// Fake bold draws the heading bold without needing a bold font.
		the_help_title.getPaint().setFakeBoldText(true);
		the_help_context.setText("1 把数值填入输入框\n" +
				"2 点击计算按钮，会计算出通孔的总热阻\n" +
				"总热阻包括了通孔的热阻和接地焊盘下的布线层的热阻。\n" +
				"该计算仅在元件的接地焊盘等于（或大于）ＰＣＢ接地焊盘时有效。\n" +
				"技巧：\n" +
				"1 计算没有通孔的PCB热阻，请输入焊盘数量NR of Via’s=0\n" +
				"2 计算通孔的热阻时，输入接地焊盘面积A=0\n" +
				"3 计算铜充满通孔时，使通孔的电镀壁厚度大于通孔的外径（或者填一个很大的数值）\n" +
				"4 计算其他材料的热阻时，请输入NR=0,T=0，以及该材料的热导（KL）以及厚度（H）");
		
		//添加点击事件
		return_bt.setOnClickListener(this);
	}

	// 当侦听到触屏动作的处理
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
