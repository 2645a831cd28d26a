/*
 * Init is the only entry point. It shows a blocking progress dialog, posts map to url on a new
 * thread and reads the answer in a Handler, which dismisses the dialog first in every branch. The
 * answer is parsed as LoginInfo only after it passes the null, empty, [] and error checks.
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
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.Map;

/**
 * Signs the plate up for birthday care (smsSend.php Type 3). On success the code row hides and
 * the phone stays, kept in prefs when none was.
 */
@SuppressLint("HandlerLeak")
public class addBirthdayViewUtil {

	private ProgressDialog progressDialog;
	private Handler handler;

	public void Init(final Activity context, final Map<String, String> map, final String url,
			final String strUserPhone, final RelativeLayout rl_input_VerificationCode,
			final EditText et_UserPhone, final EditText et_VerificationCode) {
		progressDialog = ProgressDialog.show(context, "请稍等...", "提交中...", true);
		// Assigned before the thread starts, so the worker's sendMessage never meets a null
		// handler; Init must run on a thread with a Looper, since the views below are touched from
		// here.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				String resultStr = msg.getData().getString("html");
				// "[]" counts as no answer, because an empty JSON array has no State to read.
				if (resultStr == null || resultStr.contains("error") || resultStr.equals("") || resultStr.equals("[]")) {
					Toast.makeText(context, "接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG).show();
				} else if (new Gson().fromJson(resultStr, LoginInfo.class).getState().equals("1")) {
					SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
					// A phone that is already saved is kept; strUserPhone is written only when the
					// key is missing or empty.
					if (sp.getString("UserPhone", "").equals(""))
						sp.edit().putString("UserPhone", strUserPhone).commit();
					rl_input_VerificationCode.setVisibility(View.GONE);
					et_VerificationCode.setText("");
					et_UserPhone.setText(strUserPhone);
					// The field is locked with the number just signed up, so it cannot be edited
					// after success.
					et_UserPhone.setEnabled(false);
					Toast.makeText(context, "报名成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "报名失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				String res = new AppContext().CheckNetAndgetHttpJsonAndSaveSD(context, url, map, false);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("html", res);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
