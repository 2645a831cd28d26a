/*
 * Shows a booking form for the station passed in the intent extras and sends it to a server. The
 * station name, address and id come from the extras, and the plate number, login type and cached
 * phone come from the "config" preferences. On submit every field goes into one map, which
 * addDbnsViewUtil posts. The code button sends the typed phone through getVerificationUtil. When a
 * phone is already cached, the code row is hidden and the phone field is locked. The date field is
 * written by a date dialog in 年月日 form, and submit turns that form into dashes before sending.
 */
package com.evvinor.jcbd.app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.addDbnsViewUtil;
import com.evvinor.jcbd.utils.getVerificationUtil;
import com.evvinor.jcbd.widget.MyDatePicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class I05_DBNS_AddInfo_Activity extends MyExitActivity {
	private SharedPreferences sp;
	private EditText et_SetDate, et_UserName, et_VerificationCode,
			et_UserPhone;
	private TextView tv_name, tv_address;
	private String strPlateNumber, strSetDate, strUserName,
			strVerificationCode, strUserPhone, strUserType, strCacheUserPhone,
			strloginType;
	private RelativeLayout rl_VerificationCode;
	private Button btn_VerificationCode;
	private String name, address, id;
	/**
	 * Shared by the code request and submit. The code request adds UserPhone to whatever map is
	 * current, while submit always replaces it with a fresh map, so nothing the code request added
	 * reaches the submit.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i05_dbns_addinfo);
		Intent i = getIntent();
		// Extras are optional and each key is read only if present. A missing key leaves its field
		// null, so a missing address is shown as "地址:null" through string concatenation.
		if (!i.equals(null)) {
			Bundle b = i.getExtras();

			if (b != null) {
				if (b.containsKey("name"))
					name = b.getString("name");
				if (b.containsKey("address"))
					address = b.getString("address");
				if (b.containsKey("id"))
					id = b.getString("id");
			}
		}
		// These preferences are read once here, so a value stored later is not seen until the
		// activity is created again.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		strPlateNumber = sp.getString("PlateNumber", "");
		strloginType = sp.getString("loginType", "");
		strCacheUserPhone = sp.getString("UserPhone", "");

		et_SetDate = (EditText) findViewById(R.id.et_SetDate);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// 用户电话
		et_UserPhone = (EditText) findViewById(R.id.et_UserPhone);
		// 用户名
		et_UserName = (EditText) findViewById(R.id.et_UserName);
		et_VerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
		btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
		rl_VerificationCode = (RelativeLayout) findViewById(R.id.rl_VerificationCode);

		et_SetDate.setText(AppContext.getDateNow());
		tv_name.setText(name);
		tv_address.setText("地址:" + address);
		// Only loginType "jcbd" maps to UserType "1"; any other value, including an empty one,
		// sends "0".
		if (strloginType.equals("jcbd"))
			strUserType = "1";
		else
			strUserType = "0";
		// A non-empty cached phone hides the verification-code row and fixes the phone field to
		// that number. Submit still sends whatever the hidden code field holds, which is empty
		// unless text was typed in it earlier.
		if (!strCacheUserPhone.equals("")) {
			rl_VerificationCode.setVisibility(View.GONE);
			et_UserPhone.setText(strCacheUserPhone);
			et_UserPhone.setEnabled(false);
		}
	}

	public void btn_submit_onclick(View view) {
		strUserName = et_UserName.getText().toString().trim();
		strUserPhone = et_UserPhone.getText().toString().trim();
		// Each 年 and 月 becomes a dash and 日 becomes a trailing space that trim removes, so a
		// dialog value like Y年3月7日 becomes Y-3-7, with no zero padding added.
		strSetDate = et_SetDate.getText().toString().replace('年', '-')
				.replace('月', '-').replace('日', ' ').trim();
		strVerificationCode = et_VerificationCode.getText().toString().trim();

		map = new HashMap<String, String>();

		map.put("StationsId", id);
		map.put("PlateNumber", strPlateNumber);
		map.put("UserName", strUserName);
		map.put("UserPhone", strUserPhone);
		map.put("SetDate", strSetDate);
		map.put("UserType", strUserType);
		map.put("VerificationCode", strVerificationCode);
		addDbnsViewUtil advu = new addDbnsViewUtil();
		// Submit does no empty-field checks of its own. The map is handed whole to addDbnsViewUtil
		// with this activity as the context.
		advu.Init(this, map, "http://www.api-host.example/teleapi/examinedAdd.php");
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void btn_VerificationCode_onclick(View view) {
		strUserPhone = et_UserPhone.getText().toString().trim();
		// An empty phone only shows a prompt on that field, and no request is made.
		if (strUserPhone.equals(""))
			AppContext.ValidationInput(this, "请输入手机号", et_UserPhone);
		else {
			map.put("UserPhone", strUserPhone);
			getVerificationUtil gvu = new getVerificationUtil();
			// The button is handed to the utility together with the map holding the typed phone.
			gvu.Init(this, map, "http://www.api-host.example/teleapi/sendVerificationCode.php",
					btn_VerificationCode);
		}
	}

	public void btn_return_onclick(View view) {
		finish();
	}

	/**
	 * et日期选择器
	 * 
	 * @param view
	 */
	public void et_datepickerdialog_onclick(View view) {
		// A managed dialog is built by onCreateDialog only the first time and is reused after
		// that. Its starting date is therefore the date when it was first opened.
		showDialog(DATE_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int dayOfMonth) {
					EditText editText = (EditText) findViewById(R.id.et_SetDate);
					// DatePicker months are zero-based, so month + 1 is written. For example,
					// month 2 becomes 3月, the form that submit converts back to dashes.
					editText.setText(new StringBuilder().append(year)
							.append("年").append(month + 1).append("月")
							.append(dayOfMonth).append("日").toString());
				}
			};
			// The picker starts at the current year, month and day from Calendar.
			dialog = new MyDatePicker(this, dateListener, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay,
						int minute) {
					EditText editText = (EditText) findViewById(R.id.et_MaintenanceDate);
					// onTimeSet gives a 0–23 hour even though the dialog is built in 12-hour mode.
					// Nothing is padded, so 9:05 is written as 9时5分 into et_MaintenanceDate.
					editText.setText(new StringBuilder().append(hourOfDay)
							.append("时").append(minute).append("分").toString());
				}
			};
			dialog = new TimePickerDialog(this, timeListener, calendar
					.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
					false);
			break;
		}
		// An id that matches neither case returns null.
		return dialog;
	}
}
