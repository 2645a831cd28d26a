/*
 * Checks the server for a newer app version and decides where the user goes next. A worker thread
 * fetches the reply and posts it to a main-thread handler. A failed or [] reply opens
 * LoginActivity; otherwise the version and download path are parsed and passed to SetUI. SetUI
 * compares the installed versionCode with the server number and either offers the download or
 * moves on to login, finishing the calling activity on every route.
 */
package com.evvinor.jcbd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.ui.LoginActivity;
import com.evvinor.jcbd.pojo.UpdateInfo;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class updateViewUtil {

	private Handler handler;

	@SuppressLint("HandlerLeak")
	public void Init(final Activity context,final Map<String, String> map,final String url) {

		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 信息交流

				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");
					// A failed check does not block the user: it still goes on to LoginActivity
					// and closes this screen.
					if (resultStr == null || resultStr.contains("error")|| resultStr.equals("")) {
						Toast.makeText(context,"接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        context.finish();
					} else {
						if (resultStr.equals("[]") || resultStr.equals("")) {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
							context.finish();
						} else {
							Gson gson = new Gson();
							UpdateInfo info = gson.fromJson(resultStr,UpdateInfo.class);

							String strVersion = info.getVersion();
							String strUrlpath = info.getUrlpath();
							
							SetUI(strVersion,strUrlpath,context);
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

	private void SetUI(String strVersion,final String strUrlpath,final Activity context) {

		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int packageVersionCode = 0;
		try {
			packageVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The server version is an integer string compared with versionCode, e.g. installed 5 with
		// server "6" shows the dialog, while "5" goes straight to login.
		if(packageVersionCode < Integer.parseInt(strVersion))
		{
			new AlertDialog.Builder(context).setMessage("有最新版本,是否进行更新下载？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the download path in whatever app handles ACTION_VIEW for that URI,
					// then closes this screen.
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrlpath));
					context.startActivity(it); //启动浏览器 
					context.finish();
				}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining the update broadcasts the action myexit and finishes; it
							// does not go on to login.
							Intent intent = new Intent();
							intent.setAction("myexit");
							context.sendBroadcast(intent);
							context.finish();
						}
					}).create().show();
		}
		else
		{
			Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            context.finish();
		}
		
	}

}
