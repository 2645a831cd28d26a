/*
 * Init shows a progress dialog, posts map to url on a worker thread and reads the answer in a
 * Handler made on the calling thread, which must have a Looper. Null, empty, [] or
 * error-containing answers give a long toast and leave the screen open. State "1" is success; any
 * other State is a binding failure that also leaves the screen open.
 */
package com.evvinor.jcbd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.Map;

/**
 * Binds a phone to the plate (smsSend.php Type 0), which also turns SMS notices on; on success
 * the phone and the switch are kept and the screen answers 1.
 */
@SuppressLint("HandlerLeak")
public class addPhoneViewUtil {

	private ProgressDialog progressDialog;
	private Handler handler;

	public void Init(final Activity context, final Map<String, String> map, final String url,
			final String strUserPhone) {
		progressDialog = ProgressDialog.show(context, "请稍等...", "处理中...", true);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				String resultStr = msg.getData().getString("html");
				if (resultStr == null || resultStr.contains("error") || resultStr.equals("") || resultStr.equals("[]")) {
					Toast.makeText(context, "接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG).show();
				} else if (new Gson().fromJson(resultStr, LoginInfo.class).getState().equals("1")) {
					// Unlike the birthday sign-up, this always overwrites any saved phone, and
					// phoneSwitch is set to "1" in the same commit.
					context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
							.putString("UserPhone", strUserPhone).putString("phoneSwitch", "1").commit();
					Toast.makeText(context, "手机号绑定成功", Toast.LENGTH_SHORT).show();
					// Answers 1 rather than 0 before closing.
					context.setResult(1);
					context.finish();
				} else {
					Toast.makeText(context, "手机号绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread(new Runnable() {
			public void run() {
				// A null result from a failed or offline post still reaches the handler and ends
				// in the failure toast.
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
