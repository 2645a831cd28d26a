/*
 * Feedback form that posts the typed content and phone, plus the cached plate number, from a
 * worker thread. The reply returns to the UI thread through a Handler, which parses it with Gson
 * into LoginInfo and uses its state to pick a toast. A cached "UserPhone" pre-fills and locks the
 * phone field. A progress dialog stays up from submit until the reply is handled.
 */
package com.evvinor.jcbd.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class s01_yjfk_Activity extends MyExitActivity {
	private EditText et_Content;
	private EditText et_UserPhone;
	private String str_Content;
	private String str_UserPhone;
	private String str_PlateNumber;
	private Map<String, String> map;
	private TextView tv_title;
	public final int GETDATA = 0;
	private Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s01_yjfk);
		et_Content = (EditText) findViewById(R.id.et_Content);
		et_UserPhone = (EditText) findViewById(R.id.et_UserPhone);
		SharedPreferences sp = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String strPassword = sp.getString("UserPhone", "");
		// The phone field is filled and locked only when a UserPhone value is cached. SetUI later
		// clears the field only if it stayed editable.
		if (!strPassword.equals("")) {
			et_UserPhone.setText(strPassword);
			et_UserPhone.setEnabled(false);
		}

	}

	public void btn_return_onclick(View view) {
		this.finish();
	}

	public void btn_submit_onclick(View view) {
		initData();

	}

	private void initData() {

		progressDialog = ProgressDialog.show(s01_yjfk_Activity.this,
				"请稍等...", "提交中...", true);

		// Created here on the UI thread, before the worker starts, because postUrl sends to this
		// field. Each submit replaces the previous handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					Bundle bundle = msg.getData();
					String resultStr = bundle.getString("html");
					// A null, empty, "[]" or error-containing reply only dismisses the dialog,
					// with no toast and no form reset.
					if (resultStr == null || resultStr.contains("error")
							|| resultStr.equals("") || resultStr.equals("[]")
							|| resultStr.equals("")) {
						progressDialog.dismiss();
						break;
					}
					Gson gson = new Gson();
					LoginInfo info = gson.fromJson(resultStr, LoginInfo.class);
					String ss = info.getState();
					SetUI(ss);
				}
					break;
				}
			}
		};

		str_Content = et_Content.getText().toString();
		str_UserPhone = et_UserPhone.getText().toString();
		SharedPreferences sp = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		str_PlateNumber = sp.getString("PlateNumber", "");

		map = new HashMap<String, String>();
		map.put("Content", str_Content);
		map.put("UserPhone", str_UserPhone);
		map.put("PlateNumber", str_PlateNumber);

		// The network call runs off the UI thread. The map is fully built before the thread starts
		// and is then read only by that thread.
		new Thread(new Runnable() {
			public void run() {
				postUrl(map,
						"http://api.example/teleapi/feedback.php", GETDATA,
						s01_yjfk_Activity.this);
			}
		}).start();

	}

	private void postUrl(Map<String, String> map, String url, final int GetType,
			Activity context) {
		AppContext jsonUtil = new AppContext();
		// Runs on the worker thread. Whatever comes back, even null, is always sent with what = 1,
		// the only case the handler acts on.
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,
				map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void SetUI(String res) {

		// State "1" means accepted, "2" means the daily limit of three submissions was reached,
		// and anything else is a failure. The form is reset, the dialog dismissed and result code
		// 0 set in all three cases.
		if (res.equals("1")) {
			Toast.makeText(s01_yjfk_Activity.this, "我们已收到您的反馈，感谢您对平安的支持",
					Toast.LENGTH_SHORT).show();
		} else if(res.equals("2")){
			Toast.makeText(s01_yjfk_Activity.this, "您今天已经提交过3次反馈了，明天再来吧",
					Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(s01_yjfk_Activity.this, "反馈提交失败",
					Toast.LENGTH_SHORT).show();
		}
				
		et_Content.setText("");
		if (et_UserPhone.isEnabled())
			et_UserPhone.setText("");
		progressDialog.dismiss();
		s01_yjfk_Activity.this.setResult(0);
	}
}
