/*
 * Shows one VIP benefit, chosen by the "type" extra, and for type "1" collects a phone number to
 * submit. Type 1 shows the birthday form; types 2 and 3 show the phone row and descriptive text.
 * Submit acts only for type 1: it checks the phone, asks for a code only when no phone is cached,
 * and posts through addBirthdayViewUtil. A single map is shared with the verification-code
 * request.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.addBirthdayViewUtil;
import com.evvinor.jcbd.utils.getVerificationUtil;

import java.util.HashMap;
import java.util.Map;

public class I08_VIP_Info_Activity extends MyExitActivity {
	/**
	 * strType is read from the extras and is used by both onCreate and submit.
	 */
	private String strType, strUserType;
	private SharedPreferences sp;
	private String strPlateNumber, strUserPhone, strVerificationCode,
			strCacheUserPhone;
	private EditText et_UserPhone, et_VerificationCode;
	private RelativeLayout rl_input_VerificationCode;
	private LinearLayout ll_phone, ll_shengri;
	private TextView tv_title, tv_content;
	/**
	 * The map is never cleared, so a UserPhone put in by the code request is overwritten by submit
	 * under the same key.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private Button btn_VerificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i08_vip_info);
		Intent i = getIntent();
		if (!i.equals(null)) {
			Bundle b = i.getExtras();

			if (b != null) {
				if (b.containsKey("type"))
					strType = b.getString("type");
			}
		}
		sp = getSharedPreferences("config", MODE_PRIVATE);
		strPlateNumber = sp.getString("PlateNumber", "");
		strCacheUserPhone = sp.getString("UserPhone", "");
		strUserType = sp.getString("UserType", "");
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_shengri = (LinearLayout) findViewById(R.id.ll_shengri);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_UserPhone = (EditText) findViewById(R.id.et_UserPhone);
		et_VerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
		btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
		rl_input_VerificationCode = (RelativeLayout) findViewById(R.id.rl_input_VerificationCode);

		if (strType.equals("1")) {
			ll_phone.setVisibility(View.GONE);
			ll_shengri.setVisibility(View.VISIBLE);
			tv_title.setText("生日关怀");
			tv_content
					.setText("会员生日当天或之前递送生日礼物（价值100元以上生日蛋糕或同等价值礼品一份）。会员有效期内每年限一次。");
			// A cached phone hides the code input and locks the phone field to that number.
			if (!strCacheUserPhone.equals("")) {
				rl_input_VerificationCode.setVisibility(View.GONE);
				et_UserPhone.setText(strCacheUserPhone);
				et_UserPhone.setEnabled(false);
			}
		} else if (strType.equals("2")) {
			ll_phone.setVisibility(View.VISIBLE);
			ll_shengri.setVisibility(View.GONE);
			tv_title.setText("养生礼包");
			// Type 2 text depends on UserType. Any value other than "2" or "3" leaves tv_content
			// with its layout default.
			if (strUserType.equals("2")) {
				tv_content.setText("会员本人或1名指定人员可享受价值300元养生礼盒1份。");
			} else if (strUserType.equals("3")) {
				tv_content
						.setText("会员本人或指定人员，可就如下服务二选一：A:价值600元的养生礼盒1份;B：价值300元养生礼盒2份。");
			}
		} else if (strType.equals("3")) {
			ll_phone.setVisibility(View.VISIBLE);
			ll_shengri.setVisibility(View.GONE);
			tv_title.setText("健康体检");
			tv_content
					.setText("以健康和疾病筛查为目的，针对体检项目的检查，便于常见多发疾病的早期发现。会员本人或指定一人（16周岁以上），会员会籍有效期内限使用一次。");
		}
	}

	/**
	 * 生日关怀提交
	 * 
	 * @param view
	 */
	public void btn_submit_onclick(View view) {
		// Types 2 and 3 do nothing when submitted.
		if (strType.equals("1")) {
			// Re-read on every submit rather than kept from onCreate, so a phone stored after the
			// screen opened also lets the code be skipped.
			strCacheUserPhone = sp.getString("UserPhone", "");
			strUserPhone = et_UserPhone.getText().toString().trim();
			strVerificationCode = et_VerificationCode.getText().toString()
					.trim();

			// The phone is checked first. The code is required only when no phone is cached, so a
			// cached phone with an empty code still passes.
			if (strType.equals("1") && strUserPhone.equals(""))
				AppContext.ValidationInput(this, "请输入手机号", et_UserPhone);
			else if (strCacheUserPhone.equals("")
					&& strVerificationCode.equals(""))
				AppContext.ValidationInput(this, "请输入验证码", et_VerificationCode);
			else {
				map.put("PlateNumber", strPlateNumber);
				map.put("UserPhone", strUserPhone);
				map.put("VerificationCode", strVerificationCode);
				// Type is always sent as "3" even though this branch runs for strType "1".
				map.put("Type", "3");
				addBirthdayViewUtil abvu = new addBirthdayViewUtil();
				// Besides the map, the utility receives the phone and the phone, code and code-row
				// views.
				abvu.Init(this, map, "http://www.api-host.example/teleapi/smsSend.php",
						strUserPhone, rl_input_VerificationCode,
						et_UserPhone, et_VerificationCode);
			}
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void btn_VerificationCode_onclick(View view) {
		strUserPhone = et_UserPhone.getText().toString().trim();
		// An empty phone only shows a prompt, and no code is requested.
		if (strUserPhone.equals(""))
			AppContext.ValidationInput(this, "请输入手机号", et_UserPhone);
		else {
			map.put("UserPhone", strUserPhone);
			getVerificationUtil gvu = new getVerificationUtil();
			gvu.Init(this, map, "http://www.api-host.example/teleapi/sendVerificationCode.php",
					btn_VerificationCode);
		}
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
