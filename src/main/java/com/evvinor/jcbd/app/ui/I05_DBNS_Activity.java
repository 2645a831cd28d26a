/*
 * Lists the regular inspection and annual review records for the plate number cached in the
 * "config" preferences, and opens an add screen for them. onCreate reads the plate once, then
 * initData passes the list, loading layout and message image with the search endpoint to
 * mydbnsListViewUtil. btn_add_onclick starts I05_DBNS_AddList_Activity with request code 0, and
 * onActivityResult reloads the list on result code 0.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvinor.jcbd.adapter.mydbnsListView_Iamge_Adapter;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.mydbnsListViewUtil;
import com.evvinor.jcbd.widget.MyListView;

/**
 * 个人中心<br>
 * 我的档案 => 定保年审
 * 
 */
public class I05_DBNS_Activity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.i05_dbns);

		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		this.CachePlateNumber = preferences.getString("PlateNumber", "");

		initData();
	}

	/**
	 * Read only once in onCreate, so reloads keep using the plate from when the screen was
	 * created.
	 */
	private String CachePlateNumber;
	private void initData() {
		ImageView tv_msg = (ImageView)findViewById(R.id.tv_msg);
		MyListView widget13_tab_1_14=(MyListView) findViewById(R.id.widget13_tab_1_14);
		RelativeLayout widget13_tab_1_14llg=(RelativeLayout) findViewById(R.id.widget13_tab_1_14loading);
		
		mydbnsListViewUtil widget13_tab_1_14Util = new mydbnsListViewUtil();
		widget13_tab_1_14Util.ListViewInit(this,widget13_tab_1_14,widget13_tab_1_14llg,"http://www.api.example/teleapi/myExaminedSerach.php",this.CachePlateNumber,mydbnsListView_Iamge_Adapter.ALL,tv_msg);
	}

	/**
	 * @param view
	 *            返回
	 */
	public void btn_return_onclick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked. 0 equals Activity.RESULT_CANCELED, so coming back from
		// the add screen with back also reloads the list.
		switch (resultCode) {
		case 0:
			initData();
			break;
		default:
			break;
		}
	}

	public void btn_add_onclick(View view) {
		Intent intent = new Intent(I05_DBNS_Activity.this, I05_DBNS_AddList_Activity.class);
		Bundle b = new Bundle();
		b.putString("PlateNumber", this.CachePlateNumber);
		intent.putExtras(b);
		startActivityForResult(intent, 0);
	}

}
