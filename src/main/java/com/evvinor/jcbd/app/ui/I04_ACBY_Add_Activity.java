/*
 * Form for adding one maintenance record for the plate number passed in the intent. The two radio
 * groups keep Address and MaintenanceEvent in step with the chosen option, and the free-text
 * fields count only when the last option of each group is checked. btn_generalsubmit_onclick
 * collects the fields into a map, shows a progress dialog and posts the map on a background
 * thread. postUrl hands the reply to the handler made in that same call, which parses it as
 * LoginInfo and calls SetUI. SetUI reports the state, sets result 0 and finishes, so the list
 * screen reloads.
 */
package com.evvinor.jcbd.app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心<br>
 * 保养维修 => 新增记录
 * 
 */
public class I04_ACBY_Add_Activity extends Activity {

	private EditText et_MaintenanceDate, et_address, et_event;
	private RadioButton rb_Address1, rb_Address2, rb_MaintenanceEvent1, rb_MaintenanceEvent2, rb_MaintenanceEvent3;
	private RadioGroup gr_Address, gr_MaintenanceEvent;
	private TextView tv_Content, et_Fee;

	private Map<String, String> map;
	private ProgressDialog progressDialog;

	private Handler handler;
	/**
	 * Address and MaintenanceEvent start as the first option texts set in onCreate, and the
	 * listeners or the free text at submit replace them. PlateNumber stays null when the intent
	 * has no "PlateNumber" extra.
	 */
	private String PlateNumber, MaintenanceDate, Address, MaintenanceEvent, Content, Fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.i04_acby_add);

		Intent i = this.getIntent();
		if (!i.equals(null)) {
			Bundle b = i.getExtras();
			if (b != null)
				if (b.containsKey("PlateNumber"))
					PlateNumber = b.getString("PlateNumber");
		}

		et_MaintenanceDate = (EditText) findViewById(R.id.et_MaintenanceDate);

		gr_Address = (RadioGroup) findViewById(R.id.gr_Address);
		gr_Address.setOnCheckedChangeListener(mChangeRadio);
		rb_Address1 = (RadioButton) findViewById(R.id.rb_Address1);
		// Gives Address the first option text, so a submit without touching the group still sends
		// a value.
		Address = rb_Address1.getText().toString();
		rb_Address2 = (RadioButton) findViewById(R.id.rb_Address2);

		gr_MaintenanceEvent = (RadioGroup) findViewById(R.id.gr_MaintenanceEvent);
		gr_MaintenanceEvent.setOnCheckedChangeListener(mChangeRadio2);
		rb_MaintenanceEvent1 = (RadioButton) findViewById(R.id.rb_MaintenanceEvent1);
		MaintenanceEvent = rb_MaintenanceEvent1.getText().toString();
		rb_MaintenanceEvent2 = (RadioButton) findViewById(R.id.rb_MaintenanceEvent2);
		rb_MaintenanceEvent3 = (RadioButton) findViewById(R.id.rb_MaintenanceEvent3);
		tv_Content = (TextView) findViewById(R.id.tv_Content);
		et_Fee = (TextView) findViewById(R.id.et_Fee);
		et_address = (EditText) findViewById(R.id.et_address);
		et_event = (EditText) findViewById(R.id.et_event);

		getDate();
	}

	/**
	 * @param view
	 *            返回
	 */
	public void btn_return_onclick(View view) {
		finish();
	}

	/**
	 * @param view
	 *            提交
	 */
	public void btn_generalsubmit_onclick(View view) {
		// Turns the picker format into a dashed date: year年month月day日 becomes year-month-day, and
		// trim removes the space left by 日. The default from getDate keeps two-digit months and
		// days, while dates set through the picker do not.
		MaintenanceDate = et_MaintenanceDate.getText().toString().replace('年', '-').replace('月', '-').replace('日', ' ').trim();
		// Free text replaces the address only for the second option. An empty field is sent as the
		// fixed placeholder text instead of an empty string.
		if (rb_Address2.isChecked()) {
			Address = et_address.getText().toString().length() > 0 ? et_address.getText().toString() : "您什么都没写";
		}
		if (rb_MaintenanceEvent3.isChecked()) {
			MaintenanceEvent = et_event.getText().toString().length() > 0 ? et_event.getText().toString() : "您什么都没写";
		}
		// Content falls back to the same placeholder and Fee falls back to "0", so neither is ever
		// sent empty.
		Content = tv_Content.getText().toString().length() > 0 ? tv_Content.getText().toString() : "您什么都没写";
		Fee = et_Fee.getText().toString().length() > 0 ? et_Fee.getText().toString() : "0";
		// The indeterminate dialog stays open until the handler dismisses it, whatever the
		// outcome.
		progressDialog = ProgressDialog.show(I04_ACBY_Add_Activity.this, "请稍等...", "保存中...", true);

		// The handler is made on the UI thread, so handleMessage runs there and may touch views.
		// It must be assigned before the thread starts, because postUrl sends through this field.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 更新UI
				case 1:
					// Only a non-null reply that does not contain "error" and is neither empty nor
					// "[]" is parsed. Its state string then decides success in SetUI.
					if (msg.getData().getString("html") != null) {
						String resultStr = msg.getData().getString("html");
						if (!resultStr.contains("error") && !resultStr.equals("") && !resultStr.equals("[]") && !resultStr.equals("")) {
							Gson gson = new Gson();
							LoginInfo info = gson.fromJson(resultStr, LoginInfo.class);
							String ss = info.getState();
							SetUI(ss);
							break;
						}
					}
					// 没有结果：关掉进度框，留在本页以便重新提交
					progressDialog.dismiss();
					Toast.makeText(I04_ACBY_Add_Activity.this, "保存失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		// Each submit builds a new map from the values just read, and the worker thread reads it
		// through the field.
		map = new HashMap<String, String>();
		map.put("PlateNumber", PlateNumber);
		map.put("MaintenanceDate", MaintenanceDate);
		map.put("Address", Address);
		map.put("MaintenanceEvent", MaintenanceEvent);
		map.put("Content", Content);
		map.put("Fee", Fee);
		// The network call runs off the UI thread, and its result comes back only through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				postUrl(map, "http://www.api.example/teleapi/maintenanceAdd.php", GETDATA, I04_ACBY_Add_Activity.this);
			}
		}).start();
	}

	/**
	 * Any state other than "1" is shown as a failure. Both paths still set result 0 and finish, so
	 * the list reloads either way. An unusable reply is handled differently: the handler keeps the
	 * form open for it.
	 */
	private void SetUI(String res) {
		if (res.equals("1")) {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
		progressDialog.dismiss();
		setResult(0);
		finish();
	}

	/**
	 * Runs on the worker thread. It fetches the reply through AppContext, puts it under the "html"
	 * key in a message with what 1, and posts it to handler, which acts only on that value.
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

	// 事件源发出改变时的事件监听器
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The first option restores its own text as the address and clears and locks the
			// free-text field. The second option only unlocks the field, because its text is read
			// at submit.
			if (checkedId == rb_Address1.getId()) {
				Address = rb_Address1.getText().toString();
				et_address.setEnabled(false);
				et_address.setText("");
			} else if (checkedId == rb_Address2.getId()) {
				et_address.setEnabled(true);
			}
		}
	};

	// 事件源发出改变时的事件监听器
	private RadioGroup.OnCheckedChangeListener mChangeRadio2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The first two events take their value from their own label and clear the free text.
			// The third only unlocks the field, which is read at submit.
			if (checkedId == rb_MaintenanceEvent1.getId()) {
				MaintenanceEvent = rb_MaintenanceEvent1.getText().toString();
				et_event.setEnabled(false);
				et_event.setText("");
			} else if (checkedId == rb_MaintenanceEvent2.getId()) {
				MaintenanceEvent = rb_MaintenanceEvent2.getText().toString();
				et_event.setEnabled(false);
				et_event.setText("");
			} else if (checkedId == rb_MaintenanceEvent3.getId()) {
				et_event.setEnabled(true);
			}
		}
	};

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;

	public void et_datepickerdialog_onclick(View view) {
		this.showDialog(DATE_DIALOG);
	}

	public final int GETDATA = 0;

	// 获得当前日期
	private void getDate() {
		// Fills the date field with today in the same 年月日 pattern that submit converts.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		EditText editText = (EditText) findViewById(R.id.et_MaintenanceDate);
		editText.setText(str);
	}

	/**
	 * The Calendar is read when a managed dialog is first built, and showDialog reuses that dialog
	 * later. The picker therefore opens on the date from its first showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// 通过Calendar获取系统时间
		Calendar calendar = Calendar.getInstance();
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG:
			// 日期监听器
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					EditText editText = (EditText) findViewById(R.id.et_MaintenanceDate);
					// The picker's month counts from zero, so one is added: month 2 is written as
					// 3月.
					editText.setText(new StringBuilder().append(year).append("年").append(month + 1).append("月").append(dayOfMonth).append("日").toString());
				}
			};

			// 创建DatePickerDialog对象
			dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			// 时间监听器
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
					EditText editText = (EditText) findViewById(R.id.et_MaintenanceDate);
					editText.setText(new StringBuilder().append(hourOfDay).append("时").append(minute).append("分").toString());
				}
			};

			// 创建TimePickerDialog对象
			dialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dialog;
	}

}
