/*
 * Loads a paged list of DBNSInfo rows from a URL, ten per page, filtered by City and a
 * Longitude/Latitude pair. The first load, a pull refresh and a click on the list's last item each
 * run postUrl on a worker thread, tagged GETDATA, REFRESHDATA or ADDDATA. postUrl posts the
 * response and its kind back to the handler, which then rebuilds, replaces or appends the rows.
 * The page field counts the pages loaded and sets the index of the next request. Tapping a row
 * opens I05_DBNS_AddInfo_Activity with that row's id, name and address.
 */
package com.evvinor.jcbd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.adapter.dbnsListView_Iamge_Adapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I05_DBNS_AddInfo_Activity;
import com.evvinor.jcbd.pojo.DBNSInfo;
import com.evvinor.jcbd.pojo.DBNSList;
import com.evvinor.jcbd.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dbnsListViewUtil {

	/**
	 * Created in ListViewInit on the calling thread, whose Looper then runs every list update;
	 * ListViewInit must run on a thread with a Looper, normally the UI thread.
	 */
	private Handler handler = null;
	private List<DBNSInfo> list = null;
	private dbnsListView_Iamge_Adapter adapter;
	private Map<String, String> map = null;
	private String titleName = null; 
	/**
	 * Last page loaded. It rises only after an ADDDATA response is parsed and resets to 1 on
	 * refresh, so a failed page load leaves it unchanged and the next click asks for the same page
	 * again.
	 */
	private int page=1;
	public final int GETDATA=0;
	public final int ADDDATA=1;
	public final int REFRESHDATA=2;
	public void ListViewInit(final Activity context,final MyListView listView,final RelativeLayout listViewllg,final String url,String City,final int listType,final String Longitude,final String Latitude){
		
		handler = new Handler() {  
	         public void handleMessage(Message msg) {  
	        	 switch (msg.what) { 
	             case 1:    	        	   
	                 String resultStr = msg.getData().getString("html"); 
	     	    	// A null or empty result, or one containing "error", counts as a network
	     	    	// failure. The list then keeps its rows and page count; only the refresh or
	     	    	// paging state is reset.
	     	    	if (resultStr == null || resultStr.contains("error") || resultStr.equals("")){	     	    		
	     	    		Toast.makeText(context, context.getResources().getString(R.string.netWorkError), Toast.LENGTH_SHORT).show();
	     	    		listViewUiRest(msg.getData(),listView);
	     	    		break;}
	     	       listViewUi(msg.getData(),resultStr,context,listView,listViewllg,listType);
       
	        	 }   
	                 
	         }  
	         
	         // GETDATA builds a new adapter. REFRESHDATA replaces the rows in the existing adapter.
	         // ADDDATA appends the next page.
	         private void listViewUi(Bundle bundle,String resultStr,Context context,MyListView listView,RelativeLayout listViewllg,int listType) {
	 			switch (bundle.getInt("GetType")) {
	 			case GETDATA:
	 				listViewllg.setVisibility(View.GONE);
	 				Gson gson = new Gson();// 创建Gson对象
					DBNSList listInfo = gson.fromJson(resultStr
							.trim(), DBNSList.class);
					list = listInfo.getNewsList();
					adapter = new dbnsListView_Iamge_Adapter(list,
							(Activity) context, listType);
					listView.setAdapter(adapter);
					if (listInfo.getNewsList().size() >= 10)// 默认分页数量为10 如果小于则证明只有一页
						listView.fenYeReset();
	 				break;
	 			case REFRESHDATA:	 				
	 				if (adapter == null) {
	 					// The first load failed: this refresh builds the list as the first load does.
	 					listView.onRefreshComplete();
	 					bundle.putInt("GetType", GETDATA);
	 					listViewUi(bundle, resultStr, context, listView, listViewllg, listType);
	 					break;
	 				}
	 				adapter.setList(null);
	 				page=1;
					Gson gson2 = new Gson();// 创建Gson对象
					DBNSList listInfo2 = gson2.fromJson(resultStr
							.trim(), DBNSList.class);
					list = listInfo2.getNewsList();
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();// 刷新已经完成
					if (list.size() >= 10)// 默认分页数量为10 如果小于则证明只有一页
						listView.fenYeReset();
					
	 				break;
	 			// Appends to list, so a list from an earlier load must exist. Example: with page 1
	 			// loaded, the last-item click asks for PageIndex 2, and on success page becomes 2.
	 			case ADDDATA:
	 				Gson gson3 = new Gson();// 创建Gson对象
					DBNSList listInfo3 = gson3.fromJson(resultStr
							.trim(), DBNSList.class);
					list.addAll(listInfo3.getNewsList());
					page++;
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					listView.fenYeReset();
					// A short page, for example 7 rows, or a missing list means there are no more
					// pages, so the footer is hidden.
					if(listInfo3.getNewsList()==null||listInfo3.getNewsList().size()<10){
						listView.fenYeGone();
					}
					break;
	 			}
	 		}

	 		// Failure path: hides the footer after a failed page load or ends the pull refresh,
	 		// and leaves page untouched.
	 		private void listViewUiRest(Bundle bundle,MyListView listView) {
					switch (bundle.getInt("GetType")) {
					case ADDDATA:
						listView.fenYeGone();
						break;
					case REFRESHDATA:
						listView.onRefreshComplete();// 刷新完成
						break;
					}
				}
	     };
			
		// The map field is read by the worker started next; the last-item listener also replaces
		// this field before its own worker reads it.
		map = new HashMap<String, String>();
		map.put("City", City);
		map.put("PageSize", "10");
		map.put("PageIndex", "1");
		map.put("Longitude", Longitude);
		map.put("Latitude", Latitude);
	 	new Thread(new Runnable() {  
	         public void run() { 
	        	 postUrl(map,url,GETDATA,context);
	         }  
	     }).start(); 	
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A local map, so each refresh asks for page 1 whatever page has been reached.
				Map<String, String> map = new HashMap<String, String>();
				map.put("City", City);
				map.put("PageIndex", "1");
				map.put("PageSize", "10");
				map.put("Longitude", Longitude);
				map.put("Latitude", Latitude);
					new Thread(new Runnable() {
						public void run() {
							postUrl(map, url, REFRESHDATA,context);
						}
					}).start();
			}
		});
		listView.setLastItemOnClickListener(new MyListView.RefreshListViewLastItemOnClickListener() {

			@Override
			public void onRefresh() {
				map = new HashMap<String, String>();
				map.put("City", City);
				map.put("PageSize", "10");
				// The next page index is page+1; after two pages have loaded it is "3".
				map.put("PageIndex",(page+1)+"");
				map.put("Longitude", Longitude);
				map.put("Latitude", Latitude);
					new Thread(new Runnable() {
						public void run() {
							postUrl(map, url, ADDDATA,context);
						}
					}).start();			
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context,I05_DBNS_AddInfo_Activity.class);								
				Bundle b = new Bundle();			
				// position-1 maps the clicked row onto list.
				b.putString("id", list.get(position-1).getId());
				b.putString("name", list.get(position-1).getName());
				b.putString("address", list.get(position-1).getAddress());
				intent.putExtras(b);
				// Request code 0; any result goes back to the activity passed in.
				context.startActivityForResult(intent,0);
			}

		});
		
		
	}
	
	/**
	 * Runs on a worker thread and blocks on the request. The raw response goes back to the handler
	 * under "html" and the request kind under "GetType", with what 1.
	 */
	private void postUrl(Map<String, String> map, String url,int GetType,Activity context) {
		AppContext jsonUtil = new AppContext();
		String res =jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context,
				url, map,false);			
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html",
				res);
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

}
