/*
 * Turns DBNSInfo records into ListView rows showing a name, an address and a distance. The first
 * getView for a position builds the row: only the ALL type inflates i05_dbns_listitem, and other
 * types keep convertView. The result is stored under that position in two parallel lists, and
 * repeat calls return the stored view. setList swaps the data and clears both lists so that rows
 * rebuild from the new records.
 */
package com.evvinor.jcbd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.DBNSInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class dbnsListView_Iamge_Adapter extends BaseAdapter {
	private List<DBNSInfo> list = null;
	private Activity context = null;
	/**
	 * Chosen once in the constructor; getView's switch fills a row only for ALL (6).
	 */
	private int type = 0;

	/** 图片加标题加日期 **/
	public static final int IMG_TITLE_DATE = 0;
	/** 标题加日期加内容 **/
	public static final int TITLE_DATE_CONTENT = 1;
	/** 标题 **/
	public static final int TITLE = 2;
	/** 标题加日期 **/
	public static final int TITLE_DATE = 3;
	/** 标题加内容 **/
	public static final int TITLE_CONTENT = 4;
	/** 图片加标题 **/
	public static final int IMG_TITLE = 5;
	/** 所有 **/
	public static final int ALL = 6;

	/**
	 * Parallel cache: the position at index i of lstPosition owns the view at index i of lstView,
	 * so adds and removals always go in pairs.
	 */
	List<Integer> lstPosition = new ArrayList<Integer>();
	List<View> lstView = new ArrayList<View>();

	public dbnsListView_Iamge_Adapter(List<DBNSInfo> list, Activity context,
			int listType) {
		this.type = listType;
		this.list = list;
		this.context = context;
	}

	public List<DBNSInfo> getList() {
		return list;
	}

	/**
	 * Clearing the cache here is what lets new data appear; without it, each recorded position
	 * would keep showing its old row.
	 */
	public void setList(List<DBNSInfo> list) {
		this.list = list;
		lstPosition.clear();
		lstView.clear();
	}

	/**
	 * size() is called directly, so the list must never be null.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cache holds at most 41 views. The check runs before the add, so at 41 entries the
		// oldest drops to 40 and the new view makes 41. A cached position keeps its first-built
		// view until setList drops the cache.
		if (!lstPosition.contains(position)) {
			if (lstPosition.size() > 40) {
				lstPosition.remove(0);
				lstView.remove(0);
			}
		} else {
			// Returned before the record is read, so this view keeps whatever text it had when
			// first built.
			return lstView.get(lstPosition.indexOf(position));
		}

		// Stays as the result for every type except ALL.
		View view = convertView;
		String tv_Name = list.get(position).getName(); // 名称
		String tv_Address = list.get(position).getAddress(); // 地址
		String tv_Distance = list.get(position).getDistance();// 距离
		switch (type) {
		// 图片加标题加日期
		case IMG_TITLE_DATE:

			break;
		// 标题加日期加内容
		case TITLE_DATE_CONTENT:
			break;
		// 标题
		case TITLE:

			break;
		// 标题加日期
		case TITLE_DATE:

			break;
		// 标题加内容
		case TITLE_CONTENT:

			break;
		// 图片加标题
		case IMG_TITLE:
			break;
		// 所有
		case ALL:
			// A new view is inflated on each cache miss with a null parent, so convertView is
			// never recycled here.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.i05_dbns_listitem, null);
			((TextView) view.findViewById(R.id.tv_Name))
				.setText(tv_Name);
			((TextView) view.findViewById(R.id.tv_Address))
				.setText("地址：" + tv_Address);
			((TextView) view.findViewById(R.id.tv_Distance))
				.setText("距离：" + tv_Distance+" km");
			break;
		}

		// Reached only on a miss, so each position is recorded at most once between clears.
		lstPosition.add(position);
		lstView.add(view);
		return view;
	}
}
