/*
 * Binds or changes the phone number tied to the cached plate number. Whether a phone is already
 * cached is read once in onCreate, and that fixes both the screen text and the path
 * btn_submit_onclick takes. A new binding goes through addPhoneViewUtil with Type "0"; a change
 * goes through editPhoneViewUtil on a different endpoint. The verification button requests a code
 * for the typed number, and both buttons fill the same map field.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.addPhoneViewUtil;
import com.evvinor.jcbd.utils.editPhoneViewUtil;
import com.evvinor.jcbd.utils.getVerificationUtil;

import java.util.HashMap;
import java.util.Map;

public class s01_phoneSwitch_Activity extends MyExitActivity {

	private Button btn_VerificationCode;
	private Button btn_submit;
	private TextView tv_userPhone;
	private EditText et_UserPhone;
	private EditText et_VerificationCode;

	private SharedPreferences sp;
	private String strPlateNumber;
	private String strUserPhone;
	private String strCacheUserPhone;
	/**
	 * Shared by both buttons and never cleared, so entries from earlier clicks stay and a later
	 * put overwrites the same key.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private String strVerificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s01_phoneswitch);

		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		strPlateNumber = sp.getString("PlateNumber", "");
		strCacheUserPhone = sp.getString("UserPhone", "");
		et_UserPhone = (EditText) findViewById(R.id.et_UserPhone);
		tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
		et_VerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
		btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		if (!strCacheUserPhone.equals("")) {
			tv_userPhone.setText("手机号：" + strCacheUserPhone + "(已绑定)");
			btn_submit.setText("修改手机号");
		} else {
			tv_userPhone.setText("您尚未绑定手机号，请绑定");
			btn_submit.setText("绑定手机号");
		}

	}

	/**
	 * Input is trimmed, so a whitespace-only field counts as empty. The phone is checked before
	 * the code, and only the first empty field is reported.
	 */
	public void btn_submit_onclick(View view) {
		strUserPhone = et_UserPhone.getText().toString().trim();
		strVerificationCode = et_VerificationCode.getText().toString().trim();
		if (strUserPhone.equals("")) {
			AppContext.ValidationInput(s01_phoneSwitch_Activity.this,
					"请输入手机号", et_UserPhone);
		} else if (strVerificationCode.equals("")) {
			AppContext.ValidationInput(s01_phoneSwitch_Activity.this,
					"请输入验证码", et_VerificationCode);
		} else if (strCacheUserPhone.equals("")) {
			map.put("PlateNumber", strPlateNumber);
			map.put("UserPhone", strUserPhone);
			map.put("VerificationCode", strVerificationCode);
			map.put("Type", "0");
			addPhoneViewUtil apv = new addPhoneViewUtil();
			apv.Init(s01_phoneSwitch_Activity.this, map,
					"http://api.example/teleapi/smsSend.php", strUserPhone);
		} else {
			// No Type entry is put on this path.
			map.put("PlateNumber", strPlateNumber);
			map.put("UserPhone", strUserPhone);
			map.put("VerificationCode", strVerificationCode);
			editPhoneViewUtil epv = new editPhoneViewUtil();
			epv.Init(s01_phoneSwitch_Activity.this, map,
					"http://api.example/teleapi/userPhone.php", strUserPhone);
		}
	}

	public void btn_VerificationCode_onclick(View view) {

		strUserPhone = et_UserPhone.getText().toString().trim();
		// Requesting a code needs only the phone number; getVerificationUtil also receives the
		// code button.
		if (strUserPhone.equals("")) {
			AppContext.ValidationInput(s01_phoneSwitch_Activity.this,
					"请输入手机号", et_UserPhone);
		} else {
			map.put("UserPhone", strUserPhone);
			getVerificationUtil gvu = new getVerificationUtil();
			gvu.Init(s01_phoneSwitch_Activity.this, map,
					"http://api.example/teleapi/sendVerificationCode.php",
					btn_VerificationCode);

		}

	}

	public void btn_return_onclick(View view) {
		this.finish();
	}
}
