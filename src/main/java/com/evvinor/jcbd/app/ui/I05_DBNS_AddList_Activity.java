/*
 * Lets the user pick a city from the city_list array in a drop-down popup and lists that city's
 * inspection stations. The last known longitude and latitude are sent with each search. onCreate
 * fills cityList, sets this class as the popup's item listener and reads the location, then calls
 * onItemClick(0) to load the first city. Every later pick calls onItemClick again, which rebuilds
 * the list.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinor.jcbd.adapter.AbstractSpinerAdapter;
import com.evvinor.jcbd.adapter.CustemSpinerAdapter;
import com.evvinor.jcbd.adapter.dbnsListView_Iamge_Adapter;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.InterfaceConfig;
import com.evvinor.jcbd.utils.dbnsListViewUtil;
import com.evvinor.jcbd.widget.CustemObject;
import com.evvinor.jcbd.widget.MyListView;
import com.evvinor.jcbd.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/** Inspection stations of a city, nearest to the last known location first. */
public class I05_DBNS_AddList_Activity extends MyExitActivity implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	private TextView tv_area;
	private SpinerPopWindow mSpinerPopWindow;
	private List<CustemObject> cityList = new ArrayList<CustemObject>();
	/**
	 * Stay empty when no provider has a last known fix, and are then sent empty.
	 */
	private String Longitude = "";
	private String Latitude = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i05_dbns_addlist);
		tv_area = (TextView) findViewById(R.id.tv_area);

		for (String name : getResources().getStringArray(R.array.city_list)) {
			CustemObject object = new CustemObject();
			object.data = name;
			cityList.add(object);
		}
		AbstractSpinerAdapter<CustemObject> adapter = new CustemSpinerAdapter(this);
		// Index 0 marks the first city as selected, matching the onItemClick(0) at the end of
		// onCreate.
		adapter.refreshData(cityList, 0);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdapter(adapter);
		mSpinerPopWindow.setItemListener(this);
		findViewById(R.id.bt_dropdown).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The width is set at click time, when tv_area has been laid out, so the popup
				// lines up with it.
				mSpinerPopWindow.setWidth(tv_area.getWidth());
				mSpinerPopWindow.showAsDropDown(tv_area);
			}
		});

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A GPS fix comes first and a network fix is the fallback; either may be null, e.g. when
		// that provider has never had a fix.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			Longitude = String.valueOf(location.getLongitude());
			Latitude = String.valueOf(location.getLatitude());
		}
		// Loads the first city at once; the coordinates are already read, so they go with this
		// first request.
		onItemClick(0);
	}

	/** A city was picked: its stations are listed. */
	public void onItemClick(int pos) {
		// The city's display text is both shown in tv_area and sent as the search key.
		tv_area.setText(cityList.get(pos).toString());
		new dbnsListViewUtil().ListViewInit(this,
				(MyListView) findViewById(R.id.widget13_tab_1_14),
				(RelativeLayout) findViewById(R.id.widget13_tab_1_14loading),
				InterfaceConfig.api_dbnsSerach, cityList.get(pos).toString(), dbnsListView_Iamge_Adapter.ALL, Longitude, Latitude);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// I05_DBNS_AddInfo_Activity answers 0 when the booking is made.
		if (resultCode == 0) {
			// Passes the same 0 back to this screen's opener before closing.
			setResult(0);
			finish();
		}
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
