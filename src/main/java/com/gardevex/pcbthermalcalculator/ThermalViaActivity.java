/*
 * Calculates the total thermal resistance of a via array under a ground pad from seven typed
 * inputs, and keeps one set of inputs as defaults in a bundled SQLite database. onCreate builds
 * the views and the unit spinners. onStart copies the database out of the raw resources when the
 * file is absent and sets DATABASEFN, which the three database methods open. A calculate click
 * goes through getNumber, which validates and parses the fields into shared Double fields, then
 * getResult, which converts them to metres, combines the via, dielectric and pad resistances and
 * writes the total. Save deletes and then inserts, and use reads the stored row back into the
 * fields and spinners.
 */
package com.gardevex.pcbthermalcalculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevex.pcbthermalcalculator.bean.ThemalVia;
import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 热通孔陣列
 */
public class ThermalViaActivity extends SuperclassActivity implements View.OnClickListener{
	/**
	 * True while the menu layout is hidden. menu_bt flips it, and the save and use actions set it
	 * back to true when they hide the menu.
	 */
	private boolean flag = true;	/*菜单栏开关*/
/*------------------------------------------------*/
	
	/*Activity组件*/
	private Button menu_bt;		/*菜单按扭*/
	private LinearLayout the_linear; /*菜单布局（由菜单按扭显示或隐藏）*/
	private Button help_bt;		/*菜单：帮助按扭*/
	
	/*EditText的组件*/
	public EditText the_nrvia_et;	/*通孔的数量EditText*/
	public EditText the_d_et;		/*通孔的直径EditText*/
	public EditText the_tvia_et;	/*通孔的壁厚EditText*/
	public EditText the_h_et;		/*介质层的高度EditText*/
	public EditText the_t_et;		/*导体的厚度EditText*/
	public EditText the_a_et;		/*接地焊盘面积的EditText*/
	public EditText the_kl_et;	/*介质层的热导EditText*/
	public EditText the_rthtotal_et; /*总共的热阻EditText*/
	
	/*Spinner的组件*/
	public Spinner the_d_spinner;	/*通孔的直径单位Spinner*/
	public Spinner the_tvia_spinner;	/*通孔的壁厚单位Spinner*/
	public Spinner the_h_spinner;	/*介质层的高度单位Spinner*/
	public Spinner the_t_spinner;	/*导体的厚度单位Spinner*/
	public Spinner the_a_spinner;	/*接地焊盘面积单位Spinner*/
	
	/*Button的组件*/
	public Button the_count_bt;	/*计算按扭*/
	public Button the_clear_bt;	/*清楚按扭*/
	public Button the_save_bt;  /*默认值保存按扭*/
	public Button the_use_bt;		/*默认值使用按扭*/
	
	/*TextView的组件*/
	private TextView twotitle_tv; /*主标题的文本视图*/
	
	/*ScrollView的组件*/
	private ScrollView the_scroll; /*滚动视图*/
	
	/**
	 * Parsed inputs, assigned by getNumber only after every field has passed the empty and format
	 * checks. getResult returns at once while any of them is still null.
	 */
	private Double nr;			//通孔的数量
	private Double d;				//通孔的直径
	private Double tvia;			//通孔的壁厚
	private Double h;			//介质层的高度
	private Double t;				//导体的厚度
	private Double a;				//接地焊盘面积
	private Double kl;			//介质层的热导
	
	/**
	 * Intermediate results of getResult: the via and dielectric path resistances, the pad
	 * resistance, the total, and the copper-ring and dielectric areas.
	 */
	private Double rth_vias;
	private Double rth_layer;
	private Double rth_pad;
	private Double rth_total;
	private Double a_vias;
	private Double a_layer;
	/**
	 * Inputs converted to metres, or to square metres for a1. They start at 0.0 and are reset to
	 * 0.0 after each written result.
	 */
	private Double d1 = 0.0;
	private Double tvia1 = 0.0;
	private Double h1 = 0.0;
	private Double t1 = 0.0;
	private Double a1 = 0.0;
	/**
	 * Outer and inner via radius and the via length, all in metres.
	 */
	private Double ro;
	private Double ri;
	private Double l_via;
	/**
	 * Conductivity used for the copper in both the via barrel term and the pad term.
	 */
	private final int Kcu = 400;
	
	private DisplayMetrics dm;
	private SQLiteDatabase database; 
 	/**
 	 * Full database path, rebuilt by copyDatabase on every onStart. The delete, insert and query
 	 * methods all open this path.
 	 */
 	public String DATABASEFN; 
 	@SuppressLint("SdCardPath")
	private String databasepath = "/data/data/com.gardevex.pcbthermalcalculator/databases/";	//数据库位置
 	private String databasefn = "pcb.db";//数据库名称
	FileOutputStream out;
	InputStream is;
	int top;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermal_via);
		// Views and the spinners' starting units are set up once, so coming back from the help
		// screen keeps the units the user chose.
		init();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, but the copy only happens when the file is missing, so defaults
		// saved earlier are kept.
		copyDatabase();
	}
	
	/**
	 * 活动的初始化方法
	 */
	public void init(){
		the_linear = (LinearLayout) this.findViewById(R.id.the_linear);
		menu_bt = (Button) this.findViewById(R.id.menu_bt);
		help_bt = (Button) this.findViewById(R.id.help_bt);
		
		the_nrvia_et = (EditText) this.findViewById(R.id.the_nrvia_et);
		the_d_et = (EditText) this.findViewById(R.id.the_d_et);
		the_tvia_et = (EditText) this.findViewById(R.id.the_tvia_et);
		the_h_et = (EditText) this.findViewById(R.id.the_h_et);
		the_t_et = (EditText) this.findViewById(R.id.the_t_et);
		the_a_et = (EditText) this.findViewById(R.id.the_a_et);
		the_kl_et = (EditText) this.findViewById(R.id.the_kl_et);
		the_rthtotal_et = (EditText) this.findViewById(R.id.the_rthtotal_et);

		the_count_bt = (Button) this.findViewById(R.id.the_count_bt);
		the_clear_bt = (Button) this.findViewById(R.id.the_clear_bt);
		the_save_bt = (Button) this.findViewById(R.id.the_save_bt);
		the_use_bt = (Button) this.findViewById(R.id.the_use_bt);
		
		the_d_spinner = (Spinner) this.findViewById(R.id.the_d_spinner);
		the_tvia_spinner = (Spinner) this.findViewById(R.id.the_tvia_spinner);
		the_h_spinner = (Spinner) this.findViewById(R.id.the_h_spinner);
		the_t_spinner = (Spinner) this.findViewById(R.id.the_t_spinner);
		the_a_spinner = (Spinner) this.findViewById(R.id.the_a_spinner);
		
		twotitle_tv = (TextView) this.findViewById(R.id.twotitle_tv);
		the_scroll = (ScrollView) this.findViewById(R.id.the_scroll);
		
		twotitle_tv.setText(R.string.the_title_tv);
		
		// The first four spinners share one length-unit array, whose item texts getResult compares
		// with um, mm, mil and oz. The area spinner uses its own array.
		setupViews(the_d_spinner ,R.array.the_d_spinner);
		setupViews(the_tvia_spinner,R.array.the_d_spinner);
		setupViews(the_h_spinner,R.array.the_d_spinner);
		setupViews(the_t_spinner,R.array.the_d_spinner);
		setupViews(the_a_spinner,R.array.the_a_spinner);
		
		the_d_spinner.setSelection(0);
		the_tvia_spinner.setSelection(0);
		the_h_spinner.setSelection(1);
		the_t_spinner.setSelection(0);
		the_a_spinner.setSelection(1);
		
		the_clear_bt.setOnClickListener(this);
		the_save_bt.setOnClickListener(this);
		the_use_bt.setOnClickListener(this);
		menu_bt.setOnClickListener(this);
		help_bt.setOnClickListener(this);
		the_count_bt.setOnClickListener(this);
		// Registering the result field sends its clicks into onClick, where no case matches its
		// id, so nothing happens.
		the_rthtotal_et.setOnClickListener(this);
		
	}
	
	/**
	 * 下拉列表框适配
	 * @param spinner 下拉列表框
	 * @param res 资源
	 */
	private void setupViews(Spinner spinner ,int res) {
		// The closed spinner shows the platform item layout, while each dropdown row uses the
		// custom spinner_item layout.
		Resources mRes = getResources();
		CharSequence[] platforms = mRes.getTextArray(res);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, platforms) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// A fresh row is inflated for every position instead of reusing convertView. Only
				// the row at the spinner's current selection gets the icon from this code.
				View view = getLayoutInflater().inflate(
						R.layout.spinner_item, parent, false);
				view.setBackgroundResource(R.drawable.spinner_list);
				TextView label = (TextView) view
						.findViewById(R.id.spinner_text);
				ImageView spinner_icon = (ImageView) view
						.findViewById(R.id.spinner_icon);
				label.setText(getItem(position));
				if (spinner.getSelectedItemPosition() == position)
					spinner_icon.setImageResource(R.drawable.spinner_lithis_down);
				return view;
			}
		};
		spinner.setAdapter(adapter);
	}
	
	/**
	 * 把单位为dip的尺寸转换为px（像素）
	 * @param dipValue
	 * 	     dip单位的尺寸
	 * @return
	 * 	     px（像素）单位的尺寸
	 */
	public int dip2px(float dipValue){
		// Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
		// pixel: 7 dip at density 1.5 gives 10.5 + 0.5 = 11.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
//实现的帮助界面
	case R.id.help_bt:
		Intent intent = new Intent();
		intent.setClass(this, TheHelpActivity.class);
		startActivity(intent);
		break;
		
//实现菜单按钮
	case R.id.menu_bt:
		// The first press shows the menu, and the next press hides it again.
		if(flag){
			the_linear.setVisibility(View.VISIBLE);
			flag=false;
		}else{
			the_linear.setVisibility(View.GONE);
			flag=true;
		}
		break;
		
		case R.id.the_count_bt://计算按扭
			getNumber();
			break;
			
		case R.id.the_clear_bt://清除按扭
			// Only the text is cleared. The spinner units keep their current positions.
			the_nrvia_et.setText("");
			the_d_et.setText("");
			the_tvia_et.setText("");
			the_h_et.setText("");
			the_t_et.setText("");
			the_a_et.setText("");
			the_kl_et.setText("");
			the_rthtotal_et.setText("");
			break;
			
		case R.id.the_save_bt://保存按扭
			// The delete runs in its own transaction before the insert, so the table keeps only
			// the row written here.
			deleteDefaultValues();//清除数据库里的所有数据
			
			//把用户输入的数据保存注入数据库
			ThemalVia the = new ThemalVia();
			the.setThe_nrvia(the_nrvia_et.getText().toString());	
			the.setThe_d(the_d_et.getText().toString());
			the.setThe_tvia(the_tvia_et.getText().toString());
			the.setThe_h(the_h_et.getText().toString());
			the.setThe_t(the_t_et.getText().toString());
			the.setThe_a(the_a_et.getText().toString());
			the.setThe_kl(the_kl_et.getText().toString());
			// For an ArrayAdapter the item id equals the position, so the stored int is the index
			// that the use action later passes to setSelection.
			the.setSpinner_d((int)(the_d_spinner.getSelectedItemId()));
			the.setSpinner_tvia((int)(the_tvia_spinner.getSelectedItemId()));
			the.setSpinner_h((int)(the_h_spinner.getSelectedItemId()));
			the.setSpinner_t((int)(the_t_spinner.getSelectedItemId()));
			the.setSpinner_a((int)(the_a_spinner.getSelectedItemId()));
			insertDefaultValues(the);
			the_linear.setVisibility(View.GONE);
			flag=true;
			break;	
			
		case R.id.the_use_bt://使用默认值按扭
			// Text fields and spinner positions are restored together. The old result is cleared
			// because it no longer matches the restored inputs.
			ThemalVia the1 = getDefaultValues();//获取数据库数据
			the_nrvia_et.setText(the1.getThe_nrvia());
			the_d_et.setText(the1.getThe_d());
			the_tvia_et.setText(the1.getThe_tvia());
			the_h_et.setText(the1.getThe_h());
			the_t_et.setText(the1.getThe_t());
			the_a_et.setText(the1.getThe_a());
			the_kl_et.setText(the1.getThe_kl());
			the_d_spinner.setSelection(the1.getSpinner_d());
			the_tvia_spinner.setSelection(the1.getSpinner_tvia());
			the_h_spinner.setSelection(the1.getSpinner_h());
			the_t_spinner.setSelection(the1.getSpinner_t());
			the_a_spinner.setSelection(the1.getSpinner_a());
			the_rthtotal_et.setText("");
			the_linear.setVisibility(View.GONE);
			flag=true;
			break;
			
		}
	}
	
	public void getNumber(){
		// Fields are checked in screen order, and only the first empty one is reported. The
		// numeric format is checked only after none of them is empty.
		if(getEditText(the_nrvia_et).equals("")){
			Toast.makeText(this,"请输入通孔数量", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_d_et).equals("")){
			Toast.makeText(this,"请输入通孔直径", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_tvia_et).equals("")){
			Toast.makeText(this,"请输入通孔壁厚", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_h_et).equals("")){
			Toast.makeText(this,"请输入介质层的高度", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_t_et).equals("")){
			Toast.makeText(this,"请输入导体的厚度", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_a_et).equals("")){
			Toast.makeText(this,"请输入接地焊盘的面积", Toast.LENGTH_SHORT).show();
		}else if(getEditText(the_kl_et).equals("")){
			Toast.makeText(this,"请输入介质层的热导", Toast.LENGTH_SHORT).show();
		}else if(getNumtype(getEditText(the_nrvia_et))&&
					getNumtype(getEditText(the_d_et))&&
					getNumtype(getEditText(the_tvia_et))&&
					getNumtype(getEditText(the_h_et))&&
					getNumtype(getEditText(the_t_et))&&
					getNumtype(getEditText(the_a_et))&&
					getNumtype(getEditText(the_kl_et))){
			
			// The values go into fields rather than arguments because getResult reads them
			// directly.
			nr = getEditDouble(the_nrvia_et);		//通孔的数量
			d = getEditDouble(the_d_et);			//通孔的直径
			tvia = getEditDouble(the_tvia_et);		//通孔的壁厚
			h = getEditDouble(the_h_et);			//介质层的高度
			t = getEditDouble(the_t_et);			//导体的厚度
			a = getEditDouble(the_a_et);			//接地焊盘面积
			kl = getEditDouble(the_kl_et);			//介质层的热导
			getResult();
		}else{
			Toast.makeText(this, "你好，请输入正确的数据格式！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void getResult(){
		// Guards against a call made before any successful parse.
		if(nr == null|| d == null|| tvia == null|| h == null|| t == null|| a == null|| kl == null){
			return;
		}else{
			// The unit text picks the factor to metres: um divides by 1e6, mm by 1000, mil
			// multiplies by 25.4e-6, and each oz counts as 35e-6. For example, 0.3 mm gives d1 =
			// 3e-4. A text matching no branch leaves d1 at its current value.
			if(the_d_spinner.getSelectedItem().toString().equals("um")){
				d1 = d/1e6;
			}else if(the_d_spinner.getSelectedItem().toString().equals("mm")){
				d1 = d/1000;
			}else if(the_d_spinner.getSelectedItem().toString().equals("mil")){
				d1 = (d*25.4)/1e6;
			}else if(the_d_spinner.getSelectedItem().toString().equals("oz")){
				d1 = (d*35)/1e6;
			}

			if(the_tvia_spinner.getSelectedItem().toString().equals("um")){
				tvia1 = tvia/1e6;
			}else if(the_tvia_spinner.getSelectedItem().toString().equals("mm")){
				tvia1 = tvia/1000;
			}else if(the_tvia_spinner.getSelectedItem().toString().equals("mil")){
				tvia1 = (tvia*25.4)/1e6;
			}else if(the_tvia_spinner.getSelectedItem().toString().equals("oz")){
				tvia1 = (tvia*35)/1e6;
			}

			if(the_h_spinner.getSelectedItem().toString().equals("um")){
				h1 = h/1e6;
			}else if(the_h_spinner.getSelectedItem().toString().equals("mm")){
				h1 = h/1000;
			}else if(the_h_spinner.getSelectedItem().toString().equals("mil")){
				h1 = (h*25.4)/1e6;
			}else if(the_h_spinner.getSelectedItem().toString().equals("oz")){
				h1 = (h*35)/1e6;
			}

			if(the_t_spinner.getSelectedItem().toString().equals("um")){
				t1 = t/1e6;
			}else if(the_t_spinner.getSelectedItem().toString().equals("mm")){
				t1 = t/1000;
			}else if(the_t_spinner.getSelectedItem().toString().equals("mil")){
				t1 = (t*25.4)/1e6;
			}else if(the_t_spinner.getSelectedItem().toString().equals("oz")){
				t1 = (t*35)/1e6;
			}

			// Area factors to square metres: um2 is 1e-12, mil2 6.4516e-10, in2 6.4516e-4, ft2
			// 0.09290304 and yd2 0.83612736. For example, 2 in2 gives a1 = 1.29032e-3.
			if(the_a_spinner.getSelectedItem().toString().equals("um2")){
				a1 = (a/1e6)/1e6;
			}else if(the_a_spinner.getSelectedItem().toString().equals("mm2")){
				a1 = a/1e6;
			}else if(the_a_spinner.getSelectedItem().toString().equals("m2")){
				a1 = a;
			}else if(the_a_spinner.getSelectedItem().toString().equals("mil2")){
				a1 = (a*0.64516)/1e9;
			}else if(the_a_spinner.getSelectedItem().toString().equals("in2")){
				a1 = (a*0.64516)/1000;
			}else if(the_a_spinner.getSelectedItem().toString().equals("ft2")){
				a1 = (a*92.90304)/1000;
			}else if(the_a_spinner.getSelectedItem().toString().equals("yd2")){
				a1 = a*0.83612736;
			}

			// A wall thicker than the radius makes the via solid. d1 = 2e-4 with tvia1 = 1.5e-4
			// gives ri = -5e-5, so ri becomes 0 and tvia1 is cut to ro = 1e-4.
			ro = d1/2;
			ri = ro-tvia1;
			if(ri<0){
				ri = 0.0;
				tvia1 = ro;
			}
			l_via = h1;
			// Both parallel paths start at 1e10. A path left uncomputed (no pad area, zero
			// conductivity or zero vias) then barely changes the parallel result.
			rth_vias = 10e9;
			rth_layer = 10e9;

			if(a1>0){
				// The dielectric conducts only through the pad area not taken by the full via
				// circles. If the vias cover more than the pad, a message is shown and no result
				// is written.
				a_layer = a1 - nr*Math.PI*ro*ro;
				if(a_layer<0){
					Toast.makeText(this,"接地焊盘的面积小，覆盖不了所有通孔", Toast.LENGTH_SHORT).show();
					return;
				}
				if(kl>0){
					rth_layer = h1/(kl*a_layer);
				}
			}

			// Copper ring area times via count. With d = 0.3 mm, a 25 um wall and 10 vias: ro =
			// 1.5e-4, ri = 1.25e-4 and a_vias ≈ 2.16e-7. With h1 = 1.6e-3, rth_vias = 1.6e-3 /
			// (400 × 2.16e-7) ≈ 18.5.
			a_vias = nr*Math.PI*(ro*ro-ri*ri);

			if(nr!=0){
				rth_vias = l_via/(Kcu*a_vias);
			}

			// With no pad area entered, the pad term uses the via copper area as its conduction
			// area.
			if(a1==0){
				a1 = a_vias;
			}
			// The pad's copper, top and bottom, conducts through its thickness over the pad area.
			rth_pad = 2*t1/(Kcu*a1);

			// Via and dielectric paths are combined in parallel: R = Rv*Rl/(Rv+Rl), in series
			// with the pad.
			rth_total = rth_pad + (rth_vias*rth_layer)/(rth_vias + rth_layer);

			// Writes the total into the result field through the two-argument getNumber.
			getNumber(the_rthtotal_et,rth_total);
			// The early return for a too-small pad skips this reset, so the converted values stay
			// set until the next calculation.
			d1 = 0.0;
			tvia1 = 0.0;
			h1 = 0.0;
			t1 = 0.0;
			a1 = 0.0;
		}
	}
	
	/**
	 * 获取数据库的数据
	 * @return
	 * 		返回数据封装成的JAVABEAN对像
	 */
	public ThemalVia getDefaultValues(){
		// The query runs inside a transaction, but its rows are read after the transaction ends.
		// Each row overwrites the bean, so the last row wins.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		ThemalVia the = new ThemalVia();
		String sql = "select * from thermal";
		Cursor c = database.rawQuery(sql, null);
		database.setTransactionSuccessful();
		database.endTransaction();
		if (c != null){
			int num = c.getCount();
			if (num > 0){
				while (c.moveToNext()){
					the.setThe_nrvia(c.getString(c.getColumnIndex("the_nrvia")));
					the.setThe_d(c.getString(c.getColumnIndex("the_d")));
					the.setThe_tvia(c.getString(c.getColumnIndex("the_tvia")));
					the.setThe_h(c.getString(c.getColumnIndex("the_h")));
					the.setThe_t(c.getString(c.getColumnIndex("the_t")));
					the.setThe_a(c.getString(c.getColumnIndex("the_a")));
					the.setThe_kl(c.getString(c.getColumnIndex("the_kl")));
					the.setSpinner_d(c.getInt(c.getColumnIndex("spinner_d")));
					the.setSpinner_tvia(c.getInt(c.getColumnIndex("spinner_tvia")));
					the.setSpinner_h(c.getInt(c.getColumnIndex("spinner_h")));
					the.setSpinner_t(c.getInt(c.getColumnIndex("spinner_t")));
					the.setSpinner_a(c.getInt(c.getColumnIndex("spinner_a")));

				}
			}
		}
		c.close();
		database.close();
		return the;
	}
	
	/**
	 * 删除数据库的原有的数据
	 */
	public void deleteDefaultValues(){
		// Each database method opens and closes its own connection, so no handle stays open
		// between clicks.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		String sql = "delete from thermal";
		database.execSQL(sql);
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}
	
	/**
	 * 注入默认值到数据库中
	 * @param the
	 * 		用户输入的各个数据封装的JAVABEAN对像
	 */
	public void insertDefaultValues(ThemalVia the){
		database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
		database.beginTransaction();
		// Twelve placeholders in column order. The inputs are stored as the typed strings and the
		// spinners as position ints.
		String sql = "insert into thermal" +
				"(the_nrvia,the_d,the_tvia,the_h,the_t,the_a," +
				"the_kl,spinner_d,spinner_tvia,spinner_h,spinner_t,spinner_a)" +
				" values(?,?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new Object[] { the.getThe_nrvia(), the.getThe_d(), the.getThe_tvia(), 
				the.getThe_h(), the.getThe_t(), the.getThe_a(),
				the.getThe_kl(),the.getSpinner_d(),the.getSpinner_tvia(),
				the.getSpinner_h(),the.getSpinner_t(),the.getSpinner_a()});
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
	}
	
	/**
	 * 拷贝数据库到使用的位置
	 */
	public void copyDatabase(){
		try {
 			DATABASEFN = databasepath+databasefn;
 			File datdir = new File(databasepath);
 			// mkdir creates only the last folder, so the parent folders must already exist.
 			if (!datdir.exists()){
 				datdir.mkdir();
 			}
 	 		// The copy runs only when the file is missing, in 8132-byte chunks until read returns
 	 		// -1.
 	 		if (!new File(DATABASEFN).exists()){
 	 			is = getResources().openRawResource(R.raw.appcache);
 				out = new FileOutputStream(DATABASEFN);
 				byte[] buffer = new byte[8132];
 				int count = 0; 					
 				while ((count = is.read(buffer)) != -1){
 					out.write(buffer, 0, count);
 				}
 				out.close();
 				is.close();
 	 		}
 	 	}catch(Exception e){
 	 		e.printStackTrace();
 	 		// 复制失败：关闭流并删除不完整的文件，下次启动时重新复制
 	 		try {
 	 			// The streams are fields, so a close here can reach a stream from an earlier copy
 	 			// in this activity, and the null checks cover the case where none was opened.
 	 			if (is != null) is.close();
 	 			if (out != null) out.close();
 	 		} catch (Exception e1) {
 	 			e1.printStackTrace();
 	 		}
 	 		new File(DATABASEFN).delete();
 	 	}
	}
}
