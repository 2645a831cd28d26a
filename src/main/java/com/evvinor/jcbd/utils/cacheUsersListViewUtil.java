/*
 * Shows the locally cached account list, switches the active account on a tap and removes an
 * inactive one on a long press. The list is stored as JSON in the "config" preferences under the
 * key whose name is the saved Password value, and IsCheck "1" marks the account in use.
 * ListViewInit builds a Handler on the calling thread, and worker threads only post messages to
 * it. The handler redraws from the initial cache string, or from deledstr when the message carries
 * "del". A switch also writes PlateNumber and refreshes the stored "strZLTotal" count on a worker
 * thread.
 */
package com.evvinor.jcbd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.adapter.cacheUsersListView_Iamge_Adapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.CacheUsersInfo;
import com.evvinor.jcbd.pojo.CacheUsersList;
import com.evvinor.jcbd.pojo.WZZLInfo;
import com.evvinor.jcbd.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class cacheUsersListViewUtil {

	/**
	 * Created in ListViewInit and bound to the calling thread's Looper, so ListViewInit must run
	 * on a thread that has one, normally the UI thread; postShow and postDeleted send to it from
	 * worker threads.
	 */
	private Handler handler = null;
	/**
	 * Rows shown by the adapter, replaced each time the UI is rebuilt from a JSON string; click
	 * handlers index it with position-1.
	 */
	private List<CacheUsersInfo> list = null;
	private cacheUsersListView_Iamge_Adapter adapter;
	private Map<String, String> map = null;
	private String titleName = null; 
	/**
	 * Paging counter, set back to 1 when the list is rebuilt after a delete or a refresh.
	 */
	private int page=1;
	/**
	 * Request kinds carried as "GetType" in message bundles; listViewUiRest switches on ADDDATA
	 * and REFRESHDATA.
	 */
	public final int GETDATA=0;
	public final int ADDDATA=1;
	public final int REFRESHDATA=2;
	/**
	 * Opened when an account switch starts and dismissed by postViolationCount once the count
	 * request returns.
	 */
	private ProgressDialog progressDialog;
	public final int DEL=3;
	private String delid;
	/**
	 * JSON of the list after a delete, set before the delete message is posted so the handler can
	 * rebuild from it.
	 */
	private String deledstr;
	/**
	 * strCache is the cached list JSON used for the first draw, and listType is passed through to
	 * the adapter.
	 */
	public void ListViewInit(final Activity context,final MyListView listView,final RelativeLayout listViewllg,final int listType ,final String strCache,String CachePlateNumber){
		this.CachePlateNumber=CachePlateNumber;
		handler = new Handler() {  
	         public void handleMessage(Message msg) {  
	        	 Log.v("123", "msg.what:"+msg.what);
	        	 // postShow and postDeleted both send what 1; only the "del" key in the bundle
	        	 // tells them apart.
	        	 switch (msg.what) { 	        	  
	        	    case 1:    	        	   
	        	    	String resultStr = msg.getData().getString("del");
	        	    	if (resultStr == null) {
	        	    		listViewUiqiehuan(context,listView,listViewllg,listType,strCache);
	        	    			
	    						} else {
	    							listViewUishanchu(context,listView,listViewllg,listType,deledstr);
	    						}
	        	 }   
	        	
	        	 }  
	     };  
	 	// postShow does no network work and only posts a message, so the first draw from strCache
	 	// happens on the handler's thread.
	 	new Thread(new Runnable() {  
 	         public void run() { 
 	        	 postShow(GETDATA,context);
 	         }  
 	     }).start(); 	
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				// Only an entry whose IsCheck is "0", one not in use, starts a switch; tapping the
				// current account does nothing.
				if(list.get(position-1).getIsCheck().equals("0")){						
			new AlertDialog.Builder(context)
					.setMessage("是否切换帐号?")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {	
									progressDialog = ProgressDialog.show(context,
											"请稍等...", "帐号切换中...", true);
									// The config preferences hold PlateNumber, Password, and the
									// list JSON under the key whose name is the Password value.
									SharedPreferences sharedPreferences = context
											.getSharedPreferences("config",
													Context.MODE_PRIVATE);
									String strPassword=sharedPreferences.getString(
											"Password", "");
									SharedPreferences.Editor editor = sharedPreferences
											.edit();									
									editor.putString("PlateNumber", list.get(position-1).getName());
									// PlateNumber must be committed before the worker below
									// starts, since postViolationCount reads it back from preferences.
									editor.commit();
									
									// The list is re-read from preferences rather than taken from
									// the field, and inside this dialog the local list hides the
									// field.
									String strCache=sharedPreferences.getString(
											strPassword, "");
									Gson gson = new Gson();
									CacheUsersList listInfo = gson.fromJson(strCache
													.trim(), CacheUsersList.class);
									List<CacheUsersInfo> list = listInfo.getNewsList();
									StringBuilder sb=new StringBuilder();							
									// Every entry whose name matches the one at index position-1 gets
									// "1", and all others get "0".
									for(int i=0;i<list.size();i++){
										if(list.get(i).getName().equals(list.get(position-1).getName()))
										{
											list.get(i).setIsCheck("1");
										}
										else{
											list.get(i).setIsCheck("0");
										}
										// Rows are written by hand as Id, Name, IsCheck and
										// DisOrder, each followed by a comma; for two rows sb ends
										// in "},", and the substring below drops that final comma.
										sb.append("{\"Id\":"+"\""+list.get(i).getId()+"\""+","+"\"Name\":"+"\""+list.get(i).getName()+"\""+","+"\"IsCheck\":"+"\""+list.get(i).getIsCheck()+"\""+","+"\"DisOrder\":"+"\""+list.get(i).getDisOrder()+"\""+"},");
									}	
									// Saved under the Password-valued key, so the next read and
									// the next switch see the new IsCheck flags.
									editor.putString(
											strPassword, "{\"NewsList\":["+sb.toString().substring(0,sb.toString().length()-1)+"]}");
									editor.commit();							
									// Redraws from the same string just saved, so the screen and
									// storage agree without another read.
									listViewUiqiehuan(context,listView,listViewllg,listType,"{\"NewsList\":["+sb.toString().substring(0,sb.toString().length()-1)+"]}");	
									

									// The count request is network work, so it runs off the UI
									// thread; the progress dialog stays up until it finishes.
									new Thread(new Runnable() {
										public void run() {											
											postViolationCount(GETDATA,context,CachePlateNumber);
										}
									}).start();
									
									
								}
							}).setNegativeButton("否", null).create()
					.show();
			}
			
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long rowId) {
				
				// A long press offers the items of R.array.arrcontent, and only the item equal to
				// "删除" leads to the delete confirmation.
				new AlertDialog.Builder(context).setItems(
						R.array.arrcontent,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String[] PK = context.getResources()
										.getStringArray(R.array.arrcontent);
								if (PK[which].equals("删除")) {
									new AlertDialog.Builder(context)
											.setMessage("确定删除当前帐号吗?")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
																// The account in use, with IsCheck "1", cannot be
																// removed; the toast is the only effect.
																if(list.get(position-1).getIsCheck().equals("1")){
																	Toast.makeText(context, "当前帐号正在使用，不能删除", Toast.LENGTH_SHORT).show();	
																	}
																
																else{
																	StringBuilder sb=new StringBuilder();	
																	// Every entry that shares the selected entry's name
																	// is left out, so entries with the same name are
																	// removed together.
																	for(int m=0;m<list.size();m++){
																		if(!list.get(m).getName().equals(list.get(position-1).getName())){
																			sb.append("{\"Id\":"+"\""+list.get(m).getId()+"\""+","+"\"Name\":"+"\""+list.get(m).getName()+"\""+","+"\"IsCheck\":"+"\""+list.get(m).getIsCheck()+"\""+","+"\"DisOrder\":"+"\""+list.get(m).getDisOrder()+"\""+"},");
																		}
																	}									
																SharedPreferences sharedPreferences = context
																		.getSharedPreferences("config",
																				Context.MODE_PRIVATE);
																SharedPreferences.Editor editor = sharedPreferences
																		.edit();
																String strPassword=sharedPreferences.getString(
																		"Password", "");
																// Deleting the last remaining entry leaves sb empty,
																// and the list is saved empty.
																editor.putString(strPassword,
																		"{\"NewsList\":["+sb.toString().substring(0,Math.max(0,sb.toString().length()-1))+"]}");
														editor.commit();
														deledstr="{\"NewsList\":["+sb.toString().substring(0,Math.max(0,sb.toString().length()-1))+"]}";
												
														// map holds the deleted row's Id, and delid holds
														// its list index.
														map = new HashMap<String, String>();
														map.put("Id", list.get(position-1).getId());
														delid=""+(position-1);
														new Thread(new Runnable() {
															public void run() {
																// postDeleted posts a message carrying the "del" key,
																// so the handler redraws from deledstr.
																postDeleted(map,
																		"http://api.service.example/teleapi/maintenanceDel.php",
																		DEL,context);
															}
														}).start();
																
																}
																
															
															}
													}).setNegativeButton("否", null).create().show();

								}

							}
						}).show();

				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
		});

	}

	/**
	 * Hides listViewllg and, for a non-empty string, builds a new adapter from the parsed JSON; an
	 * empty string only hides the layout and leaves the old rows.
	 */
	private void listViewUiqiehuan(Context context,
			MyListView listView, RelativeLayout listViewllg,
			int listType, String strCache) {	
			listViewllg.setVisibility(View.GONE);					
			if(!strCache.equals("")){
			Gson gson = new Gson();// 创建Gson对象
			CacheUsersList listInfo = gson.fromJson(strCache
					.trim(), CacheUsersList.class);
			list = listInfo.getNewsList();
			adapter = new cacheUsersListView_Iamge_Adapter(list,
					(Activity) context, listType);
			listView.setAdapter(adapter);
			if (listInfo.getNewsList().size() >= 10)// 默认分页数量为10 如果小于则证明只有一页
				listView.fenYeReset();
			}
		}

	/**
	 * Reuses the adapter built by listViewUiqiehuan, so that first draw must have run; it swaps in
	 * the parsed rows, resets page and ends any pull refresh.
	 */
	private void listViewUishanchu(Context context,
			MyListView listView, RelativeLayout listViewllg,
			int listType, String strCache) {
		adapter.setList(null);
			page=1;
			Gson gson = new Gson();// 创建Gson对象
			CacheUsersList listInfo = gson.fromJson(strCache
					.trim(), CacheUsersList.class);
			list = listInfo.getNewsList();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			if (list.size() >= 10)// 默认分页数量为10 如果小于则证明只有一页
				listView.fenYeReset();
			
		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();	
	}

	/**
	 * ADDDATA hides the paging footer; REFRESHDATA resets page to 1 and ends the refresh. Other
	 * kinds do nothing.
	 */
	private void listViewUiRest(Bundle bundle,MyListView listView) {
			switch (bundle.getInt("GetType")) {
			case ADDDATA:
				listView.fenYeGone();
				break;
			case REFRESHDATA:
				page=1;
				listView.onRefreshComplete();// 刷新完成
				break;	
			}
		}
	
	private String CachePlateNumber;

	/**
	 * Posts what 1 with no "del" key, which makes the handler draw from the cache string given to
	 * ListViewInit.
	 */
	private void postShow(int GetType,Activity context) {
		Message msg = new Message();
		Bundle bundle = new Bundle();	
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	 /**
	  * The "del" entry in the bundle makes the handler rebuild from deledstr rather than from the
	  * first cache string.
	  */
	 private void postDeleted(Map<String, String> map, String url,int GetType,Context context) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("del",
					"del");
			bundle.putInt("GetType", GetType);
			msg.setData(bundle);
			msg.what = 1;
			handler.sendMessage(msg);
		}
	 /**
	  * Queries the violation count for the PlateNumber stored in preferences, which the switch
	  * commits before this thread starts. An empty response leaves strZLTotal as it was; otherwise
	  * the total from the parsed WZZLInfo is saved.
	  */
	 private void postViolationCount(int GetType,Activity context,String CachePlateNumber) {
		AppContext jsonUtil = new AppContext();
		
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("config",
						Context.MODE_PRIVATE);
		String CachePlateNumber1=sharedPreferences.getString("PlateNumber", "");
		Map<String, String> countMap = new HashMap<String, String>();
		countMap.put("PlateNumber", CachePlateNumber1);
		String res2 =jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context,
				"http://api.service.example/teleapi/violateCount.php", countMap,false);			
		Gson gson = new Gson();
	if(!res2.equals("")){
		WZZLInfo info = gson.fromJson(res2,
				WZZLInfo.class);
		String strZLTotal=info.getTotal();
		SharedPreferences.Editor editor = sharedPreferences
				.edit();
		editor.putString("strZLTotal", strZLTotal);
		editor.commit();}
			// Runs whether or not the response was empty, closing the dialog opened when the
			// switch began.
			progressDialog.dismiss();
	}

}
