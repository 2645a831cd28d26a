/*
 * Sends a request to change the phone number and applies the answer. Init opens a progress dialog,
 * creates the handler on the calling thread and starts postUrl on a worker thread, and postUrl
 * posts the raw response back. The handler reads the state field of a parsed LoginInfo. State "1"
 * saves UserPhone in the config preferences, sets result 1 and finishes the activity, while any
 * other state, "[]" included, shows a failure toast. The dialog is closed on both the failure and
 * the result paths.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class editPhoneViewUtil {

	private ProgressDialog progressDialog;
	 private SharedPreferences sp;
	 private SharedPreferences.Editor editor;
	private Handler handler;
	@SuppressLint("HandlerLeak")
	public void  Init(final Activity context,final Map<String, String> map,final String url,final String strUserPhone){
		 sp = context.getSharedPreferences("config",
	                Context.MODE_PRIVATE);
		 editor = sp.edit();
		
	        progressDialog = ProgressDialog.show(context, "请稍等...", "处理中...", true);
			 handler = new Handler() {  
		         public void handleMessage(Message msg) {  
		        	 switch (msg.what) {  
		             case 1: 
		                 String resultStr = msg.getData().getString("html");  
		     	    	// A null or empty response, or one containing "error", closes the dialog
		     	    	// with a toast and never reaches SetUI, so UserPhone stays unchanged.
		     	    	if (resultStr == null || resultStr.contains("error") || resultStr.equals("")){
		     	    		Toast.makeText(context, "接口访问失败，我们正在努力解决\n请稍后重试", Toast.LENGTH_LONG).show();
		     	    		progressDialog.dismiss();
		     				break;
		     			}      	    	 
		     			// A response of "[]" carries no state and is shown as a failure.
		     			if (!resultStr.equals("[]")&&!resultStr.equals("")) {
	     				Gson gson = new Gson();
	     				LoginInfo info = gson.fromJson(resultStr, LoginInfo.class);
						String strResult = info.getState();
						 SetUI(strResult,strUserPhone,context);
		     			} else {
		     				SetUI("0",strUserPhone,context);
		     			}
		        	 }   
		                 
		         }  
		         
		     };
			 new Thread(new Runnable() {  
		         public void run() { 
		        	 postUrl(map,url,0,context);
		         }  
		     }).start(); 
	  }

	/**
	 * Blocks on the request off the UI thread and hands the raw response, possibly empty, to the
	 * handler under "html".
	 */
	private void postUrl(Map<String, String> map, String url,
			int GetType,Activity context) {
		AppContext jsonUtil = new AppContext();
		String res =jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context,
				url, map,false);			
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html",
				res);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Only the state "1" counts as success. It commits the new phone number before setResult(1)
	 * and finish, so the caller finds the stored value when control returns.
	 */
	private void SetUI(String res,String strUserPhone,Activity context) {
		if(res.equals("1")){

    		editor = sp.edit();
			editor.putString("UserPhone", strUserPhone);
			editor.commit();
			
    		Toast.makeText(context, "手机号修改成功", Toast.LENGTH_SHORT).show();
    		progressDialog.dismiss();
    		context.setResult(1);
    		context.finish();
    	}
    	else{
    		Toast.makeText(context, "手机号修改失败", Toast.LENGTH_SHORT).show();
    		progressDialog.dismiss();
    	}
		
	}
}
