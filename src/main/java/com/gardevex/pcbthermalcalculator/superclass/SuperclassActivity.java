/*
 * Gives the calculator screens shared helpers: read the trimmed text of a field, test it against a
 * number pattern, parse it, and write a result back rounded.
 */
package com.gardevex.pcbthermalcalculator.superclass;

import android.app.Activity;
import android.widget.EditText;

import com.gardevex.pcbthermalcalculator.MainTabActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 各功能界面的父类：输入框取值、数字校验、结果显示
 */
public class SuperclassActivity extends Activity {

	/** 状态栏高度 */
	public int getStatusHeight(Activity activity) {
		return MainTabActivity.getStatusHeight(activity);
	}

	/** 输入框的文本 */
	public String getEditText(EditText et) {
		return et.getText().toString().trim();
	}

	/** 是否为数字（可带小数点和负号） */
	public boolean getNumtype(String str) {
		// Accepts an optional minus, digits, and at most one dot that must be followed by a digit.
		// "-40", ".5" and "3.14" match; "5.", "1.2.3" and an empty string do not.
		return str.matches("-?\\d*\\.?\\d+");
	}

	/** 输入框的数值 */
	public Double getEditDouble(EditText et) {
		return Double.valueOf(getEditText(et));
	}

	/** 把计算结果保留四位小数写入输入框 */
	public void getNumber(EditText et, Double value) {
		// Keeps at most four decimals and drops trailing zeros, so 70.00004 shows as 70 and
		// 1.23456 as 1.2346. Locale.US forces a dot as the decimal separator.
		et.setText(new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US)).format(value));
	}
}
