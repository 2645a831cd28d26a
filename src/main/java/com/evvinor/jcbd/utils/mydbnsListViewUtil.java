/*
 * Drives a paged, pull-to-refresh list of records for one plate number, with deletion by long
 * press. Every request runs postUrl on a new thread, which tags the reply with its request kind
 * (GETDATA, ADDDATA, REFRESHDATA or DEL) under "GetType" and posts it to the handler built in
 * ListViewInit. The handler sends failures to listViewUiRest and successes to listViewUi. The
 * list, adapter, page counter and pending delete index are fields shared by these callbacks and
 * are updated when replies arrive.
 */
package com.evvinor.jcbd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.adapter.mydbnsListView_Iamge_Adapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.LoginInfo;
import com.evvinor.jcbd.pojo.myDBNSInfo;
import com.evvinor.jcbd.pojo.myDBNSList;
import com.evvinor.jcbd.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mydbnsListViewUtil {

	private Handler handler = null;
	private List<myDBNSInfo> list = null;
	private mydbnsListView_Iamge_Adapter adapter;
	/**
	 * Reassigned by the initial load and by each confirmed delete; the refresh and load-more
	 * listeners build their own local maps instead.
	 */
	private Map<String, String> map = null;

	private String titleName = null;

	/**
	 * Last page successfully loaded; load-more asks for page + 1, only an ADDDATA success
	 * increments it, and a refresh resets it to 1.
	 */
	private int page = 1;

	/**
	 * Request kinds carried in the bundle's GetType so one handler can tell replies apart; as
	 * constant values they also serve as the switch labels.
	 */
	public final int GETDATA = 0;
	public final int ADDDATA = 1;
	public final int REFRESHDATA = 2;
	public final int DEL = 3;
	/**
	 * List index (position - 1) of the record awaiting deletion, kept as a string until the DEL
	 * reply parses it back.
	 */
	private String delid;
	
	
	public void ListViewInit(final Activity context,final MyListView listView,final RelativeLayout listViewllg,final String url,final String PlateNumber,final int listType, final ImageView tv_msg) {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 信息交流
				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");
					if (resultStr == null || resultStr.contains("error")|| resultStr.equals("")) {
						Toast.makeText(context,context.getResources().getString(R.string.netWorkError), Toast.LENGTH_SHORT).show();
						// A failure only ends the loading indicator that the request kind started;
						// the current list is left as it is.
						listViewUiRest(msg.getData(), listView);
					} else {
						listViewUi(msg.getData(), resultStr,context, listView,listViewllg,listType,tv_msg);
					}
					break;
				}
			}

		};

		this.map = new HashMap<String, String>();
		this.map.put("PlateNumber",PlateNumber);
		this.map.put("PageIndex", "1");
		this.map.put("PageSize", "10");

		new Thread(new Runnable() {
			public void run() {
				postUrl(map, url, GETDATA,context);
			}
		}).start();

		// 重写刷新事件
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				final Map<String, String> map = new HashMap<String, String>();
				map.put("PlateNumber",PlateNumber);
				map.put("PageIndex", "1");
				map.put("PageSize", "10");
				new Thread(new Runnable() {
					public void run() {
						postUrl(map,url, REFRESHDATA,context);
					}
				}).start();
			}
		});

		listView.setLastItemOnClickListener(new MyListView.RefreshListViewLastItemOnClickListener() {

			@Override
			public void onRefresh() {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("PlateNumber",PlateNumber);
				map.put("PageSize", "10");
				// Requests the page after the last loaded one: with page at 2 this sends PageIndex
				// 3, and page itself moves only when the reply arrives.
				map.put("PageIndex", (page + 1) + "");

				new Thread(new Runnable() {
					public void run() {
						postUrl(map, url, ADDDATA,context);
					}
				}).start();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
			new AlertDialog.Builder(context).setItems(R.array.arrcontent,
			new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			String[] PK=context.getResources().getStringArray(R.array.arrcontent);
				if(PK[which].equals("删除"))
				{
					 //删除
					new AlertDialog.Builder(context).setMessage("确定删除当前代办年审记录吗?"  ).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					map = new HashMap<String, String>();
					// The list view position is offset by one from the data list here, so position
					// 3 deletes list entry 2.
					map.put("Id",list.get(position-1).getId());
					delid=(position-1)+"";
					new Thread(new Runnable() {
						public void run() {
							postUrl(map, "http://www.service.example/teleapi/myExaminedDel.php", DEL,context);
						}
					}).start();
						}
					}).setNegativeButton("否", null).create().show();
				}
				
			}
			}).show();
			// Returning true consumes the long press so no ordinary item click follows.
			return true;
			}
			});
	
	}

	private void listViewUi(Bundle bundle, String resultStr, Context context,
			MyListView listView, RelativeLayout listViewllg, int listType, ImageView tv_msg) {

		switch (bundle.getInt("GetType")) {
		case GETDATA:
			listViewllg.setVisibility(View.GONE);

			Gson gson = new Gson();
			myDBNSList listInfo = gson.fromJson(resultStr.trim(), myDBNSList.class);

			list = listInfo.getNewsList();
			
			if(list.size() > 0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.GONE);
			}
			

			adapter = new mydbnsListView_Iamge_Adapter(list,(Activity) context,listType);

			listView.setAdapter(adapter);

			// Only a full page of 10 calls fenYeReset; a shorter first page leaves the footer
			// untouched.
			if (listInfo.getNewsList().size() >= 10) {
				listView.fenYeReset();
			}

			break;
		case ADDDATA:
			Gson gson2 = new Gson();
			myDBNSList listInfo2 = gson2.fromJson(resultStr.trim(), myDBNSList.class);

			list.addAll(listInfo2.getNewsList());
			// The page counts as loaded only after its items have been appended.
			page++;
			
			if(list.size() > 0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.GONE);
			}
			
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			
			// fenYeReset runs first, and fenYeGone then follows when fewer than 10 items came
			// back, e.g. a reply of 7 items ends with fenYeGone.
			listView.fenYeReset();

			if (listInfo2.getNewsList() == null||listInfo2.getNewsList().size() < 10) {
				listView.fenYeGone();
			}
			break;
			
		case DEL:
			adapter.setList(null);
			Gson gson3 = new Gson();
			LoginInfo listInfo3 = gson3.fromJson(resultStr.trim(), LoginInfo.class);
			
			// State "1" is the only success; on any other state the unchanged list is handed back
			// to the adapter.
			if(listInfo3.getState().equals("1")){
				// delid is parsed back to the index saved when the delete was confirmed, and the
				// remove(int) overload removes by position.
				list.remove(Integer.parseInt(delid));
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				
				if(list.size() > 0){
					listView.setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.GONE);
				}
				
				listView.onRefreshComplete();
				
				if(list.size() >= 10)
				{
					listView.fenYeReset();
				}
				
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				adapter.setList(list);
			}
			
			break;
		case REFRESHDATA:
			if (adapter == null) {
				// The first load failed: this refresh builds the list as the first load does.
				listView.onRefreshComplete();
				bundle.putInt("GetType", GETDATA);
				listViewUi(bundle, resultStr, context, listView, listViewllg, listType, tv_msg);
				break;
			}
			adapter.setList(null);
			// A refresh starts paging over from page 1, matching the PageIndex that the refresh
			// listener sent.
			page = 1;
			Gson gson4 = new Gson();
			myDBNSList listInfo4 = gson4.fromJson(resultStr.trim(), myDBNSList.class);

			list = listInfo4.getNewsList();

			if(list.size() > 0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.GONE);
			}
			
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			
			listView.onRefreshComplete();

			if (list.size() >= 10) {
				listView.fenYeReset();
			}
			break;
		}

	}
	
	private void listViewUiRest(Bundle bundle, MyListView listView) {
		switch (bundle.getInt("GetType")) {
		case ADDDATA:
			listView.fenYeGone();
			break;
		case REFRESHDATA:
			listView.onRefreshComplete();
			break;
		}

	}

	/**
	 * Runs on a worker thread; the reply, which may be null, travels with its request kind in one
	 * bundle so handleMessage can route it.
	 */
	private void postUrl(Map<String, String> map,String url,int GetType,Activity context) {
		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}

}
