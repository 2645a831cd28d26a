/*
 * Drives one paged list. Every request runs postPage or postUrl on a new thread, which posts the
 * raw answer and a GetType code to the handler made in ListViewInit. The handler sends failures to
 * listViewUiRest and successes to listViewUi, which switches on GetType to build, append, replace
 * or remove rows. list, adapter and page are shared between these calls, so a first GETDATA or
 * REFRESHDATA answer must arrive before a next-page request, a tap or a delete uses them.
 */
package com.evvinor.jcbd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvinor.jcbd.adapter.acbyListView_Iamge_Adapter;
import com.evvinor.jcbd.app.AppContext;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I04_ACBY_Info_Activity;
import com.evvinor.jcbd.pojo.ACBYInfo;
import com.evvinor.jcbd.pojo.ACBYList;
import com.evvinor.jcbd.pojo.LoginInfo;
import com.evvinor.jcbd.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The maintenance records of a plate in a MyListView: first page, pull to refresh, next page,
 * tap for the details, long press to delete. tv_msg shows while the list is empty.
 */
public class acbyListViewUtil {

	/**
	 * Made in ListViewInit; postUrl sends every answer through it, so ListViewInit must run before
	 * any request.
	 */
	private Handler handler = null;
	/**
	 * Rows of the last GETDATA or REFRESHDATA answer plus every appended page; the row at position
	 * p shows list[p-1].
	 */
	private List<ACBYInfo> list = null;
	private acbyListView_Iamge_Adapter adapter;
	/**
	 * Last page loaded. It starts at 1, rises only on a successful ADDDATA and goes back to 1 on
	 * refresh, so a failed next-page request asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Index of the row being deleted; it is set before the delete request and read when its answer
	 * comes back.
	 */
	private int delIndex;

	/**
	 * GetType codes put in each message's bundle; they tell listViewUi what to do with the answer.
	 */
	public final int GETDATA = 0;
	public final int ADDDATA = 1;
	public final int REFRESHDATA = 2;
	public final int DEL = 3;

	public void ListViewInit(final Activity context, final MyListView listView,
			final RelativeLayout listViewllg, final String url, final String PlateNumber,
			final int listType, final ImageView tv_msg) {
		// Created on the calling thread, which must have a Looper, so handleMessage and every view
		// update run there.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String resultStr = msg.getData().getString("html");
				// Null, empty or error-containing answers leave the list as it was and only undo
				// the pending pull or next-page state.
				if (resultStr == null || resultStr.contains("error") || resultStr.equals("")) {
					Toast.makeText(context, context.getResources().getString(R.string.netWorkError), Toast.LENGTH_SHORT).show();
					listViewUiRest(msg.getData(), listView);
				} else {
					listViewUi(msg.getData(), resultStr, context, listView, listViewllg, listType, tv_msg);
				}
			}
		};

		// Loads the first page at once; its answer builds the adapter.
		postPage(context, url, PlateNumber, 1, GETDATA);

		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				postPage(context, url, PlateNumber, 1, REFRESHDATA);
			}
		});

		listView.setLastItemOnClickListener(new MyListView.RefreshListViewLastItemOnClickListener() {
			public void onRefresh() {
				// Asks for the page after the last loaded one, e.g. page 2 after the first load;
				// page itself only advances when that answer arrives.
				postPage(context, url, PlateNumber, page + 1, ADDDATA);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, I04_ACBY_Info_Activity.class);
				// Row positions are one ahead of list indexes.
				intent.putExtra("Id", list.get(position - 1).getId().toString());
				context.startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(context).setItems(R.array.arrcontent, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String[] PK = context.getResources().getStringArray(R.array.arrcontent);
						if (PK[which].equals("删除")) {
							new AlertDialog.Builder(context).setMessage("确定删除当前保养记录吗?")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Position minus one, as for taps; kept in the field
											// because the answer is handled later in listViewUi.
											delIndex = position - 1;
											final Map<String, String> map = new HashMap<String, String>();
											map.put("Id", list.get(delIndex).getId().toString());
											new Thread(new Runnable() {
												public void run() {
													// The delete answer comes back as DEL and is read as
													// a LoginInfo State.
													postUrl(map, InterfaceConfig.api_acbyDel, DEL, context);
												}
											}).start();
										}
									}).setNegativeButton("否", null).create().show();
						}
					}
				}).show();
				return true;
			}
		});
	}

	private void listViewUi(Bundle bundle, String resultStr, Activity context, MyListView listView,
			RelativeLayout listViewllg, int listType, ImageView tv_msg) {
		Gson gson = new Gson();
		// postUrl always sets GetType; a missing key would read as 0, which is the GETDATA case.
		switch (bundle.getInt("GetType")) {
		case GETDATA:
			listViewllg.setVisibility(View.GONE);
			list = gson.fromJson(resultStr, ACBYList.class).getNewsList();
			adapter = new acbyListView_Iamge_Adapter(list, context, listType);
			listView.setAdapter(adapter);
			// fenYeReset runs only when 10 or more rows came back; e.g. 7 rows leave it uncalled.
			if (list.size() >= 10)
				listView.fenYeReset();
			break;
		case ADDDATA:
			List<ACBYInfo> more = gson.fromJson(resultStr, ACBYList.class).getNewsList();
			list.addAll(more);
			// page counts up only here, after the rows are in; e.g. loading page 2 sets page to 2,
			// so the next request asks for 3.
			page++;
			adapter.notifyDataSetChanged();
			listView.fenYeReset();
			// A page of fewer than 10 rows also calls fenYeGone; exactly 10 leaves it open, and
			// the next request may come back empty.
			if (more.size() < 10)
				listView.fenYeGone();
			break;
		case REFRESHDATA:
			if (adapter == null) {
				// The first load failed: this refresh builds the list as the first load does.
				listView.onRefreshComplete();
				// Changing GetType sends the same answer down the GETDATA branch, which also hides
				// listViewllg and builds the adapter.
				bundle.putInt("GetType", GETDATA);
				listViewUi(bundle, resultStr, context, listView, listViewllg, listType, tv_msg);
				return;
			}
			// A refresh always brings page 1 and resets the counter, so the next ADDDATA asks for
			// page 2.
			page = 1;
			list = gson.fromJson(resultStr, ACBYList.class).getNewsList();
			// The adapter is given the new list object, because list is replaced rather than
			// refilled.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			if (list.size() >= 10)
				listView.fenYeReset();
			break;
		case DEL:
			// State "1" removes the row at delIndex locally; the list is not reloaded from the
			// server.
			if (gson.fromJson(resultStr, LoginInfo.class).getState().equals("1")) {
				list.remove(delIndex);
				adapter.notifyDataSetChanged();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Runs after every successful case: an empty list hides the list view and shows tv_msg,
		// e.g. after the last row is deleted.
		boolean empty = list.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		tv_msg.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	private void listViewUiRest(Bundle bundle, MyListView listView) {
		// After a failure only pending states are undone: ADDDATA calls fenYeGone and REFRESHDATA
		// ends the pull. A failed GETDATA or DEL changes nothing here, so a failed first load
		// leaves listViewllg as it is.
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
	 * Page requests always send PageSize 10, which matches the 10-row checks in listViewUi.
	 */
	private void postPage(final Activity context, final String url, String plateNumber, int pageIndex,
			final int GetType) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("PlateNumber", plateNumber);
		map.put("PageIndex", String.valueOf(pageIndex));
		map.put("PageSize", "10");
		new Thread(new Runnable() {
			public void run() {
				postUrl(map, url, GetType, context);
			}
		}).start();
	}

	/**
	 * Runs on the worker thread: it blocks on the post, then hands the result and GetType to the
	 * handler. A null result still arrives and is handled as a failure.
	 */
	private void postUrl(Map<String, String> map, String url, int GetType, Activity context) {
		String res = new AppContext().CheckNetAndgetHttpJsonAndSaveSD(context, url, map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		// The handler reads only the bundle, never what.
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
