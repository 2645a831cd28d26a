/*
 * Settings screen that toggles SMS alerts, binds a phone, shares the app and opens the feedback,
 * help and login screens. The cached "phoneSwitch" preference drives both the switch button's
 * background and strType, which is sent as "Type" when toggling. A switch of "1" maps to Type "2"
 * and "0" maps to "1". Preferences are re-read in onResume and in the SMS handler, because values
 * cached in onCreate may be out of date after other screens run.
 */
package com.evvinor.jcbd.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.setPhoneViewUtil;

import java.util.HashMap;
import java.util.Map;

public class M04_IndexActivity extends MyExitActivity {
	private Button btn_switch2;
	/**
	 * Starts as "1" and keeps its last value when phoneSwitch is neither "1" nor "0", for example
	 * when it is empty.
	 */
	private String strType = "1";

	private SharedPreferences sp;
	private String strPlateNumber;// 缓存车牌号
	private String strUserPhone;// 缓存手机号
	private String strPhoneSwitch;// 缓存手机开关

	private Map<String, String> map;
	private String strSms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m04_index);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		strPlateNumber = sp.getString("PlateNumber", "");
		strPhoneSwitch = sp.getString("phoneSwitch", "");
		strUserPhone = sp.getString("UserPhone", "");

		btn_switch2 = (Button) findViewById(R.id.btn_switch2);
		if (strPhoneSwitch.equals("1")) {
			btn_switch2.setBackgroundResource(R.drawable.btn_shezhi_open);
		} else {
			btn_switch2.setBackgroundResource(R.drawable.btn_dqtx_close);
		}
		if (strPhoneSwitch.equals("1")) {
			strType = "2";
		} else if (strPhoneSwitch.equals("0")) {
			strType = "1";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. A result code of 1 from any child screen shows
		// the on image without touching the preferences.
		switch (resultCode) {
		case 1:
			btn_switch2.setBackgroundResource(R.drawable.btn_shezhi_open);
			break;
		default:
			break;
		}
	}

	public void btn_tuisong_setup(View view)// 推送设置
	{

	}

	public void btn_duanxin_setup(View view)// 短信设置
	{

		strPhoneSwitch = sp.getString("phoneSwitch", "");
		strUserPhone = sp.getString("UserPhone", "");

		// With no cached phone the toggle cannot be sent, so the binding screen is opened for a
		// result with request code 0 instead.
		if (strUserPhone.equals(""))// 缓存为空
		{
			Intent intent = new Intent(M04_IndexActivity.this,
					s01_phoneSwitch_Activity.class);
			startActivityForResult(intent, 0);
		} else {
			if (strPhoneSwitch.equals("1")) {
				strType = "2";
			} else if (strPhoneSwitch.equals("0")) {
				strType = "1";
			}
			// A fresh map is built on each click, with an empty VerificationCode. setPhoneViewUtil
			// also receives strType and the switch button itself.
			map = new HashMap<String, String>();
			map.put("PlateNumber", strPlateNumber);
			map.put("UserPhone", strUserPhone);
			map.put("VerificationCode", "");
			map.put("Type", strType);

			setPhoneViewUtil spvu = new setPhoneViewUtil();
			spvu.Init(M04_IndexActivity.this, map,
					"http://api.example/teleapi/smsSend.php", strType, btn_switch2);
		}

	}

	public void btn_setPhone_onclick(View view) // 设置手机号
	{
		Intent intent = new Intent(M04_IndexActivity.this,
				s01_phoneSwitch_Activity.class);
		startActivity(intent);

	}

	public void btn_fenxiang_onclick(View view) {
		// 通过系统分享选择器分享文本
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT,
				"平安驾车宝典为爱车保驾护航，快去安卓市场搜索“平安驾车宝典”下载体验吧");
		it.putExtra(Intent.EXTRA_SUBJECT, "");
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "请选择分享方式"));
	}

	public void btn_yjfk_onclick(View view) {
		Intent intent = new Intent(M04_IndexActivity.this,
				s01_yjfk_Activity.class);
		startActivity(intent);
	}

	public void btn_help_onclick(View view) {
		Intent intent = new Intent(M04_IndexActivity.this,
				WelcomeActivity.class);
		startActivity(intent);
	}

	public void btn_relogin_onclick(View view) {
		// Only the positive button leads to goLogin; the negative button just closes the dialog.
		new AlertDialog.Builder(this).setMessage("确定注销当前帐号吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goLogin();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Starts the login screen on top; this screen is not finished here.
	 */
	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {

		// Refreshes the switch and plate values so that strType and the button image match what
		// other screens may have written while this one was hidden.
		strPhoneSwitch = sp.getString("phoneSwitch", "");
		strPlateNumber = sp.getString("PlateNumber", "");

		if (strPhoneSwitch.equals("1")) {
			strType = "2";
		} else if (strPhoneSwitch.equals("0")) {
			strType = "1";
		}
		if (strPhoneSwitch.equals("1")) {
			btn_switch2.setBackgroundResource(R.drawable.btn_shezhi_open);
		} else {
			btn_switch2.setBackgroundResource(R.drawable.btn_dqtx_close);
		}

		super.onResume();
	}
}
