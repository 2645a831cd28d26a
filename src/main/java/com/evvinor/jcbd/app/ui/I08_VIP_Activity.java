/*
 * Picks which VIP content to show from the cached UserType and loginType, then loads the bundled
 * vip.html page into a WebView. The WebView has JavaScript enabled and exposes this activity to
 * the page as "MainActivity". Each benefit button opens I08_VIP_Info_Activity with a "type" extra
 * of "1", "2" or "3", which that screen uses to choose its title and content.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;

import java.util.HashMap;
import java.util.Map;

public class I08_VIP_Activity extends MyExitActivity {
	private static final String TAG = "MainActivity";
	private String strUserType, strloginType;
	private SharedPreferences sp;
	private Button btn_vip3;
	private WebView webView;
	private Map<String, String> map = new HashMap<String, String>();
	private TextView tv_msg;
	private LinearLayout ll_vip3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i08_vip);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		strUserType = sp.getString("UserType", "");
		strloginType = sp.getString("loginType", "");
		webView = (WebView) findViewById(R.id.webView);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		ll_vip3 = (LinearLayout) findViewById(R.id.ll_vip3);
		btn_vip3 = (Button) findViewById(R.id.btn_vip3);
		// A "general" login falls into this branch even with UserType 2 or 3. A value that matches
		// no branch, such as an empty one, leaves the layout's default visibility.
		if (strUserType.equals("1") || strUserType.equals("0")
				|| strloginType.equals("general")) {
			webView.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			ll_vip3.setVisibility(View.GONE);
		} else if (strUserType.equals("2")) {
			webView.setVisibility(View.VISIBLE);
			tv_msg.setVisibility(View.GONE);
			ll_vip3.setVisibility(View.VISIBLE);
			btn_vip3.setVisibility(View.GONE);
		} else if (strUserType.equals("3")) {
			webView.setVisibility(View.VISIBLE);
			tv_msg.setVisibility(View.GONE);
			ll_vip3.setVisibility(View.VISIBLE);
			btn_vip3.setVisibility(View.VISIBLE);
		}
		// The page is set up and loaded in every case, even when the WebView is hidden.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.addJavascriptInterface(this, "MainActivity");
		webView.loadUrl("file:///android_asset/vip.html");// 加载assets中的界面
	}

	/**
	 * 生日关怀
	 * 
	 * @param view
	 */
	public void btn_vip1_onclick(View view) {
		Intent intent = new Intent(this, I08_VIP_Info_Activity.class);
		Bundle b = new Bundle();
		// The receiving screen treats type "1" as the birthday benefit, and it is the only type
		// that screen can submit.
		b.putString("type", "1");
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 养生礼包
	 * 
	 * @param view
	 */
	public void btn_vip2_onclick(View view) {
		Intent intent = new Intent(this, I08_VIP_Info_Activity.class);
		Bundle b = new Bundle();
		b.putString("type", "2");
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 健康体检
	 * 
	 * @param view
	 */
	public void btn_vip3_onclick(View view) {
		Intent intent = new Intent(this, I08_VIP_Info_Activity.class);
		Bundle b = new Bundle();
		b.putString("type", "3");
		intent.putExtras(b);
		startActivity(intent);
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
