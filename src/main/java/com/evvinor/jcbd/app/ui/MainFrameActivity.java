/*
 * Main tab frame built on ActivityGroup. Four child screens (M01 to M04) are started through the
 * LocalActivityManager, and their decor views are placed one at a time into the containerBody
 * layout. Each tab handler highlights its own ImageView drawable, resets the others, and calls
 * showView with index 0 to 3. Extras from the launching intent are read once in onCreate, and
 * WZZLTotal is forwarded to the first tab. The "loginType" preference decides the userType passed
 * to the first tab and whether the add button shows on the second tab.
 */
package com.evvinor.jcbd.app.ui;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvinor.jcbd.app.R;

@SuppressWarnings("deprecation")
public class MainFrameActivity extends ActivityGroup {
	private LinearLayout container;

	private ImageView btnModule1;
	private ImageView btnModule2;
	private ImageView btnModule3;
	private ImageView btnModule4;
	private String initIndex = "";
	private String userType;
	private String WZZLTotal;
	private SharedPreferences sp;
	private Button btn_add;
	private String strloginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainframe);

		container = (LinearLayout) findViewById(R.id.containerBody);
		btnModule1 = (ImageView) findViewById(R.id.btnModule1);
		btnModule2 = (ImageView) findViewById(R.id.btnModule2);
		btnModule3 = (ImageView) findViewById(R.id.btnModule3);
		btnModule4 = (ImageView) findViewById(R.id.btnModule4);
		Intent i = getIntent();
		if (!i.equals(null)) {
			Bundle b = i.getExtras();
			if (b != null) {

				// Each extra is copied only if present, so a missing key leaves the field at its
				// initial value: an empty string for initIndex and null for the other two.
				if (b.containsKey("userType"))
					userType = b.getString("userType");
				if (b.containsKey("WZZLTotal"))
					WZZLTotal = b.getString("WZZLTotal");
				if (b.containsKey("initIndex"))
					initIndex = b.getString("initIndex");
			}
		}
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		btn_add = (Button) findViewById(R.id.btn_add);
		showView(0);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Re-entering the running frame resets it to the first tab. The new intent's extras are
		// not read, so WZZLTotal keeps the value it got in onCreate.
		btnModule1.setImageResource(R.drawable.btn_main_01_click);
		btnModule2.setImageResource(R.drawable.btn_main_02);
		btnModule3.setImageResource(R.drawable.btn_main_03);
		btnModule4.setImageResource(R.drawable.btn_main_04);
		btn_add.setVisibility(View.GONE);
		showView(0);
	}

	/**
	 * flag is the tab index 0 to 3; any other value changes nothing. Each case first empties the
	 * container so only one child view is ever attached. It then starts the child under a fixed id
	 * (m01_index to m04_index) and adds that child's window decor view.
	 */
	public void showView(int flag) {
		switch (flag) {
		case 0:
			container.removeAllViews();
			strloginType = sp.getString("loginType", "");
			// loginType is re-read on every switch to tab 0. A value of "jcbd" yields userType
			// "jcbd"; anything else, including empty, yields "general".
			if (strloginType.equals("jcbd")) {
				container.addView(getLocalActivityManager()
						.startActivity(
								"m01_index",
								new Intent(MainFrameActivity.this,
										M01_IndexActivity.class)
										.putExtra("userType", "jcbd")
										.putExtra("WZZLTotal", WZZLTotal)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
			} else {
				container.addView(getLocalActivityManager()
						.startActivity(
								"m01_index",
								new Intent(MainFrameActivity.this,
										M01_IndexActivity.class)
										.putExtra("userType", "general")
										.putExtra("WZZLTotal", WZZLTotal)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
			}

			break;
		case 1:
			container.removeAllViews();
			container.addView(getLocalActivityManager()
					.startActivity(
							"m02_index",
							new Intent(MainFrameActivity.this,
									M02_IndexActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());

			break;
		case 2:
			container.removeAllViews();
			container.addView(getLocalActivityManager()
					.startActivity(
							"m03_index",
							new Intent(MainFrameActivity.this,
									M03_IndexActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());

			break;
		case 3:
			container.removeAllViews();
			container.addView(getLocalActivityManager()
					.startActivity(
							"m04_index",
							new Intent(MainFrameActivity.this,
									M04_IndexActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());

			break;

		default:
			break;

		}
	}

	public void main01_onclick(View view) {
		btnModule1.setImageResource(R.drawable.btn_main_01_click);
		btnModule2.setImageResource(R.drawable.btn_main_02);
		btnModule3.setImageResource(R.drawable.btn_main_03);
		btnModule4.setImageResource(R.drawable.btn_main_04);
		btn_add.setVisibility(View.GONE);
		showView(0);
	}

	public void main02_onclick(View view) {
		btnModule1.setImageResource(R.drawable.btn_main_01);
		btnModule2.setImageResource(R.drawable.btn_main_02_click);
		btnModule3.setImageResource(R.drawable.btn_main_03);
		btnModule4.setImageResource(R.drawable.btn_main_04);
		// The add button shows only on the vehicle tab, and only for a jcbd login.
		strloginType = sp.getString("loginType", "");
		if (strloginType.equals("jcbd")) {
			btn_add.setVisibility(View.VISIBLE);
		} else {
			btn_add.setVisibility(View.GONE);
		}
		showView(1);
	}

	public void main03_onclick(View view) {
		btnModule1.setImageResource(R.drawable.btn_main_01);
		btnModule2.setImageResource(R.drawable.btn_main_02);
		btnModule3.setImageResource(R.drawable.btn_main_03_click);
		btnModule4.setImageResource(R.drawable.btn_main_04);
		btn_add.setVisibility(View.GONE);
		showView(2);
	}

	public void main04_onclick(View view) {
		btnModule1.setImageResource(R.drawable.btn_main_01);
		btnModule2.setImageResource(R.drawable.btn_main_02);
		btnModule3.setImageResource(R.drawable.btn_main_03);
		btnModule4.setImageResource(R.drawable.btn_main_04_click);
		btn_add.setVisibility(View.GONE);
		showView(3);
	}

	/**
	 * The add screen is started from the frame, not from the child, so its result arrives in this
	 * class's onActivityResult.
	 */
	public void btn_add_onclick(View view) {
		Intent intent = new Intent(MainFrameActivity.this,
				M02_Index_Add_Activity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 equals Activity.RESULT_CANCELED. The vehicle tab is therefore rebuilt both
		// when the add screen reports 0 and when it is simply closed; other codes are ignored.
		switch (resultCode) {
		case 0:
			showView(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog; on exit, a broadcast with action "myexit" is sent before
		// this frame finishes. The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage("确定退出驾车宝典吗")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									Intent intent = new Intent();
									intent.setAction("myexit");
									sendBroadcast(intent);
									finish();
								}
							}).setNegativeButton("取消", null).create().show();
		}
		return false;
	}
}
