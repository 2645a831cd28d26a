/*
 * Loads one maintenance record by the "Id" passed in the intent and shows its fields. onCreate
 * calls initData only when that extra exists; without it no request is made and the screen stays
 * as laid out. initData shows a progress dialog, builds the handler, then posts the id on a
 * background thread. postUrl returns the reply to the handler, which parses it as ACBYInfo into
 * the fields and calls SetUI.
 */
package com.evvinor.jcbd.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.ACBYInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心<br>
 * 保养维修 => 详细信息
 * 
 */
public class I04_ACBY_Info_Activity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.i04_acby_info);

		Intent i = this.getIntent();
		if (!i.equals(null)) {
			Bundle b = i.getExtras();
			if (b != null)
				if (b.containsKey("Id")) {
					Id = b.getString("Id");
					initData();
				}
		}
	}

	/**
	 * @param view
	 *            返回
	 */
	public void btn_return_onclick(View view) {
		finish();
	}

	private ProgressDialog progressDialog;
	private Handler handler;
	private Map<String, String> map;
	private String Id;
	/**
	 * These fields are filled only from a parsed reply, just before SetUI reads them.
	 */
	private String PlateNumber, MaintenanceDate, Address, MaintenanceEvent, Content, Fee;

	private void initData() {
		progressDialog = ProgressDialog.show(I04_ACBY_Info_Activity.this, "请稍等...", "加载中...", true);

		// Bound to the UI thread so SetUI can update views. It is assigned before the thread
		// starts, because postUrl sends through this field.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 更新UI
				case 1:
					if (msg.getData().getString("html") != null) {
						String resultStr = msg.getData().getString("html");
						// A reply that contains "error", is empty or is "[]" only closes the
						// dialog, and the text views keep their layout values.
						if (!resultStr.contains("error") && !resultStr.equals("") && !resultStr.equals("[]") && !resultStr.equals("")) {
							Gson gson = new Gson();
							ACBYInfo info = gson.fromJson(resultStr, ACBYInfo.class);
							PlateNumber = info.getPlateNumber();
							MaintenanceDate = info.getMaintenanceDate();
							Address = info.getAddress();
							MaintenanceEvent = info.getMaintenanceEvent();
							Content = info.getContent();
							Fee = info.getFee();
							SetUI();
							progressDialog.dismiss();
							break;
						}
					}
					progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};

		map = new HashMap<String, String>();
		map.put("Id", Id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				postUrl(map, "http://www.api.example/teleapi/maintenanceSerachByID.php", GETDATA, I04_ACBY_Info_Activity.this);
			}
		}).start();
	}

	private TextView tv_PlateNumber, tv_MaintenanceDate, tv_Address, tv_MaintenanceEvent, tv_Content, tv_Fee;

	/**
	 * Looks up the views on each call and copies the fields into them. The fee gets the currency
	 * sign and 元, so a fee of "200" shows as "￥200元".
	 */
	private void SetUI() {
		tv_PlateNumber = (TextView) findViewById(R.id.tv_PlateNumber);
		tv_MaintenanceDate = (TextView) findViewById(R.id.tv_MaintenanceDate);
		tv_Address = (TextView) findViewById(R.id.tv_Address);
		tv_MaintenanceEvent = (TextView) findViewById(R.id.tv_MaintenanceEvent);
		tv_Content = (TextView) findViewById(R.id.tv_Content);
		tv_Fee = (TextView) findViewById(R.id.tv_Fee);

		tv_PlateNumber.setText(PlateNumber);
		tv_MaintenanceDate.setText(MaintenanceDate);
		tv_Address.setText(Address);
		tv_MaintenanceEvent.setText(MaintenanceEvent);
		tv_Content.setText(Content);
		tv_Fee.setText("￥" + Fee + "元");
	}

	/**
	 * Runs on the worker thread and posts the reply under "html" with what 1, the only value the
	 * handler acts on.
	 */
	private void postUrl(Map<String, String> map, String url, int GetType, Activity context) {
		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url, map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public final int GETDATA = 0;

}
