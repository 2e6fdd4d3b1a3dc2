/*
 * Hosts two calculator screens as tabs, switched by a bottom radio group, next to a button that
 * opens a tools screen. onCreate starts an update check, builds both tabs and sizes the bottom bar
 * from the screen width. When the root layout shrinks by more than the status-bar height, a
 * message to InputHandler hides the bar, and it reappears on any other resize. Back must be
 * pressed twice within two seconds to exit.
 */
package com.gardevex.pcbthermalcalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.gardevex.pcbthermalcalculator.newedition.UpdateActivity;

public class MainTabActivity extends TabActivity implements View.OnClickListener{
	private TabHost tabHost;
	private RadioButton radio_thermalvia;
	private RadioButton radio_heatsinktemp;
	public RadioGroup radioGroup;
	public Button main_more_bt;
	private DisplayMetrics dm;
	UpdateActivity update;
	int top;
	private long exitTime = 0;
	private static final int MSG_RESIZE = 1;
	private static final int HEIGHT_THREADHOLD=30;
	private static final int BIGGER=1;
	private static final int SMALLER=2;
	/**
	 * Bound to the thread that creates the activity, so resize messages are handled on the UI
	 * thread after the current callback returns.
	 */
	private InputHandler mHandler=new InputHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_main);
		
		update=new UpdateActivity(this, 0);//检测程序更新
		update.onCheck();
		//导热过孔、散热器温度
		tabHost=getTabHost();
		Intent thermalViaIntent=new Intent(this, ThermalViaActivity.class);
		// Tab tags here must match the strings used in checkedChangeListener, or radio selection
		// will not switch tabs.
		TabHost.TabSpec spec=tabHost.newTabSpec("thermalvia").setIndicator("导热通孔").setContent(thermalViaIntent);
		tabHost.addTab(spec);
		
		Intent heatsinkTempIntent=new Intent(this,HeatsinktempActivity.class);
		spec=tabHost.newTabSpec("heatsinktemp").setIndicator("散热器温度").setContent(heatsinkTempIntent);
		tabHost.addTab(spec);
		
		radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Must run before any resize callback, because it sets top, the threshold OnResize
		// compares against.
		updateTab(tabHost);
		((ResizeLayout)findViewById(R.id.main_frame)).setOnResizeListener(new ResizeLayout.OnResizeListener() {

			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change=BIGGER;
				// A height loss larger than the status bar counts as SMALLER, e.g. oldh 1800, h
				// 1000, top 72 gives 800 > 72. Growth or a small loss stays BIGGER.
				if(oldh-h>top){
					change=SMALLER;
				}
				Message msg=new Message();
				msg.what=MSG_RESIZE;
				msg.arg1=change;
				mHandler.sendMessage(msg);
			}
		});
	}
	private RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId){
			case R.id.radio_thermalvia:
				tabHost.setCurrentTabByTag("thermalvia");
				break;
			case R.id.radio_heatsinktemp:
				tabHost.setCurrentTabByTag("heatsinktemp");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sizes the bar from the screen width: at 1080 px each radio button is 540 x 183 (540*122/360)
	 * and the more button is 237 x 232 (1080*22/100, then 237*153/156), with integer division
	 * truncating.
	 */
	private void updateTab(TabHost tabHost){
		radio_thermalvia=(RadioButton)findViewById(R.id.radio_thermalvia);
		radio_heatsinktemp=(RadioButton)findViewById(R.id.radio_heatsinktemp);
		main_more_bt=(Button)findViewById(R.id.main_more_bt);
		LinearLayout.LayoutParams vaparams,hsparams,moreparams;
		vaparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		moreparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored for the resize listener, and can be 0 if both lookups in getStatusHeight fail.
		top=getStatusHeight(MainTabActivity.this);
		
		vaparams.width=dm.widthPixels/2;
		vaparams.height=vaparams.width*122/360;
		
		moreparams.width=dm.widthPixels*22/100;
		moreparams.height=moreparams.width*153/156;
		
		// Both radio buttons share one LayoutParams object, so changing one changes the other.
		hsparams=vaparams;
		radio_thermalvia.setLayoutParams(vaparams);
		radio_heatsinktemp.setLayoutParams(hsparams);
		main_more_bt.setLayoutParams(moreparams);
		main_more_bt.setOnClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.app_exit, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		int item_id=item.getItemId();
		switch(item_id){
			case R.id.exit:
				finish();
				break;
			default:
				break;
		}
		// Reports every item as handled, even unknown ids.
		return true;
	
	}
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is always consumed, including key-up and repeats. Only the first key-down calls
		// exitApp. Other keys go to the default dispatch.
		boolean flag=true;
        int keyCode = event.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {            
                exitApp();
                flag=true;
            }
        } else {
              flag= super.dispatchKeyEvent(event);
        }
        return flag;

    }
    private void exitApp() {
        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.main_more_bt:		
			intent=new Intent(this,ToolsActivity.class);
			startActivity(intent);
			// Must follow startActivity to apply the slide-up animation to this transition.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}
	public static int getStatusHeight(Activity activity) {
        int statusHeight = 0;
        Rect localRect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        // The visible frame's top edge is the status-bar height once the window is laid out. It is
        // 0 before then, which triggers the fallback.
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            Class<?> localClass;
            try {
                // Reads the platform's internal status_bar_height resource id by reflection. Any
                // failure is swallowed and leaves 0.
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass
                        .getField("status_bar_height").get(localObject)
                        .toString());
                statusHeight = activity.getResources()
                        .getDimensionPixelSize(statusBarHeightId);
            } catch (Exception e) {
            }
        }
        return statusHeight;
    }
	
	/**
	 * Non-static so it can reach the activity's views. It shows or hides the radio group and the
	 * more button together.
	 */
	class InputHandler extends Handler{
	   @Override
	   public void handleMessage(Message msg) {
		   switch (msg.what) {
		   	case MSG_RESIZE:
		   		if (msg.arg1==BIGGER) {
		   			radioGroup.setVisibility(View.VISIBLE);
		   			findViewById(R.id.main_more_bt).setVisibility(View.VISIBLE);
				}
				else {
					radioGroup.setVisibility(View.GONE);
					findViewById(R.id.main_more_bt).setVisibility(View.GONE);
				}
		   		break;
		   	default:
		   		break;
			}
		   super.handleMessage(msg);
	   }
	}

}
