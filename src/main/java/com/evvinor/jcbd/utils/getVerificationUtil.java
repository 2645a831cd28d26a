/*
 * Requests a verification code in the background and locks the given button behind a one-minute
 * countdown. Init starts the timer, builds a Handler, then starts a worker thread whose postUrl
 * sends the reply back as message 1. The handler parses the reply's state and shows a toast on
 * failure. The countdown runs whatever the outcome of the request.
 */
package com.evvinor.jcbd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class getVerificationUtil {

	private Button btn_VerificationCode;
	private Handler handler;
	private TimeCount time;

	@SuppressLint("HandlerLeak")
	public void Init(final Activity context,final Map<String, String> map,final String url,Button btn_VerificationCode) {

		this.btn_VerificationCode=btn_VerificationCode;

		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();

		// Bound to the calling thread's Looper, so Init must run on the UI thread; it is assigned
		// before the worker starts because postUrl sends to it.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 信息交流

				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");
					if (resultStr == null || resultStr.contains("error")|| resultStr.equals("")) {
						Toast.makeText(context,"接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG).show();
					} else {
						// A reply of [] is ignored with no message.
						if (resultStr.equals("[]") || resultStr.equals("")) {

						} else {
							Gson gson = new Gson();
							LoginInfo info = gson.fromJson(resultStr,LoginInfo.class);

							String strResult = info.getState();

							SetUI(strResult,context);
						}
					}
					break;

				}
			}

		};

		new Thread(new Runnable() {
			public void run() {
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

	private void SetUI(String res, Activity context) {
		// Only state "1" counts as sent, and success shows nothing.
		if (!res.equals("1")) {
			Toast.makeText(context, "验证码发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {// 计时完毕
			btn_VerificationCode.setText("重新获取验证码");
			btn_VerificationCode.setClickable(true);
		}

		public void onTick(long millisUntilFinished) {// 计时过程
			// Disabled again on every tick; the label uses whole seconds, e.g. 42500 ms left shows
			// 42.
			btn_VerificationCode.setClickable(false);
			btn_VerificationCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

}
