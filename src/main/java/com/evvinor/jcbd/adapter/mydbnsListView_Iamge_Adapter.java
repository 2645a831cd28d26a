/*
 * Turns myDBNSInfo records into ListView rows showing a name, a user name, a phone, a set date and
 * a submit date. getView reads all five fields for the position. Only the ALL type inflates
 * i05_mydbns_listitem and writes each value after its label; other types return convertView
 * unchanged. Every call builds a new row, because the recorded positions and views are never
 * looked up, so setList needs only to swap the list.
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
import com.evvinor.jcbd.pojo.myDBNSInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class mydbnsListView_Iamge_Adapter extends BaseAdapter {
	private List<myDBNSInfo> list = null;
	private Activity context = null;
	/**
	 * Set by the constructor; among the seven constants, only ALL produces a filled row.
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

	// Filled in pairs on each getView call. No lookup in this class reads them; getView trims
	// them to 41.
	List<Integer> lstPosition = new ArrayList<Integer>();
	List<View> lstView = new ArrayList<View>();

	public mydbnsListView_Iamge_Adapter(List<myDBNSInfo> list, Activity context,
			int listType) {
		this.type = listType;
		// Stored by reference, so edits to the caller's list show up on the next row build.
		this.list = list;
		this.context = context;
	}

	public List<myDBNSInfo> getList() {
		return list;
	}

	/**
	 * Does not clear lstPosition or lstView; nothing reads them, so stale entries there never
	 * reach the screen.
	 */
	public void setList(List<myDBNSInfo> list) {
		this.list = list;
	}

	/**
	 * Needs a non-null list, since size() is called without a check.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Uses the position as the id, so ids are not stable across inserts or removals.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Becomes the result for every type except ALL, which inflates its own view.
		View view = convertView;
		// All five getters run before the switch, so the position must be valid whatever type is
		// set.
		String tv_Name = list.get(position).getName(); // 名称
		String tv_UserName = list.get(position).getUserName(); // 姓名
		String tv_UserPhone = list.get(position).getUserPhone(); // 电话
		String tv_SetDate = list.get(position).getSetDate();// 预约时间
		String tv_SubmitDate=list.get(position).getSubmitDate(); //提交时间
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
			// Inflated with a null parent on every call; convertView is not reused.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.i05_mydbns_listitem, null);
			((TextView) view.findViewById(R.id.tv_Name))
				.setText("名称："+tv_Name);
			((TextView) view.findViewById(R.id.tv_UserName))
				.setText("姓名：" + tv_UserName);
			((TextView) view.findViewById(R.id.tv_UserPhone))
				.setText("电话：" + tv_UserPhone);
			((TextView) view.findViewById(R.id.tv_SetDate))
				.setText("预约时间：" + tv_SetDate);
			((TextView) view.findViewById(R.id.tv_SubmitDate))
				.setText("提交时间：" + tv_SubmitDate);
			break;
		}

		// Kept to at most 41 rows, as in the other list adapters.
		if (lstPosition.size() > 40) {
			lstPosition.remove(0);
			lstView.remove(0);
		}
		// Appended on each call, so scrolling back over a row adds a second entry for the same
		// position.
		lstPosition.add(position);
		lstView.add(view);
		return view;
	}
}
