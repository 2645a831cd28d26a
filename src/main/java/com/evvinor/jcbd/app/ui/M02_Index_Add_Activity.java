/*
 * Adds another plate to the locally cached account list once the server accepts it.
 * btn_submit_onclick checks the field, shows a progress dialog and posts PlateNumber and the saved
 * Password to the useradd URL on a worker thread. A main-thread Handler dismisses the dialog and
 * parses State from the answer. SetUI then appends the plate to the JSON list kept in prefs under
 * the password's value, answers 0 and closes.
 */
package com.evvinor.jcbd.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.CacheUsersList;
import com.evvinor.jcbd.pojo.LoginInfo;
import com.evvinor.jcbd.utils.InterfaceConfig;

import java.util.HashMap;
import java.util.Map;

/** Adds a car of the same insured person to the cached account list. */
public class M02_Index_Add_Activity extends MyExitActivity {
	private EditText et_PlateNumber;
	private ProgressDialog progressDialog;
	private Handler handler;
	private SharedPreferences sp;
	private String strPlateNumber;
	private String strPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m02_index_add);
		et_PlateNumber = (EditText) findViewById(R.id.et_PlateNumber);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Read once at start; the same value is sent to the server and used as the prefs key of
		// the cached list.
		strPassword = sp.getString("Password", "");
	}

	public void btn_submit_onclick(View view) {
		// Lower-cased so the server, the cache lookup and the stored name all see one spelling,
		// e.g. " AB123 " becomes "ab123".
		strPlateNumber = et_PlateNumber.getText().toString().trim().toLowerCase();
		if (strPlateNumber.equals("")) {
			AppContext.ValidationInput(this, "请输入车牌号", et_PlateNumber);
			return;
		}
		progressDialog = ProgressDialog.show(this, "请稍等...", "添加中...", true);
		// Made on the UI thread, so handleMessage runs there and may dismiss the dialog and show
		// toasts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				String resultStr = msg.getData().getString("html");
				// Null covers no network, a non-200 status and a failed post; an answer containing
				// "error" also counts as failure.
				if (resultStr == null || resultStr.contains("error") || resultStr.equals("")) {
					Toast.makeText(M02_Index_Add_Activity.this, R.string.netWorkError,
							Toast.LENGTH_SHORT).show();
				} else {
					SetUI(new Gson().fromJson(resultStr, LoginInfo.class).getState());
				}
			}
		};
		final Map<String, String> map = new HashMap<String, String>();
		map.put("PlateNumber", strPlateNumber);
		map.put("Password", strPassword);
		new Thread(new Runnable() {
			public void run() {
				String res = new AppContext().CheckNetAndgetHttpJsonAndSaveSD(
						M02_Index_Add_Activity.this, InterfaceConfig.api_useradd, map, false);
				Message msg = new Message();
				// getData() creates the message's Bundle on first use, so the result travels
				// without a setData call.
				msg.getData().putString("html", res);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void SetUI(String res) {
		// Only State "1" counts as added; anything else shows a failure toast and leaves the
		// screen open.
		if (!res.equals("1")) {
			Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The list is kept under the Password key in the form LoginActivity writes.
		String strCache = sp.getString(strPassword, "");
		// Skips the write when the quoted plate already appears anywhere in the cached text, so a
		// plate is stored at most once.
		if (!strCache.contains("\"" + strPlateNumber + "\"")) {
			// count is the current list size, and the new entry takes count+1 as both Id and
			// DisOrder; e.g. two cached plates give Id 3 and DisOrder 3.
			int count = strCache.equals("") ? 0
					: new Gson().fromJson(strCache, CacheUsersList.class).getNewsList().size();
			String entry = "{\"Id\":\"" + (count + 1) + "\",\"Name\":\"" + strPlateNumber
					+ "\",\"IsCheck\":\"0\",\"DisOrder\":\"" + (count + 1) + "\"}";
			// An empty cache gets a fresh NewsList object. Otherwise everything from the last ']'
			// on is cut and replaced by ",entry]}", e.g. {"NewsList":[A]} becomes
			// {"NewsList":[A,entry]}.
			sp.edit().putString(strPassword, count == 0 ? "{\"NewsList\":[" + entry + "]}"
					: strCache.substring(0, strCache.lastIndexOf(']')) + "," + entry + "]}").commit();
		}
		Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
		// Answers 0 to the opening screen, then closes.
		setResult(0);
		finish();
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
