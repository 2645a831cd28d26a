/*
 * Turns SMS notifications on or off with one server call behind a modal progress dialog. Init
 * opens the dialog, then a worker thread posts the reply to a main-thread handler, which parses
 * the state and passes it to SetUI. SetUI saves the new setting under phoneSwitch in the config
 * preferences, changes the button background and dismisses the dialog on every reply path.
 */
package com.evvinor.jcbd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class setPhoneViewUtil {

	private Handler handler;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@SuppressLint("HandlerLeak")
	public void Init(final Activity context,final Map<String, String> map,final String url,final String strType,final Button btn_switch2) {

		// The preferences and editor are opened before the request so that SetUI can write through
		// editor later.
		sp= context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		
		progressDialog = ProgressDialog.show(context, "请稍等...", "处理中...", true);

		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 信息交流

				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");			
					
					Log.v("123","短信开通接口返回:"+resultStr);
					
					if (resultStr == null || resultStr.contains("error")
							|| resultStr.equals("")) {
						Toast.makeText(context, "接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG)
								.show();
						progressDialog.dismiss();
					} else {
						// A reply of [] is treated like state "0", so the user sees the failure
						// toast and the dialog closes.
						if (resultStr.equals("[]") || resultStr.equals("")) {
							SetUI("0",strType,context,btn_switch2);
						} else {
							Gson gson = new Gson();
							LoginInfo info = gson.fromJson(resultStr,
									LoginInfo.class);

							String strResult = info.getState();
							SetUI(strResult,strType,context,btn_switch2);
						}
					}
					break;

				}
			}

		};

		new Thread(new Runnable() {
			public void run() {
				Log.v("123","短信开通接口&参数："+url+"|"+map.toString());
				postUrl(map, url, 0,context);
			}
		}).start();

	}

	private void postUrl(Map<String, String> map,String url,int GetType,Activity context) {
		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context,url, map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void SetUI(String res,String strType,final Activity context,Button btn_switch2) {

		if (res.equals("1")) {
			// strType "2" means switch off and stores phoneSwitch "0"; any other strType stores
			// "1" and shows the open-state background.
			if(strType.equals("2"))
			{
				
				editor.putString("phoneSwitch", "0");
				// commit writes synchronously on the main thread before the toast appears.
				editor.commit();
				
				Toast.makeText(context, "已关闭短信通知", Toast.LENGTH_SHORT).show();
				btn_switch2.setBackgroundResource(R.drawable.btn_dqtx_close);
				progressDialog.dismiss();
			}
			else
			{
				editor.putString("phoneSwitch", "1");
				editor.commit();
				
				Toast.makeText(context, "已开通短信通知", Toast.LENGTH_SHORT).show();
				btn_switch2.setBackgroundResource(R.drawable.btn_shezhi_open);
				progressDialog.dismiss();
			}
			
		} else {
			// Any state other than "1" changes neither the stored setting nor the button.
			Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}

}
