/*
 * Loads a paged list from url into a MyListView, keeping one adapter and one row list across the
 * first load, pull-to-refresh and load-more. ListViewInit builds a Handler on the calling thread,
 * starts the first fetch and installs both listeners. Each fetch runs postUrl on a new thread,
 * which sends the response string and the request type (GETDATA, REFRESHDATA or ADDDATA) back to
 * that Handler. Good responses go to listViewUi, which parses them with Gson and updates list,
 * adapter and page; bad ones go to listViewUiRest, which resets the widget's loading state. Every
 * request asks for 10 rows per page.
 */
package com.evvinor.jcbd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.adapter.ListView_Iamge_Adapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.T15List;
import com.evvinor.jcbd.pojo.T15ListView;
import com.evvinor.jcbd.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class wzzlListViewUtil extends Activity{
	/**
	 * Set only by ListViewInit, so responses are delivered to the looper of the thread that called
	 * it; postUrl sends every response through it.
	 */
	private Handler handler = null;
	private MyListView listView;
	private List<T15List> list = null;
	private ListView_Iamge_Adapter adapter;
	//限制信息ListView发送信息用的MAP
	private Map<String, String> map = null;
	//限制信息ListView发送信息用的MAP2
	private Map<String, String> map2 = null;
	//标题
	private String titleName=null;
	//限制信息ListView页数
	private int page = 1;
	//数据获取类型
	public final int GETDATA = 0;
	public final int ADDDATA = 1;
	public final int REFRESHDATA = 2;
	
	
	public int MID ;
	/**
	 * Must be called on a thread with a Looper, since the Handler built here binds to it. All
	 * three fetch paths share url, Type and PlateNumber and differ only in PageIndex and request
	 * type.
	 */
	public void ListViewInit(final Activity context, final MyListView listView,final RelativeLayout listViewllg,final String url,
			final String Type , final String PlateNumber ,final int listType) {
		this.listView=listView ;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");
					// A null or empty response, or any text containing "error" anywhere, counts as
					// a failure.
					if (resultStr != null && !resultStr.contains("error") && !resultStr.equals("")) {
		    				listViewUi(msg.getData(), resultStr, context, listView,listViewllg, listType);
					} else{
						Toast.makeText(context, context.getResources().getString(R.string.netWorkError), Toast.LENGTH_SHORT).show();
							listViewUiRest(msg.getData(), listView);
					};
					break;
				}
			};
		};
		
		map = new HashMap<String, String>();
		map.put("Type", Type);
		map.put("PlateNumber", PlateNumber);
		map.put("PageIndex", "1");
		map.put("PageSize", "10");
		
    	//用ListView来展示数据
    	new Thread(new Runnable() {
			public void run() {
				postUrl(map, url, GETDATA,context);
			}
		}).start();
    	
    	//用ListView来展示数据 设置下拉刷新 监听
    	listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				//默认从第一页开始 无数据状态
				final Map<String, String> map = new HashMap<String, String>();
				map.put("Type", Type);
				map.put("PlateNumber", PlateNumber);
				map.put("PageIndex", "1");
				map.put("PageSize", "10");

				new Thread(new Runnable() {
					public void run() {
						postUrl(map, url, REFRESHDATA,context);
					}
				}).start();
			}
		});
		//用ListView来展示数据 底部加载时 设置分页
    	listView.setLastItemOnClickListener(new MyListView.RefreshListViewLastItemOnClickListener() {
			public void onRefresh() {
				map2 = new HashMap<String, String>();
				map2.put("Type", Type);
				map2.put("PlateNumber", PlateNumber);
				// Example: after the first load page is 1, so this asks for page 2. page becomes 2
				// only when that response succeeds in listViewUi, so a failed load-more retries
				// page 2.
				map2.put("PageIndex", String.valueOf(page + 1));
				map2.put("PageSize", "10");
    			 new Thread(new Runnable() {
					public void run() {
						postUrl(map2,url, ADDDATA,context);
					}
				}).start();
			}
			
		});
		//用ListView来展示数据 设置listview点击事件
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
	}
	/**
	 * 页面 列表 数据 展示
	 * @param context 当前页面
	 * @param resultStr 获取数据
	 * @param listView 展示列表
	 * @param listViewllg 底部加载页面
	 */
	private void listViewUi(Bundle bundle,String resultStr,Context context,MyListView listView,RelativeLayout listViewllg,int listType){
		// GetType is the type postUrl attached to the request, so each response updates the list
		// the way its own request asked.
		switch (bundle.getInt("GetType")) {
			case  GETDATA:
				//进入第一次进入页面 获取数据
				//去掉加载提示
				listViewllg.setVisibility(View.GONE);
				//Gson解析
				Gson gson = new Gson();
				T15ListView listInfo = gson.fromJson(resultStr.trim(), T15ListView.class);
				list = listInfo.getNewsList();
				adapter = new ListView_Iamge_Adapter(list, (Activity)context,listType);
				listView.setAdapter(adapter);			
				//回复分页
				if(listInfo.getNewsList().size() >= 10){
					listView.fenYeReset();
				}
				break;
			case  ADDDATA:
				//Gson解析
				Gson gson2 = new Gson();
				T15ListView listInfo2 = gson2.fromJson(resultStr.trim(), T15ListView.class);
				list.addAll(listInfo2.getNewsList());
				page++;
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				//翻页
				listView.fenYeReset();
				// A short page of fewer than 10 rows is taken as the end, so the footer is hidden
				// again after the reset above.
				if(listInfo2.getNewsList() == null || listInfo2.getNewsList().size() < 10){
					listView.fenYeGone();
				}
				break;
			case  REFRESHDATA:
				//下拉刷新
				if (adapter == null) {
					// The first load failed: this refresh builds the list as the first load does.
					listView.onRefreshComplete();
					// Rewriting GetType lets the GETDATA branch create the adapter and also hide
					// the loading view.
					bundle.putInt("GetType", GETDATA);
					listViewUi(bundle, resultStr, context, listView, listViewllg, listType);
					break;
				}
				adapter.setList(null);
				page = 1;
				//Gson解析
				Gson gson3 = new Gson();
				T15ListView listInfo3 = gson3.fromJson(resultStr.trim(), T15ListView.class);
				// The refreshed page replaces the old rows rather than being merged with them.
				list = listInfo3.getNewsList();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				
				listView.onRefreshComplete();
				
				if(list.size() >= 10){
					listView.fenYeReset();
				}
				break;
			default:
				break;
		}
	};
	private void listViewUiRest(Bundle bundle,MyListView listView){
		switch (bundle.getInt("GetType")) {
		// The loading view stays visible and no adapter exists, which is why REFRESHDATA checks
		// for a null adapter.
		case  GETDATA:
			//无法加载数据
			
			break;
		case  ADDDATA:
			//加载分页 失败
			listView.fenYeGone();
			break;
		case  REFRESHDATA:
			//刷新 失败：已加载的行还在，页数不变
			//下拉刷新
			listView.onRefreshComplete();
			break;
		default:
			break;
			
	}
	};
	
	
	private void postUrl(Map<String, String> map,String url,int GetType,Activity context) {
		AppContext jsonUtil = new AppContext();
		// Runs on the worker thread started by each caller; only the result string and the request
		// type are handed to the Handler.
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,map, false);
		Log.v("123", "fenye:" + res);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		// 1 is the only message type the Handler acts on.
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
