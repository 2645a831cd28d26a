/*
 * Runs a login screen with two tabs: a plate number plus password login, and a general login with
 * plate number, the last six characters of the frame number, phone number and SMS code. Each
 * submit checks its fields, then a worker thread posts the form through AppContext, fetches a
 * violation count for the plate and stores it, and hands the login reply to a main-thread Handler
 * as a "html" string. The Handler parses it into LoginInfo with Gson, and SetUI saves the login
 * into the "config" preferences and opens the next screen. The click handlers set the
 * strPlateNumber and strPassword fields, and the worker thread and SetUI read them later. Both
 * area dropdowns share one popup, and whichdrop records which one opened it.
 */
package com.evvinor.jcbd.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evvinor.jcbd.adapter.AbstractSpinerAdapter;
import com.evvinor.jcbd.adapter.CustemSpinerAdapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.CacheUsersInfo;
import com.evvinor.jcbd.pojo.CacheUsersList;
import com.evvinor.jcbd.pojo.LoginInfo;
import com.evvinor.jcbd.pojo.WZZLInfo;
import com.evvinor.jcbd.widget.CustemObject;
import com.evvinor.jcbd.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends MyExitActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Set again by both setupViews methods, to the same view each time.
	 */
	private View mRootView; // 这是根视图
	private TextView mTView;
	private TextView mTView2;

	private Button mBtnDropDown;
	private Button mBtnDropDown2;

	private SpinerPopWindow mSpinerPopWindow;
	// 界面部分
	private Button btn_jcbduser;
	private Button btn_generaluser;
	private LinearLayout ll_jcbduserpanel;
	private LinearLayout ll_generaluserpanel;
	private TextView tv_area;
	private EditText et_PlateNumber;
	private EditText et_password;

	private TextView tv_area2;
	private EditText et_PlateNumber2;
	private EditText et_IdentificationNumber;
	private EditText et_UserPhone;
	private EditText et_VerificationCode;
	private Button btn_VerificationCode;
	// 界面部分

	private ProgressDialog progressDialog;
	public final int GETDATA = 0;
	private Handler handler;
	private Handler handler2;
	private Handler handlerVerificationCode;
	/**
	 * Set to "1" or "2" when a dropdown opens, so setArea knows which area TextView gets the
	 * picked item.
	 */
	private String whichdrop;
	private SharedPreferences sharedPreferences; // 保存数据
	
	/**
	 * Violation total taken from the count request in postUrl. It stays at its old value, or null,
	 * when that request gives nothing parseable, and it is passed on as the WZZLTotal extra.
	 */
	private String strZLTotal;
	/**
	 * Area prefix plus typed plate number, set by whichever submit ran last. The worker thread
	 * reads it for the count request and SetUI reads it for the saved data.
	 */
	private String strPlateNumber;
	/**
	 * For the general login this holds the frame number, so SetUI treats both login types alike.
	 */
	private String strPassword;
	private String strUserPhone2;
	private String strVerificationCode2;
	private String strIdentificationNumber2;
	private String strPlateNumber2;

	private TimeCount time;

	/**
	 * Area items loaded from R.array.area_list, shared by both dropdowns and indexed by the
	 * popup's pos.
	 */
	private List<CustemObject> nameList = new ArrayList<CustemObject>();
	private AbstractSpinerAdapter mAdapter;

	private List<LoginInfo> right_applist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);

		// 界面部分
		btn_jcbduser = (Button) findViewById(R.id.btn_jcbduser);
		btn_generaluser = (Button) findViewById(R.id.btn_generaluser);
		ll_jcbduserpanel = (LinearLayout) findViewById(R.id.ll_jcbduserpanel);
		ll_generaluserpanel = (LinearLayout) findViewById(R.id.ll_generaluserpanel);
		tv_area = (TextView) findViewById(R.id.tv_area);
		et_PlateNumber = (EditText) findViewById(R.id.et_PlateNumber);
		et_password = (EditText) findViewById(R.id.et_password);

		tv_area2 = (TextView) findViewById(R.id.tv_area2);
		et_PlateNumber2 = (EditText) findViewById(R.id.et_PlateNumber2);
		et_IdentificationNumber = (EditText) findViewById(R.id.et_IdentificationNumber);
		et_UserPhone = (EditText) findViewById(R.id.et_UserPhone);
		et_VerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
		btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
		// 界面部分

		HideKeyboard(); // 隐藏输入键盘
		// setupViews2 runs second, so its adapter and popup are the ones left in mAdapter and
		// mSpinerPopWindow.
		setupViews();
		setupViews2();
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		String CachePlateNumber = sp.getString("PlateNumber", "");
		String CachePassword = sp.getString("Password", "");
		// The saved plate begins with the area text added on submit, and dropping one character
		// fills the field with only the typed part: "Xab12" shows "ab12". A value of one character
		// or less is shown as is.
		if (CachePlateNumber.length()>1) {
			et_PlateNumber.setText(CachePlateNumber.substring(1));
		}else {
			et_PlateNumber.setText(CachePlateNumber);
		}
		
		// The saved password fills the field, so a returning user can submit at once.
		et_password.setText(CachePassword);
	}

	// 这是"驾车宝典用户"点击方法
	public void btn_jcbduser_onclick(View view) {
		// Shows the plate/password panel and hides the general panel. The tab backgrounds switch
		// to match.
		btn_jcbduser.setBackgroundResource(R.drawable.tab_white);
		btn_generaluser.setBackgroundResource(R.drawable.tab_right_bg);
		ll_jcbduserpanel.setVisibility(View.VISIBLE);
		ll_generaluserpanel.setVisibility(View.GONE);
	}

	// 这是"一般用户"点击方法
	public void btn_generaluser_onclick(View view) {
		btn_jcbduser.setBackgroundResource(R.drawable.tab_left_bg);
		btn_generaluser.setBackgroundResource(R.drawable.tab_white);
		ll_jcbduserpanel.setVisibility(View.GONE);
		ll_generaluserpanel.setVisibility(View.VISIBLE);
	}
	
	// 获取手机验证码点击方法
	public void btn_VerificationCode_onclick(View view) {
		strUserPhone2 = et_UserPhone.getText().toString().trim();//用户电话号码
		// The phone is trimmed first, so input made only of spaces counts as empty and shakes the
		// field.
		if (strUserPhone2.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake);	
			et_UserPhone.startAnimation(shake);
		}else {
			// 手机验证码
			time = new TimeCount(60000, 1000);
			time.start();
			// Built here on the main thread, so the worker's reply is handled on the UI thread.
			handlerVerificationCode = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: {
						// 获得数据
						String resultStr = msg.getData().getString("html");
						// The null check comes first so the other tests never run on null. Any
						// reply that contains "error", is empty, or is "[]" is dropped with no
						// message.
						if (!(resultStr == null) && !resultStr.contains("error")
								&& !(resultStr.equals("")) && !resultStr.equals("[]")
								&& !resultStr.equals("")) {
							Gson gson = new Gson();
							LoginInfo info = gson.fromJson(resultStr,LoginInfo.class);
							String ss=info.getState();
							// State "1" means the code was sent; any other state shows a failure
							// toast.
							SetUI_VerificationCode(ss);
						}
						break;
					}
					}
					
				}
			};
			final Map<String, String> map = new HashMap<String, String>();
			map.put("UserPhone", strUserPhone2);
			// 必须重开线程
			new Thread(new Runnable() {
				public void run() {
					postUrlVerificationCode(map,
							"http://www.service.example/teleapi/sendVerificationCode.php",
							GETDATA, LoginActivity.this);
				}
			}).start();
		}
		
	}
	
	// 这是"驾车宝典用户"登陆提交点击方法
	public void btn_jcbdusersubmit_onclick(View view) {

		// Joins the area TextView text and the typed plate: area "X" plus "ab12" gives "Xab12". It
		// is lowercased only when sent and saved.
		strPlateNumber = tv_area.getText().toString().trim() + et_PlateNumber.getText().toString().trim();
		strPassword = et_password.getText().toString().trim();

		// Checks the typed part and not strPlateNumber, because the area prefix alone would make
		// that non-empty.
		if (et_PlateNumber.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, "请输入车牌号", Toast.LENGTH_SHORT)
					.show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.shake); // 加载动画资源文件
			et_PlateNumber.startAnimation(shake); // 给组件播放动画效果

		} else if (strPassword.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入被保人证件号后六位",
					Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.shake); // 加载动画资源文件
			et_password.startAnimation(shake); // 给组件播放动画效果
		} else {
			// An indeterminate dialog. The handler closes it on both the success and the failure
			// branch.
			progressDialog = ProgressDialog.show(this, "请稍等...", "登录中...", true); // 显示进度框
			// 加载ui效果
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: {
						// 获得数据
						String resultStr = msg.getData().getString("html");
						if (!(resultStr == null) && !resultStr.contains("error")
								&& !(resultStr.equals("")) && !resultStr.equals("[]")
								&& !resultStr.equals("")) {
							
							
								//html返回的是json数据
								Gson gson = new Gson();
								LoginInfo info = gson.fromJson(resultStr,
										LoginInfo.class);
								String strState = info.getState();
								String strUserPhone = info.getUserPhone();
								String strUserType = info.getUserType();
								String strSms = info.getSms();
								// The "jcbd" tag decides where SetUI takes the phone from and is
								// stored as loginType.
								SetUI(strState, "jcbd", strUserPhone, strUserType, strSms);
								progressDialog.dismiss(); // 关闭进度框
								
						} else {
							progressDialog.dismiss(); // 关闭进度框
							Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					}
				}
			};
			final Map<String, String> map = new HashMap<String, String>();
			map.put("PlateNumber", strPlateNumber.toLowerCase()); // 车牌号
			map.put("Password", strPassword); // 密码
			// 必须重开线程
			new Thread(new Runnable() {
				public void run() {
					postUrl(map,"http://www.service.example/teleapi/jcbduserlogin.php",
							GETDATA, LoginActivity.this);
				}
			}).start();
		}
	}

	// 这是"一般用户"登陆提交点击方法
	public void btn_generalsubmit_onclick(View view) {
		strPlateNumber = tv_area2.getText().toString().trim() + et_PlateNumber2.getText().toString().trim();
		strIdentificationNumber2 = et_IdentificationNumber.getText().toString().trim();//车架号
		// The frame number stands in as the password, so SetUI stores it under "Password" and uses
		// it as the key for the plate list.
		strPassword = strIdentificationNumber2;
		// Reads the same phone field used for the SMS code request, so the code and the login use
		// one number.
		strUserPhone2 = et_UserPhone.getText().toString().trim();//用户电话号码
		strVerificationCode2 = et_VerificationCode.getText().toString().trim();//手机验证码
		

		if (et_PlateNumber2.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, "请输入车牌号", Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake); // 加载动画资源文件
			et_PlateNumber2.startAnimation(shake); // 给组件播放动画效果

		} else if (strIdentificationNumber2.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入车架号后六位",Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake); // 加载动画资源文件
			et_IdentificationNumber.startAnimation(shake); // 给组件播放动画效果
		} else if (strUserPhone2.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入手机号",Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake); // 加载动画资源文件
			et_UserPhone.startAnimation(shake); // 给组件播放动画效果
		} else if (strVerificationCode2.equals("")) {
			Toast.makeText(LoginActivity.this, "请输入验证码",Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake); // 加载动画资源文件
			et_VerificationCode.startAnimation(shake); // 给组件播放动画效果
		} else {
			progressDialog = ProgressDialog.show(this, "请稍等...", "登录中...", true); // 显示进度框
			// 加载ui效果
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: {
						// 获得数据
						String resultStr = msg.getData().getString("html");
						if (!(resultStr == null) && !resultStr.contains("error")
								&& !(resultStr.equals("")) && !resultStr.equals("[]")
								&& !resultStr.equals("")) {
							
							
								//html返回的是json数据
								Gson gson = new Gson();
								LoginInfo info = gson.fromJson(resultStr,
										LoginInfo.class);
								String strState = info.getState();
								String strUserPhone = info.getUserPhone();
								String strUserType = info.getUserType();
								String strSms = info.getSms();
								// "general" makes SetUI save the typed phone in place of the one
								// the server returned.
								SetUI(strState, "general",strUserPhone,strUserType,strSms);
								progressDialog.dismiss(); // 关闭进度框
								
						} else {
							progressDialog.dismiss(); // 关闭进度框
							Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
					}
				}
			};
			
			final Map<String, String> map = new HashMap<String, String>();
			// The plate is lowercased here, the same way as in the other login, so both save the
			// plate in one form.
			map.put("PlateNumber", strPlateNumber.toLowerCase());
			map.put("IdentificationNumber", strIdentificationNumber2);
			map.put("UserPhone", strUserPhone2);
			map.put("VerificationCode", strVerificationCode2);
			// 必须重开线程
			new Thread(new Runnable() {
				public void run() {
					postUrl(map,"http://www.service.example/teleapi/generaluserlogin.php",
							GETDATA, LoginActivity.this);
				}
			}).start();
		}
	}

	/**
	 * Runs on the worker thread and makes two blocking requests in turn: the login, then the
	 * violation count. The count request uses strPlateNumber as typed, without lowercasing. Only
	 * the login reply goes to the handler.
	 */
	private void postUrl(Map<String, String> map, String url,
			int GetType, Activity context) {
		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,
				map, false);
		
		//开始http访问闯违章总数
		Map<String, String> countMap = new HashMap<String, String>();
		countMap.put("PlateNumber", strPlateNumber);
		
		String res2 = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, "http://www.service.example/teleapi/violateCount.php", countMap, false);
		Gson gson = new Gson();
		WZZLInfo info2 = null;
		// A null or unparseable count reply leaves info2 null, and the login still goes on without
		// a stored total.
		try {
			info2 = gson.fromJson(res2, WZZLInfo.class);
		} catch (JsonParseException e) {
			// 总数没有取到：照常登录
		}
		if (info2 != null) {
			strZLTotal = info2.getTotal();
			sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("strZLTotal", strZLTotal); // 闯违章总数
			// commit writes at once on this worker thread, before the handler gets the login
			// result.
			editor.commit();
		}
		
		// what = 1 and the "html" key match what the handleMessage code reads.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Works like postUrl but makes only the SMS request and replies to handlerVerificationCode.
	 */
	private void postUrlVerificationCode(Map<String, String> map, String url,
			int GetType, Activity context) {
		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,
				map, false);
		
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		msg.setData(bundle);
		msg.what = 1;
		handlerVerificationCode.sendMessage(msg);
	}
	
	private void SetUI_VerificationCode(String res) {
		if (res.equals("1")) {
		} else {
			Toast.makeText(LoginActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show(); 
		}

	}
	
	/**
	 * Only state "1" counts as success. It saves the login, updates the cached plate list, and
	 * opens the next screen. Any other state shows a failure toast.
	 */
	private void SetUI(String res, String loginType, String strUserPhone, String strUserType, String strSms) {
		if (res.equals("1")) {
			
			sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Saved lowercase with its area prefix, which is why onCreate drops the first
			// character when it reads the plate back.
			editor.putString("PlateNumber", strPlateNumber.toLowerCase()); // 车牌号
			editor.putString("Password", strPassword); // 密码
			editor.putString("UserPhone", strUserPhone); // 获取到的用户电话
			editor.putString("UserType", strUserType); // 获取到的车辆使用性质 字典类型
			editor.putString("loginType", loginType); // 存入登陆类型 驾车宝典还是一般用户
			editor.putString("phoneSwitch", strSms); // 是否推送短信 开关
			
			// Both puts go into the same editor, so for a general login the later put wins and the
			// typed phone replaces the server's phone.
			if (!loginType.equals("jcbd")) {
				editor.putString("UserPhone", strUserPhone2); // 获取到的用户电话
			}
			editor.commit();
			
			
			
			
			//存入保存用户车牌列表和密码 json串
			SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
			// Read here and used after the list update: an empty value opens WelcomeActivity,
			// anything else opens MainFrameActivity.
			String strValue = sp.getString("isOpenWelcome", "");
			// The plate list is a JSON string stored under a preference key equal to strPassword,
			// so users with different passwords keep separate lists.
			if (sp.contains(strPassword)) {
				//存在保存用户车牌列表和密码 json串
				String strCache = sp.getString(strPassword, "");
				//解析json
				Gson gson = new Gson();
				CacheUsersList listInfo = gson.fromJson(strCache.trim(), CacheUsersList.class);
				List<CacheUsersInfo> list = listInfo.getNewsList();
				StringBuilder sb = new StringBuilder();
				//判断是否有登陆车牌
				if (strCache.contains("\"Name\":\"" + strPlateNumber.toLowerCase() + "\"")) {
					
				} else {
					// A new plate goes at the front with Id 1 and checked. For example, a cache
					// holding a checked "a1" and a login as "b2" becomes [b2 checked, a1
					// unchecked].
					sb.append("{\"Id\":\"1\",\"Name\":\"" + strPlateNumber.toLowerCase() + "\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"},");
				}
				// Only the entry that matches the login plate stays checked, so exactly one plate
				// is checked after this.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getName().equals(strPlateNumber.toLowerCase())) {
						list.get(i).setIsCheck("1");
					} else {
						list.get(i).setIsCheck("0");
					}
					sb.append("{\"Id\":\"" + list.get(i).getId() + "\",\"Name\":\"" + list.get(i).getName() + "\",\"IsCheck\":\"" + list.get(i).getIsCheck() + "\",\"DisOrder\":\"" + list.get(i).getDisOrder() + "\"},");
				}
				
				// Each entry ends with a comma, and the substring drops the last one before the
				// array is closed.
				editor.putString(strPassword, "{\"NewsList\":[" + sb.toString().substring(0, sb.toString().length()-1) + "]}");
				editor.commit();
			} else {
				//第一次登录这个用户,直接生成json串
				editor.putString(strPassword, "{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"" + strPlateNumber.toLowerCase() + "\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"}]}");
				
				editor.putString("loginType", loginType); // 存入登陆类型 驾车宝典还是一般用户
				editor.commit();
			}
			
			
			
			
			
			Intent intent;
			if (strValue.equals("")) {
				intent = new Intent(LoginActivity.this, WelcomeActivity.class);
			}
			else{
				intent = new Intent(LoginActivity.this, MainFrameActivity.class);
			}
			// WZZLTotal may be null when the count was not fetched. initIndex is always "0".
			Bundle b = new Bundle();
			b.putString("userType", loginType);
			b.putString("WZZLTotal", strZLTotal);
			b.putString("initIndex", "0");
			intent.putExtras(b);
			startActivity(intent);// 打开intent描述的Activity
			// Finishing removes the login screen, so back from the next screen does not return to
			// it.
			finish();
			
		} else {
			Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show(); 
		}

	}

	// 隐藏输入键盘
	private void HideKeyboard() {
		// A touch anywhere on the window hides the soft keyboard. Returning false lets the touch
		// go on to the views under it.
		this.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								 InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								 imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
								return false;
							}
						});
	}

	// 退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog. "退出" sends the "myexit" broadcast and finishes this screen.
		// super is not called and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage("确定退出驾车宝典吗")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialogInterface, int i) {
									// 退出整个应用
									Intent intent = new Intent();
									intent.setAction("myexit");
									LoginActivity.this.sendBroadcast(intent);
									LoginActivity.this.finish();
								}
							})
					.setNegativeButton("取消",
							null).create().show();
		}
		return false;
	}

	private void setupViews() {
		mRootView = findViewById(R.id.rootView);
		mTView = (TextView) findViewById(R.id.tv_area);
		mBtnDropDown = (Button) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(this);

		// Fills nameList from the area array. setupViews2 clears it and fills it again, so the
		// list ends up holding one copy.
		String[] names = getResources().getStringArray(R.array.area_list);
		for (int i = 0; i < names.length; i++) {
			CustemObject object = new CustemObject();
			object.data = names[i];
			nameList.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(nameList, 0);

		// init 窗体
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdapter(mAdapter);
		mSpinerPopWindow.setItemListener(this);
	}

	private void setupViews2() {
		mRootView = findViewById(R.id.rootView);
		mTView2 = (TextView) findViewById(R.id.tv_area2);
		mBtnDropDown2 = (Button) findViewById(R.id.bt_dropdown2);
		mBtnDropDown2.setOnClickListener(this);

		// Without the clear, the list would hold every area twice.
		nameList.clear();
		String[] names = getResources().getStringArray(R.array.area_list);
		for (int i = 0; i < names.length; i++) {
			CustemObject object = new CustemObject();
			object.data = names[i];
			nameList.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(nameList, 0);

		// init 窗体
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdapter(mAdapter);
		mSpinerPopWindow.setItemListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dropdown:
			showSpinWindow(mTView);
			// Set after the popup opens, which is still before any item click can arrive, so
			// setArea sees the right value.
			whichdrop = "1";
			break;
		case R.id.bt_dropdown2:
			showSpinWindow(mTView2);
			whichdrop = "2";
			break;
		}
	}

	private void setArea(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			CustemObject value = nameList.get(pos);
			// Any value other than "1" writes to the second tab's area TextView.
			if (whichdrop.equals("1")) {
				mTView.setText(value.toString());
			} else {
				mTView2.setText(value.toString());
			}

		}
	}

	private void showSpinWindow(TextView anchor) {
		// Matches the popup width to the area TextView it drops down under.
		mSpinerPopWindow.setWidth(anchor.getWidth());
		mSpinerPopWindow.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(int pos) {
		setArea(pos);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Ticks every countDownInterval ms until millisInFuture runs out.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_VerificationCode.setText("重新获取验证码");
			btn_VerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_VerificationCode.setClickable(false);
			// Integer division gives whole seconds: 45300 ms left shows "45秒后重新获取".
			btn_VerificationCode.setText(millisUntilFinished / 1000
					+ "秒后重新获取");
		}
	}
}
