package com.evvinor.jcbd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.pojo.CacheUsersInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a name list with a selection dot. Only type ALL builds a row, from layout
 * m02_index_listitem.
 */
@SuppressLint("ResourceAsColor")
public class cacheUsersListView_Iamge_Adapter extends BaseAdapter {
	private List<CacheUsersInfo> list = null;
	private Activity context = null;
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

	public cacheUsersListView_Iamge_Adapter(List<CacheUsersInfo> list, Activity context,
			int listType) {
		this.type = listType;
		this.list = list;
		this.context = context;
	}

	public List<CacheUsersInfo> getList() {
		return list;
	}

	public void setList(List<CacheUsersInfo> list) {
		this.list = list;
	}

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
		// Any type other than ALL returns convertView as given, which may be null.
		View view = convertView;
		String tv_Name = list.get(position).getName(); // 姓名
		String tv_IsCheck=list.get(position).getIsCheck(); //是否被选中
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
			view = LayoutInflater.from(this.context).inflate(
					R.layout.m02_index_listitem, null);
			((TextView) view.findViewById(R.id.tv_Name))
					.setText(tv_Name);
			// Only the exact string "1" marks the row as selected. A null value throws, and any
			// other value shows the plain dot.
			if(tv_IsCheck.equals("1")){
				((ImageView) view.findViewById(R.id.iv_dian)).setImageResource(R.drawable.dian_hover);
			}else{
				((ImageView) view.findViewById(R.id.iv_dian)).setImageResource(R.drawable.dian);
			}
			break;
		}

		// Recorded on every call, including repeat calls for the same position, and kept to at
		// most 41 rows, as in the other list adapters.
		if (lstPosition.size() > 40) {
			lstPosition.remove(0);
			lstView.remove(0);
		}
		lstPosition.add(position);
		lstView.add(view);
		return view;
	}
}
