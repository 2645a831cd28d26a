/*
 * Shows the violation list of the plate saved under PlateNumber in the config prefs. onCreate only
 * hands the list view, its loading layout and the list URL to wzzlListViewUtil, which does the
 * loading.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvinor.jcbd.adapter.ListView_Iamge_Adapter;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.InterfaceConfig;
import com.evvinor.jcbd.utils.wzzlListViewUtil;
import com.evvinor.jcbd.widget.MyListView;

/** The violations of the plate in use, 10 a page. */
public class I01_WZZL_Activity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i01_wzzl);
		// An empty plate is passed on when none was saved.
		String plateNumber = getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("PlateNumber", "");
		// The "0" and ALL arguments are passed to ListViewInit as they stand.
		new wzzlListViewUtil().ListViewInit(this,
				(MyListView) findViewById(R.id.widget13_tab_1_14),
				(RelativeLayout) findViewById(R.id.widget13_tab_1_14loading),
				InterfaceConfig.api_wzzlList, "0", plateNumber, ListView_Iamge_Adapter.ALL);
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
