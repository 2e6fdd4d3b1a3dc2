/*
 * Feedback screen: the user types a suggestion and an optional contact, and submit sends them with
 * the device ID to the server. onClick checks the network and that content is not empty on the UI
 * thread, then posts the form on a new thread. submitted carries the result back to the UI thread.
 */
package com.gardevex.pcbthermalcalculator;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevex.pcbthermalcalculator.newedition.MyHttpClient;
import com.gardevex.pcbthermalcalculator.newedition.NetworkDetector;
import com.gardevex.pcbthermalcalculator.superclass.SuperclassActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 * 
 */
public class SuggestActivity extends SuperclassActivity implements
		View.OnClickListener {

	private Button return_bt,submitButton;						// 返回按钮
	private TextView twotitle_tv;						// 顶部标题显示
	private EditText suggestInput,contactInput;	
	/**
	 * Server endpoint that receives the form fields imei, content and contact.
	 */
	private String URL = "http://www.thermalapp.example//pcb/android/sys/index.php/Index/addSuggestion";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_suggest);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		return_bt = (Button) findViewById(R.id.return_bt);
		submitButton = (Button)findViewById(R.id.submitButton);
		twotitle_tv = (TextView) findViewById(R.id.twotitle_tv);
		suggestInput = (EditText)findViewById(R.id.suggestInput);
		contactInput = (EditText)findViewById(R.id.contactInput);
		twotitle_tv.setText("意见反馈"); 
		
		//添加点击事件
		return_bt.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	// 当侦听到触屏动作的处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_bt:
			finish();
			break;
			
			
		case R.id.submitButton:
			//首先检查网络
			if(!testNetWork()){
				Toast.makeText(getApplicationContext(), "网络连接失败 请检查您的网络", Toast.LENGTH_SHORT).show();
				break;
			}
			// Read on the UI thread and captured as finals for the worker thread; contact may be
			// empty, only content is required.
			final String content = suggestInput.getText().toString();
			final String contact = contactInput.getText().toString();
			if(content.length()==0){
				Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The device ID from the telephony service is sent as the imei field.
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			final String imei = tm.getDeviceId();
			//发送post请求（在后台线程）
			new Thread() {
				@Override
				public void run() {
					try 
					{
						// Passes 5000 and 5500 to the shared client factory, larger than the
						// splash screen's 2000 and 3000.
						HttpClient httpClient = MyHttpClient.getHttpClient(5000, 5500);
						HttpPost httpPost = new HttpPost(URL);
						// 创建名值对 
						List<NameValuePair> params = new ArrayList<NameValuePair>();   
		                params.add(new BasicNameValuePair("imei", imei));   
		                params.add(new BasicNameValuePair("content",content)); 
		                params.add(new BasicNameValuePair("contact",contact));
		                // The form body is encoded as UTF-8 so Chinese text reaches the server
		                // intact.
		                HttpEntity entity = 
		                		new UrlEncodedFormEntity(params, "UTF-8");   
		                // 发送请求  
		                httpPost.setEntity(entity);  
		                // Only a 200 answer counts as sent; then the inputs are cleared.
		                HttpResponse response = httpClient.execute(httpPost);
		                submitted(response.getStatusLine().getStatusCode() == 200);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						// Each exception path reports false, so a toast appears whichever way the
						// request fails.
						submitted(false);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						submitted(false);
					} catch (Exception e) {
						e.printStackTrace();
						submitted(false);
					}
				}
			}.start();
			break;

		default:
			break;
		}
	}

	/**
	 * 在主线程提示提交结果，成功时清空输入，失败时保留
	 */
	private void submitted(final boolean ok) {
		// Called from the worker thread, while toasts and text changes must run on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SuggestActivity.this, ok ? "提交成功" : "提交失败", Toast.LENGTH_SHORT).show();
				if (ok) {
					suggestInput.setText("");
					contactInput.setText("");
				}
			}
		});
	}

	/**
	 * 检查网络
	 */
	private boolean testNetWork() {
		// Delegates to NetworkDetector for this activity.
		return NetworkDetector.detect(this);
	}

}
