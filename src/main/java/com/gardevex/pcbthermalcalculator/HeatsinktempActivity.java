/*
 * An Android screen that computes steady-state temperatures along a series thermal path from
 * junction through case, PCB, insulation and base plate to the heatsink and ambient air. The user
 * marks one of power, junction temperature or heatsink-to-ambient resistance as the unknown, and
 * getResult solves for it from the other two plus the shared resistances and ambient temperature.
 * onStart first makes sure an SQLite file exists by copying it from a raw resource, then binds
 * views and click handlers. Saving and restoring defaults use that file's heatsink table, which
 * the save path keeps at one row by deleting before inserting. The flags heat_p, heat_tj and
 * heat_rth_ha and the Double fields are shared state between the click handler, getNumber and
 * getResult.
 */
package com.gardevex.pcbthermalcalculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevex.pcbthermalcalculator.bean.Heatsinktemp;
import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 结温计算
 */
public class HeatsinktempActivity extends SuperclassActivity implements View.OnClickListener {

	private DisplayMetrics dm;
	private TextView twotitle_tv; // 顶部导航标题
	private Button menu_bt;// 下滑动页面按钮
	private Button help_bt;// 功能，帮助按钮
	public EditText heat_p_et;// 最大功耗
	public EditText heat_tj_et;// 结温温度
	public EditText heat_ta_et;// 环境温度
	public EditText heat_rth_jc_et;// PN结与外壳的热阻
	public EditText heat_rth_p_et;// PCB的热阻
	public EditText heat_rth_l_et;// 绝缘层的热阻
	public EditText heat_rth_b_et;// 基板的热阻
	public EditText heat_rth_ha_et;// 散热器到外界环境的热阻
	public EditText heat_tc_et;// 管壳温度
	public EditText heat_tp_et;// PCB温度
	public EditText heat_tb_et;// 基板温度
	public Button heat_count_bt;// 计算按钮
	public Button heat_clear_bt;// 清除按钮
	public Button heat_save_bt;// 保存为默认值按钮
	public Button heat_use_bt;// 使用默认值按钮
	private ImageView heat_p_unit;// 最大功耗单位
	private ImageView heat_tj_unit;// 结温温度单位
	private ImageView heat_rth_ha_unit;// 散热器到外界环境的热阻单位
	private LinearLayout heat_linear;// 存放使用默认值按钮 保存为默认值按钮
	// 用来标识最大功耗，结温，散热器的选中状态
	boolean heat_p = true;
	/**
	 * With heat_p above and heat_rth_ha below, the one flag set to false marks the quantity to be
	 * solved for, and the two true ones mark inputs. The starting values make junction temperature
	 * the unknown.
	 */
	boolean heat_tj = false;
	boolean heat_rth_ha = true;
	private boolean flag = true;// 用于菜单展开标识

	/**
	 * Working values of the latest calculation. Going by the prompt texts, p is in W, the
	 * temperatures are in ℃ and each rth_* is in ℃/W. rth_tot is the sum of all five resistances
	 * in series.
	 */
	public Double p;
	public Double rth_jc;
	public Double rth_p;
	public Double rth_l;
	public Double rth_b;
	public Double rth_ha;
	public Double rth_tot;
	public Double tj;
	public Double ta;
	public Double tc;
	public Double tp;
	public Double ti;
	public Double tb;

	/**
	 * The path is fixed rather than taken from the context. The full file name is only put
	 * together inside copyDatabase.
	 */
	@SuppressLint("SdCardPath")
	private String databasepath = "/data/data/com.gardevex.pcbthermalcalculator" + "/databases/";// 数据库文件路径
	private String databasefn = "pcb.db";// 数据库文件名称
	/**
	 * Assigned at the start of copyDatabase, so the three database methods depend on onStart
	 * having run it first. It is set even when the copy later fails.
	 */
	public String DATABASEFN;// 完整的数据库文件地址
	private SQLiteDatabase database;
	/**
	 * Kept as fields rather than locals so the catch block in copyDatabase can close whichever
	 * stream was opened.
	 */
	InputStream is;
	FileOutputStream out;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heat_sink_temp);
	}

	@Override
	protected void onStart() {
		super.onStart();
		copyDatabase();
		init();
	}

	/** 初始化视图 */
	public void init() {
		twotitle_tv = (TextView) findViewById(R.id.twotitle_tv);
		menu_bt = (Button) findViewById(R.id.menu_bt);
		help_bt = (Button) findViewById(R.id.help_bt);
		heat_p_et = (EditText) findViewById(R.id.heat_p_et);
		heat_tj_et = (EditText) findViewById(R.id.heat_tj_et);
		heat_ta_et = (EditText) findViewById(R.id.heat_ta_et);
		heat_rth_jc_et = (EditText) findViewById(R.id.heat_rth_jc_et);
		heat_rth_p_et = (EditText) findViewById(R.id.heat_rth_p_et);
		heat_rth_l_et = (EditText) findViewById(R.id.heat_rth_l_et);
		heat_rth_b_et = (EditText) findViewById(R.id.heat_rth_b_et);
		heat_rth_ha_et = (EditText) findViewById(R.id.heat_rth_ha_et);
		heat_tc_et = (EditText) findViewById(R.id.heat_tc_et);
		heat_tp_et = (EditText) findViewById(R.id.heat_tp_et);
		heat_tb_et = (EditText) findViewById(R.id.heat_tb_et);

		heat_count_bt = (Button) findViewById(R.id.heat_count_bt);
		heat_clear_bt = (Button) findViewById(R.id.heat_clear_bt);
		heat_save_bt = (Button) findViewById(R.id.heat_save_bt);
		heat_use_bt = (Button) findViewById(R.id.heat_use_bt);
		heat_linear = (LinearLayout) findViewById(R.id.heat_linear);
		heat_p_unit = (ImageView) findViewById(R.id.heat_p_unit);
		heat_tj_unit = (ImageView) findViewById(R.id.heat_tj_unit);
		heat_rth_ha_unit = (ImageView) findViewById(R.id.heat_rth_ha_unit);

		updateTab();
		twotitle_tv.setText(R.string.heat_title_tv);
		heat_clear_bt.setOnClickListener(this);
		heat_save_bt.setOnClickListener(this);
		heat_use_bt.setOnClickListener(this);
		heat_p_unit.setOnClickListener(this);
		heat_tj_unit.setOnClickListener(this);
		heat_rth_ha_unit.setOnClickListener(this);
		heat_count_bt.setOnClickListener(this);
		menu_bt.setOnClickListener(this);
		help_bt.setOnClickListener(this);

	}

	private void updateTab() {
	}

	/** 根据不同屏幕尺寸 进行像素转换 */
	public int dip2px(float dipValue) {
		// Rounds by adding 0.5 before truncating, e.g. density 2.0 and 10 dp gives 20.5, which
		// becomes 20 px.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all nine clickable views, dispatching on view id.
		switch (v.getId()) {

		// 使用帮助按钮
		case R.id.help_bt:
			Intent intent = new Intent();
			intent.setClass(this, HeatHelpActivity.class);
			startActivity(intent);
			break;

		// 下滑菜单按钮
		case R.id.menu_bt:
			// flag true means the default-value panel is hidden, so each press flips both
			// visibility and flag. Save and restore also hide the panel and reset flag to true.
			if (flag == true) {
				heat_linear.setVisibility(View.VISIBLE);
				flag = false;
			} else {
				heat_linear.setVisibility(View.GONE);
				flag = true;
			}
			break;

		// 最大功耗选择按钮
		case R.id.heat_p_unit:
			// Each of the three unit icons makes its own quantity the unknown, shown by the
			// pressed image and a false flag, and resets the other two to inputs. This leaves
			// exactly one false flag, which is the state getResult expects.
			heat_p_unit.setImageResource(R.drawable.this_down);
			heat_tj_unit.setImageResource(R.drawable.this_nor);
			heat_rth_ha_unit.setImageResource(R.drawable.this_nor);
			heat_p = false;
			heat_tj = true;
			heat_rth_ha = true;
			break;

		// 结温温度选择按钮
		case R.id.heat_tj_unit:
			heat_p_unit.setImageResource(R.drawable.this_nor);
			heat_tj_unit.setImageResource(R.drawable.this_down);
			heat_rth_ha_unit.setImageResource(R.drawable.this_nor);
			heat_p = true;
			heat_tj = false;
			heat_rth_ha = true;
			break;

		// 散热器到外界环境热阻选择按钮
		case R.id.heat_rth_ha_unit:
			heat_p_unit.setImageResource(R.drawable.this_nor);
			heat_tj_unit.setImageResource(R.drawable.this_nor);
			heat_rth_ha_unit.setImageResource(R.drawable.this_down);
			heat_p = true;
			heat_tj = true;
			heat_rth_ha = false;
			break;

		// 计算按钮
		case R.id.heat_count_bt:
			getNumber();
			break;

		// 清除按钮
		case R.id.heat_clear_bt:
			// Clears the three inputs and eight other fields but leaves the unknown selection and
			// flags unchanged.
			heat_p_et.setText("");
			heat_tj_et.setText("");
			heat_ta_et.setText("");
			heat_rth_jc_et.setText("");
			heat_rth_p_et.setText("");
			heat_rth_l_et.setText("");
			heat_rth_b_et.setText("");
			heat_rth_ha_et.setText("");
			heat_tc_et.setText("");
			heat_tp_et.setText("");
			heat_tb_et.setText("");
			break;

		// 保存默认值按钮
		case R.id.heat_save_bt:
			// Deleting first keeps the heatsink table at a single row, so a later restore reads
			// just this set.
			deleteDefaultValues();
			Heatsinktemp hea = new Heatsinktemp();
			hea.setHeat_p(heat_p_et.getText().toString());
			hea.setHeat_tj(heat_tj_et.getText().toString());
			hea.setHeat_ta(heat_ta_et.getText().toString());
			hea.setHeat_rth_jc(heat_rth_jc_et.getText().toString());
			hea.setHeat_rth_p(heat_rth_p_et.getText().toString());
			hea.setHeat_rth_l(heat_rth_l_et.getText().toString());
			hea.setHeat_rth_b(heat_rth_b_et.getText().toString());
			hea.setHeat_rth_ha(heat_rth_ha_et.getText().toString());

			// The unknown quantity is stored with status 0 and an empty value, so a restored
			// result never shows up as an input. Inputs are stored with status 1 and their text as
			// typed.
			if (heat_p) {
				hea.setStatu_p(1);
			} else {
				hea.setStatu_p(0);
				hea.setHeat_p("");
			}
			if (heat_tj) {
				hea.setStatu_tj(1);
			} else {
				hea.setStatu_tj(0);
				hea.setHeat_tj("");
			}

			if (heat_rth_ha) {
				hea.setStatu_rth_ha(1);
			} else {
				hea.setStatu_rth_ha(0);
				hea.setHeat_rth_ha("");
			}
			insertDefaultValues(hea);
			heat_linear.setVisibility(View.GONE);
			flag = true;
			break;

		// 使用默认值按钮
		case R.id.heat_use_bt:
			// Fills the eight input fields from the stored row and rebuilds the flags and icons
			// from the status columns. A status other than 0 or 1 leaves that flag and icon as
			// they were.
			Heatsinktemp heat = getDefaultValues();
			heat_p_et.setText(heat.getHeat_p());
			heat_tj_et.setText(heat.getHeat_tj());
			heat_ta_et.setText(heat.getHeat_ta());
			heat_rth_jc_et.setText(heat.getHeat_rth_jc());
			heat_rth_p_et.setText(heat.getHeat_rth_p());
			heat_rth_l_et.setText(heat.getHeat_rth_l());
			heat_rth_b_et.setText(heat.getHeat_rth_b());
			heat_rth_ha_et.setText(heat.getHeat_rth_ha());

			if (heat.getStatu_p() == 1) {
				heat_p = true;
				heat_p_unit.setImageResource(R.drawable.this_nor);
			} else if (heat.getStatu_p() == 0) {
				heat_p = false;
				heat_p_unit.setImageResource(R.drawable.this_down);
			}

			if (heat.getStatu_tj() == 1) {
				heat_tj = true;
				heat_tj_unit.setImageResource(R.drawable.this_nor);
			} else if (heat.getStatu_tj() == 0) {
				heat_tj = false;
				heat_tj_unit.setImageResource(R.drawable.this_down);
			}

			if (heat.getStatu_rth_ha() == 1) {
				heat_rth_ha = true;
				heat_rth_ha_unit.setImageResource(R.drawable.this_nor);
			} else if (heat.getStatu_rth_ha() == 0) {
				heat_rth_ha = false;
				heat_rth_ha_unit.setImageResource(R.drawable.this_down);
			}

			// Case, PCB and base temperatures are never saved, so they are cleared to avoid
			// showing figures that do not match the restored inputs.
			heat_tc_et.setText("");
			heat_tp_et.setText("");
			heat_tb_et.setText("");
			heat_linear.setVisibility(View.GONE);
			flag = true;
			break;
		default:
			break;
		}
	}

	/** 计算之前判断 获取数值确保界面文本框上无错误 */

	public void getNumber() {
		// 给出错误提示
		if (getEditText(heat_ta_et).equals("")) {
			Toast.makeText(this, "请输入环境温度 (℃)", Toast.LENGTH_SHORT).show();
			return;
		}

		if (getEditText(heat_rth_jc_et).equals("")) {
			Toast.makeText(this, "请输入PN结与外壳的热阻 (℃/W)", Toast.LENGTH_SHORT).show();
			return;
		}

		if (getEditText(heat_rth_p_et).equals("")) {
			Toast.makeText(this, "请输入PCB的热阻 (℃/W)", Toast.LENGTH_SHORT).show();
			return;
		}

		if (getEditText(heat_rth_l_et).equals("")) {
			Toast.makeText(this, "请输入绝缘层的热阻 (℃/W)", Toast.LENGTH_SHORT).show();
			return;
		}

		if (getEditText(heat_rth_b_et).equals("")) {
			Toast.makeText(this, "请输入基板的热阻 (℃/W)", Toast.LENGTH_SHORT).show();
			return;
		}

		// 给出错误提示
		if (getNumtype(getEditText(heat_ta_et))
				&& getNumtype(getEditText(heat_rth_jc_et))
				&& getNumtype(getEditText(heat_rth_p_et))
				&& getNumtype(getEditText(heat_rth_l_et))
				&& getNumtype(getEditText(heat_rth_b_et))) {
			// The shared inputs are stored in fields rather than passed along, because getResult
			// reads them from the fields. All five must be present and pass getNumtype before any
			// calculation.
			ta = getEditDouble(heat_ta_et);
			rth_jc = getEditDouble(heat_rth_jc_et);
			rth_p = getEditDouble(heat_rth_p_et);
			rth_l = getEditDouble(heat_rth_l_et);
			rth_b = getEditDouble(heat_rth_b_et);
			getResult();
		} else {
			Toast.makeText(this, "你好，请输入正确的数据格式！", Toast.LENGTH_SHORT).show();
		}
	}

	/** 结温温度计算过程 计算结果和结温以及管壳温度,PCB温度等数值 */
	public void getResult() {
		// Only the three states with exactly one false flag lead to a calculation. Any other
		// combination returns without output or message.
		if (ta != null && rth_jc != null && rth_p != null && rth_l != null
				&& rth_b != null) {
			// Solving for junction temperature: power and heatsink resistance are required inputs
			// here, and their empty and format checks run only in this branch.
			if (heat_p && !heat_tj && heat_rth_ha) {
				if (getEditText(heat_p_et).equals("")) {
					Toast.makeText(this, "请输入最大功耗 (W)", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (getEditText(heat_rth_ha_et).equals("")) {
					Toast.makeText(this, "请输入散热器到外界环境的热阻 (℃/W)",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (getNumtype(getEditText(heat_p_et))
						&& getNumtype(getEditText(heat_rth_ha_et))) {
					p = getEditDouble(heat_p_et);
					rth_ha = getEditDouble(heat_rth_ha_et);
				} else {
					Toast.makeText(this, "你好，请输入正确的数据格式！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (p != null && rth_ha != null) {
					// Example: ta 25, rth_jc 1, rth_p 2, rth_l 0.5, rth_b 0.5, rth_ha 6, p 2. Then
					// rth_tot is 10 and tj is 45. Subtracting the drop across each layer in turn
					// gives tc 43, tp 39, ti 38 and tb 37.
					rth_tot = rth_jc + rth_p + rth_l + rth_b + rth_ha;
					tj = ta + p * rth_tot;
					tc = tj - p * rth_jc;
					tp = tj - p * (rth_jc + rth_p);
					ti = tj - p * (rth_jc + rth_p + rth_l);
					tb = tj - p * (rth_jc + rth_p + rth_l + rth_b);

					// Each result goes to the two-argument getNumber together with the field it
					// belongs to. Input fields are left as typed.
					getNumber(heat_tj_et, tj);
					getNumber(heat_tc_et, tc);
					getNumber(heat_tp_et, tp);
					getNumber(heat_tb_et, tb);
				}
			} else if (!heat_p && heat_tj && heat_rth_ha) {
				if (getEditText(heat_tj_et).equals("")) {
					Toast.makeText(this, "请输入结温度 (℃)", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (getEditText(heat_rth_ha_et).equals("")) {
					Toast.makeText(this, "请输入散热器到外界环境的热阻 (℃/W)",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (getNumtype(getEditText(heat_tj_et))
						&& getNumtype(getEditText(heat_rth_ha_et))) {
					tj = getEditDouble(heat_tj_et);
					rth_ha = getEditDouble(heat_rth_ha_et);
				} else {
					Toast.makeText(this, "你好，请输入正确的数据格式！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (tj != null && rth_ha != null) {
					rth_tot = rth_jc + rth_p + rth_l + rth_b + rth_ha;
					// Solves tj = ta + p·rth_tot for p. With the example above, (45 − 25) / 10
					// gives 2 W. If rth_tot is 0, the double division yields an infinity or NaN
					// rather than an exception.
					p = (tj - ta) / rth_tot;
					tc = tj - p * rth_jc;
					tp = tj - p * (rth_jc + rth_p);
					ti = tj - p * (rth_jc + rth_p + rth_l);
					tb = tj - p * (rth_jc + rth_p + rth_l + rth_b);

					getNumber(heat_p_et, p);
					getNumber(heat_tc_et, tc);
					getNumber(heat_tp_et, tp);
					getNumber(heat_tb_et, tb);
				}
			} else if (heat_p && heat_tj && !heat_rth_ha) {
				if (getEditText(heat_p_et).equals("")) {
					Toast.makeText(this, "请输入最大功耗 (W)", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (getEditText(heat_tj_et).equals("")) {
					Toast.makeText(this, "请输入结温度 (℃)", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (getNumtype(getEditText(heat_p_et))
						&& getNumtype(getEditText(heat_tj_et))) {
					p = getEditDouble(heat_p_et);
					tj = getEditDouble(heat_tj_et);
				} else {
					Toast.makeText(this, "你好，请输入正确的数据格式！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (p != null && tj != null) {
					// Total resistance comes from the temperature rise over power, e.g. (45 − 25)
					// / 2 = 10. The known layer resistances are then subtracted to leave rth_ha =
					// 10 − 4 = 6. A power of 0 gives infinity or NaN here.
					rth_tot = (tj - ta) / p;
					rth_ha = rth_tot - rth_jc - rth_p - rth_l - rth_b;
					tc = tj - p * rth_jc;
					tp = tj - p * (rth_jc + rth_p);
					ti = tj - p * (rth_jc + rth_p + rth_l);
					tb = tj - p * (rth_jc + rth_p + rth_l + rth_b);

					getNumber(heat_rth_ha_et, rth_ha);
					getNumber(heat_tc_et, tc);
					getNumber(heat_tp_et, tp);
					getNumber(heat_tb_et, tb);
				}
			}
		}
	}

	/** 恢复默认值就是拿到默认值的heat对象 */
	public Heatsinktemp getDefaultValues() {
		// Opens the file at DATABASEFN each call and closes it before returning. The transaction
		// is committed right after the query is issued, before the cursor is read.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String selectSql = "select * from heatsink";
		Heatsinktemp hea = new Heatsinktemp();
		Cursor c = database.rawQuery(selectSql, null);
		database.setTransactionSuccessful();
		database.endTransaction();
		if (c != null) {
			int n = c.getCount();
			if (n > 0) {
				// Each row overwrites the bean's fields, so when there are several rows the last
				// one read wins. An empty table returns the bean as newly constructed.
				while (c.moveToNext()) {
					hea.setHeat_rth_ha(c.getString(c
							.getColumnIndex("heat_rth_ha")));
					hea.setHeat_p(c.getString(c.getColumnIndex("heat_p")));
					hea.setHeat_ta(c.getString(c.getColumnIndex("heat_ta")));
					hea.setHeat_rth_jc(c.getString(c
							.getColumnIndex("heat_rth_jc")));
					hea.setHeat_rth_p(c.getString(c
							.getColumnIndex("heat_rth_p")));
					hea.setHeat_rth_l(c.getString(c
							.getColumnIndex("heat_rth_l")));
					hea.setHeat_rth_b(c.getString(c
							.getColumnIndex("heat_rth_b")));
					hea.setHeat_tj(c.getString(c.getColumnIndex("heat_tj")));
					hea.setStatu_p(c.getInt(c.getColumnIndex("statu_p")));
					hea.setStatu_tj(c.getInt(c.getColumnIndex("statu_tj")));
					hea.setStatu_rth_ha(c.getInt(c
							.getColumnIndex("statu_rth_ha")));
				}
			}
		}
		// The cursor is closed before the database it came from.
		c.close();
		database.close();
		return hea;
	}

	/** 清空表中保存的默认值 */
	public void deleteDefaultValues() {
		// Removes every row so the insert that follows leaves only the new defaults.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "delete from heatsink";
		database.execSQL(sql);
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	/** 保存默认值heat对象到数据库 */
	public void insertDefaultValues(Heatsinktemp heat) {
		// Values are passed as bind arguments in the same order as the column list: three status
		// integers after eight text values.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "insert into heatsink(heat_rth_ha,heat_p,heat_ta,heat_rth_jc,heat_rth_p,heat_rth_l,heat_rth_b,heat_tj,statu_p,statu_tj,statu_rth_ha) values(?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[] { heat.getHeat_rth_ha(),
				heat.getHeat_p(), heat.getHeat_ta(), heat.getHeat_rth_jc(),
				heat.getHeat_rth_p(), heat.getHeat_rth_l(),
				heat.getHeat_rth_b(), heat.getHeat_tj(), heat.getStatu_p(),
				heat.getStatu_tj(), heat.getStatu_rth_ha() });
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}

	/** 数据库复制到应用文件中 读取raw中的appcache文件 并输出到应用里面 */
	public void copyDatabase() {
		try {
			// The directory is created only one level deep with mkdir, so this relies on its
			// parent already existing.
			DATABASEFN = databasepath + databasefn;
			File dir = new File(databasepath);
			if (!dir.exists()) {
				dir.mkdir();
			}

			// The raw resource is copied only when the file is absent, so defaults saved earlier
			// survive later starts.
			if (!(new File(DATABASEFN)).exists()) {
				is = this.getResources().openRawResource(R.raw.appcache);
				out = new FileOutputStream(DATABASEFN);
				byte[] buffer = new byte[8132];
				int count = 0;
				// read returns -1 at end of stream, and only the bytes read in each pass are
				// written, so a short final block is copied exactly.
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				out.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 复制失败：关闭流并删除不完整的文件，下次启动时重新复制
			try {
				if (is != null) is.close();
				if (out != null) out.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Removing the partial file makes the existence check above fail next time, so the
			// next onStart copies again from the start.
			new File(DATABASEFN).delete();
		}
	}
}
