/*
 * Shows the maintenance and repair records for the plate number cached in the "config"
 * preferences, and lets the user add a new record. initData reads the cached plate, finds the
 * list, its loading layout and the message image, and hands them with the maintenance search
 * endpoint to acbyListViewUtil, which fills the list. btn_add_onclick opens the add screen with
 * request code 0, and onActivityResult calls initData again when a screen returns result code 0.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvinor.jcbd.adapter.acbyListView_Iamge_Adapter;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.acbyListViewUtil;
import com.evvinor.jcbd.widget.MyListView;

/**
 * 个人中心<br>
 * 保养维修
 * 
 */
public class I04_ACBY_Activity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.i04_acby);
		
		initData();
	}
	
	/**
	 * Read again from preferences on every initData call, so the add screen always gets the plate
	 * the list was last loaded for. It is empty when no plate is stored.
	 */
	private String CachePlateNumber;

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

		// Only the result code is checked, not the request code. The add screen calls setResult(0)
		// before it finishes, and 0 is also Activity.RESULT_CANCELED, so leaving that screen with
		// back reloads the list too.
		switch (resultCode) {
		case 0:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * @param view
	 *            新增记录
	 */
	public void btn_add_onclick(View view) {
		Intent intent = new Intent(I04_ACBY_Activity.this, I04_ACBY_Add_Activity.class);
		Bundle b = new Bundle();
		b.putString("PlateNumber", this.CachePlateNumber);
		intent.putExtras(b);
		startActivityForResult(intent, 0);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		this.CachePlateNumber = preferences.getString("PlateNumber", "");
		
		ImageView tv_msg = (ImageView)findViewById(R.id.tv_msg);
		MyListView widget13_tab_1_14=(MyListView) findViewById(R.id.widget13_tab_1_14);
		RelativeLayout widget13_tab_1_14llg=(RelativeLayout) findViewById(R.id.widget13_tab_1_14loading);
		
		acbyListViewUtil widget13_tab_1_14Util = new acbyListViewUtil();
		widget13_tab_1_14Util.ListViewInit(this,widget13_tab_1_14,widget13_tab_1_14llg,"http://www.api.example/teleapi/maintenanceSerach.php",this.CachePlateNumber,acbyListView_Iamge_Adapter.ALL,tv_msg);
	}

}
