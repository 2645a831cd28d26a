/*
 * Drives a paged, pull-to-refresh MyListView of T15List rows. ListViewInit posts a page-1 request
 * on a worker thread and installs listeners that request page 1 again on a pull or the next page
 * on a last-item tap. Each worker calls postUrl, which sends the reply text and request kind to
 * handler. On handler's thread, listViewUi builds, extends or replaces the adapter's rows, while
 * listViewUiRest only settles the footer or pull indicator. The fields handler, list, adapter and
 * page are shared by all these paths, so ListViewInit must run first.
 */
package com.evvinor.jcbd.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PublicListViewUtil {
	private Handler handler = null;
	private String titleName = null;
	private List<T15List> list = null;
	private ListView_Iamge_Adapter adapter;
	private Map<String, String> map = null;
	/**
	 * Holds the last page index requested by paging. It is bumped before each next-page request
	 * and set back to 1 when a refresh reply is applied.
	 */
	private int page = 1;

	/**
	 * Request kinds stored under GetType, so the one Handler can tell which request a reply
	 * answers.
	 */
	public final int GETDATA = 0;
	public final int ADDDATA = 1;
	public final int REFRESHDATA = 2;

	public void ListViewInit(final Activity context, final MyListView listView,
			final RelativeLayout listViewllg, final String url,
			final String Type, final String PlateNumber,
			final int listType, String titlename, final String leixing,
			final String quanxian, final String xianshi) {
		titleName = titlename;
		// new Handler() binds to the calling thread's Looper, so ListViewInit must run on a thread
		// that has one, normally the UI thread; all list changes then happen there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String resultStr = msg.getData().getString("html");
					// A reply fails when it is null, empty or contains the text error anywhere;
					// the test is a plain substring match on the whole reply.
					if (!(resultStr == null || resultStr.contains("error") || resultStr
							.equals(""))) {
						listViewUi(msg.getData(), resultStr, context, listView,
								listViewllg, listType, leixing, quanxian,
								xianshi);
					} else {
						Toast.makeText(context,
								context.getResources()
										.getString(R.string.netWorkError),
								Toast.LENGTH_SHORT).show();
						listViewUiRest(msg.getData(), listView);
					}
					break;
				}
			}
		};
		map = new HashMap<String, String>();
		map.put("Type", Type);
		map.put("PlateNumber", PlateNumber);
		map.put("PageIndex", "1");
		map.put("PageSize", "10");
		new Thread(new Runnable() {
			@Override
			public void run() {
				postUrl(map, url, GETDATA, context);
			}
		}).start();

		// 下拉刷新
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("Type", Type);
				map.put("PlateNumber", PlateNumber);
				map.put("PageIndex", "1");
				map.put("PageSize", "10");
				new Thread(new Runnable() {
					@Override
					public void run() {
						postUrl(map, url, REFRESHDATA, context);
					}
				}).start();

			}
		});
		// 添加分页
		listView.setLastItemOnClickListener(new MyListView.RefreshListViewLastItemOnClickListener() {
			@Override
			public void onRefresh() {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("Type", Type);
				map.put("PlateNumber", PlateNumber);
				map.put("PageSize", "10");
				// Pre-increment: with page at 1 after the first load, the first tap sends
				// PageIndex 2 and the next sends 3.
				map.put("PageIndex", String.valueOf(++page));

				new Thread(new Runnable() {
					@Override
					public void run() {
						postUrl(map, url, ADDDATA, context);
					}
				}).start();
			}

		});


		// 点击条目
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}

		});
	}

	private void listViewUi(Bundle bundle, String resultStr, Context context,
			MyListView listView, RelativeLayout listViewllg, int listType,
			String lei, String quanxian, String xianshi) {
		switch (bundle.getInt("GetType")) {
		case GETDATA:
			listViewllg.setVisibility(View.GONE);
			Gson gson = new Gson();
			T15ListView listInfo = gson.fromJson(resultStr.trim(),
					T15ListView.class);
			list = listInfo.getNewsList();
			adapter = new ListView_Iamge_Adapter(list, (Activity) context,
					listType);
			listView.setAdapter(adapter);
			// A first page of 10 or more rows may have a successor, so the paging footer is reset;
			// a shorter page leaves the footer as it is.
			if (listInfo.getNewsList().size() >= 10) {
				listView.fenYeReset();
			}
			break;
		case ADDDATA:
			gson = new Gson();
			listInfo = gson.fromJson(resultStr.trim(),
					T15ListView.class);
			// Appends to the rows the adapter already holds, so a GETDATA or REFRESHDATA reply
			// must have set list and adapter first.
			list.addAll(listInfo.getNewsList());
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The footer is reset, then hidden when the page came back short; for example, 7 rows
			// of 10 ends paging.
			listView.fenYeReset();
			if (listInfo.getNewsList() == null || listInfo.getNewsList().size() < 10){
				listView.fenYeGone();
			}
			break;
		case REFRESHDATA:
			if (adapter == null) {
				// The first load failed: this refresh builds the list as the first load does.
				listView.onRefreshComplete();
				bundle.putInt("GetType", GETDATA);
				listViewUi(bundle, resultStr, context, listView, listViewllg, listType, lei, quanxian, xianshi);
				break;
			}
			// The rows are swapped on the existing adapter, and page returns to 1 so the next tap
			// asks for page 2.
			adapter.setList(null);
			page = 1;
			gson = new Gson();
			listInfo = gson.fromJson(resultStr.trim(),
					T15ListView.class);
			list = listInfo.getNewsList();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			if (list.size() >= 10) {
				listView.fenYeReset();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Settles the view after a failed reply: a failed first load changes nothing, a failed next
	 * page hides the footer, and a failed refresh ends the pull indicator.
	 */
	private void listViewUiRest(Bundle bundle, MyListView listView) {
		switch (bundle.getInt("GetType")) {
		case GETDATA:
			break;
		case ADDDATA:
			listView.fenYeGone();
			break;
		case REFRESHDATA:
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on a worker thread. It gets the reply text from AppContext with map as parameters, then
	 * sends it with GetType to handler as message 1, the only case handleMessage acts on.
	 */
	private void postUrl(final Map<String, String> map, String url,
			int GetType, Activity context) {

		AppContext jsonUtil = new AppContext();
		String res = jsonUtil.CheckNetAndgetHttpJsonAndSaveSD(context, url,
				map, false);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("html", res);
		bundle.putInt("GetType", GetType);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
