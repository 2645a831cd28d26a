/*
 * Lists eight hotlines, and each button asks for confirmation before dialling its number with
 * ACTION_CALL. The text shown on screen (phone1–phone8) and the value dialled (phone_1–phone_8)
 * are kept in separate fields, so the two can differ. All buttons go through the shared call
 * method, which builds the confirmation dialog.
 */
package com.evvinor.jcbd.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;

public class I07_CPZXActivity extends MyExitActivity {
	/**
	 * Display text only; the 转 parts appear on screen but never reach the dialler.
	 */
	private String phone1 = "95511转4转2", phone2 = "95511转4转3", phone3 = "95511转3", phone4 = "95511转2", phone5 = "95511转7", phone6 = "95511转8", phone7 = "4008206655", phone8 = "95511转9";
	/**
	 * These values go into both the tel: URI and the dialog text. Editing a label above does not
	 * change what is dialled.
	 */
	private String phone_1 = "95511-4-2", phone_2 = "95511", phone_3 = "95511", phone_4 = "95511", phone_5 = "95511", phone_6 = "95511",
			phone_7 = "4008206655", phone_8 = "95511";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i07_cpzx);
		// The TextView for each index N receives phoneN, matching the button that dials phone_N.
		TextView tv_num1 = (TextView) findViewById(R.id.tv_num1), tv_num2 = (TextView) findViewById(R.id.tv_num2), tv_num3 = (TextView) findViewById(R.id.tv_num3), tv_num4 = (TextView) findViewById(R.id.tv_num4), tv_num5 = (TextView) findViewById(R.id.tv_num5), tv_num6 = (TextView) findViewById(R.id.tv_num6), tv_num7 = (TextView) findViewById(R.id.tv_num7), tv_num8 = (TextView) findViewById(R.id.tv_num8);
		tv_num1.setText(phone1);
		tv_num2.setText(phone2);
		tv_num3.setText(phone3);
		tv_num4.setText(phone4);
		tv_num5.setText(phone5);
		tv_num6.setText(phone6);
		tv_num7.setText(phone7);
		tv_num8.setText(phone8);
	}

	/**
	 * 平安车险
	 * 
	 * @param view
	 */
	public void btn_cpzx1_onclick(View view) {
		call("平安车险", phone_1);
	}

	/**
	 * 平安寿险
	 * 
	 * @param view
	 */
	public void btn_cpzx2_onclick(View view) {
		call("平安寿险", phone_2);
	}

	/**
	 * 平安银行
	 * 
	 * @param view
	 */
	public void btn_cpzx3_onclick(View view) {
		call("平安银行", phone_3);
	}

	/**
	 * 平安信用卡
	 * 
	 * @param view
	 */
	public void btn_cpzx4_onclick(View view) {
		call("平安信用卡", phone_4);
	}

	/**
	 * 平安健康险
	 * 
	 * @param view
	 */
	public void btn_cpzx5_onclick(View view) {
		call("平安健康险", phone_5);
	}

	/**
	 * 平安证券
	 * 
	 * @param view
	 */
	public void btn_cpzx6_onclick(View view) {
		call("平安证券", phone_6);
	}

	/**
	 * 平安信托
	 * 
	 * @param view
	 */
	public void btn_cpzx7_onclick(View view) {
		call("平安信托", phone_7);
	}

	/**
	 * 车险报案
	 * 
	 * @param view
	 */
	public void btn_cpzx8_onclick(View view) {
		call("车险报案", phone_8);
	}

	private void call(String name, final String phone) {
		// The dialog shows the line name and the value to be dialled. phone is final so the
		// anonymous listener can capture it. The negative button's null listener only closes the
		// dialog.
		new AlertDialog.Builder(this).setMessage("确定拨打\n" + name + "电话(" + phone + ")吗?").setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials at once, without opening the dialler, and needs the CALL_PHONE
				// permission. Without it, startActivity throws a SecurityException.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			}
		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void btn_return_onclick(View view) {
		finish();
	}
}
