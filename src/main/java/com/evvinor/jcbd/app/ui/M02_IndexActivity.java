/*
 * Shows the user's vehicle list only when the "loginType" preference equals "jcbd". For any other
 * value, including empty, it hides the list and its loading layout and puts a notice in the title
 * instead. onCreate applies this check once. onResume repeats it with freshly read preferences,
 * and only on the jcbd branch calls initData to fill the list.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinor.jcbd.adapter.cacheUsersListView_Iamge_Adapter;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.cacheUsersListViewUtil;
import com.evvinor.jcbd.widget.MyListView;

public class M02_IndexActivity extends MyExitActivity {
	private Button btn_add;
	private MyListView widget13_tab_1_14;
	private RelativeLayout widget13_tab_1_14llg;

	private SharedPreferences sp;
	private String strPassword;
	private String strloginType;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m02_index);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		strPassword = sp.getString("Password", "");
		strloginType = sp.getString("loginType", "");
		tv_title = (TextView) findViewById(R.id.tv_title);
		widget13_tab_1_14 = (MyListView) findViewById(R.id.widget13_tab_1_14);
		widget13_tab_1_14llg = (RelativeLayout) findViewById(R.id.widget13_tab_1_14loading);
		if (!strloginType.equals("jcbd")) {
			widget13_tab_1_14llg.setVisibility(View.GONE);
			widget13_tab_1_14.setVisibility(View.GONE);
			tv_title.setText("此功能为平安用户专享功能，感谢您的使用！");
		} else {
			widget13_tab_1_14llg.setVisibility(View.VISIBLE);
			widget13_tab_1_14.setVisibility(View.VISIBLE);
			tv_title.setText("尊敬的平安用户，我的车辆：");
		}

	}

	/**
	 * Needs sp from onCreate. Reads the cache stored under the current password value as its key,
	 * plus the cached plate number. Hands both, with the list and its loading layout, to
	 * cacheUsersListViewUtil along with the adapter's ALL constant.
	 */
	private void initData() {
		widget13_tab_1_14.setVisibility(View.VISIBLE);

		String strCache = sp.getString(strPassword, "");
		String CachePlateNumber = sp.getString("PlateNumber", "");

		cacheUsersListViewUtil widget13_tab_1_14Util = new cacheUsersListViewUtil();
		widget13_tab_1_14Util.ListViewInit(this, widget13_tab_1_14,
				widget13_tab_1_14llg, cacheUsersListView_Iamge_Adapter.ALL, strCache, CachePlateNumber);

	}

	@Override
	public void onResume() {

		// Re-read on every resume so a login change made while this screen was hidden takes effect
		// before the list is shown or hidden.
		strloginType = sp.getString("loginType", "");
		strPassword = sp.getString("Password", "");
		if (!strloginType.equals("jcbd")) {
			widget13_tab_1_14llg.setVisibility(View.GONE);
			widget13_tab_1_14.setVisibility(View.GONE);
			tv_title.setText("此功能为平安用户专享功能，感谢您的使用！");
		} else {
			widget13_tab_1_14llg.setVisibility(View.VISIBLE);
			widget13_tab_1_14.setVisibility(View.VISIBLE);
			tv_title.setText("尊敬的平安用户，我的车辆：");
			initData();

		}

		super.onResume();
	}
}
