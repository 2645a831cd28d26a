/*
 * Turns ACBYInfo records into ListView rows. getView reads the plate number, maintenance date and
 * maintenance event for the position. Only the ALL type inflates i04_acby_listitem and writes the
 * three values after their labels. Every call rebuilds the row, because no stored view is ever
 * returned, and setList only swaps the list reference.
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
import com.evvinor.jcbd.pojo.ACBYInfo;

import java.util.ArrayList;
import java.util.List;

public class acbyListView_Iamge_Adapter extends BaseAdapter {
	private List<ACBYInfo> list = null;
	private Activity context = null;
	/**
	 * Fixed by the constructor; of the seven type constants, only ALL yields an inflated row.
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
	 * Filled in pairs on each getView call. No lookup in this class reads them; getView trims
	 * them to 41.
	 */
	List<Integer> lstPosition = new ArrayList<Integer>();
	List<View> lstView = new ArrayList<View>();

	public acbyListView_Iamge_Adapter(List<ACBYInfo> list, Activity context,
			int listType) {

		// The list is kept by reference, so later changes to it show on the next getView without
		// calling setList.
		this.list = list;
		this.context = context;
		this.type = listType;
	}

	public List<ACBYInfo> getList() {
		return list;
	}

	/**
	 * Only replaces the reference. The recorded positions and views stay, which does not matter
	 * because getView never reads them.
	 */
	public void setList(List<ACBYInfo> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids equal positions, so they shift when items move.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		// All three fields are read before the switch, so the record must exist at this position
		// even for types that build nothing.
		View view = convertView;
		String tv_PlateNumber = list.get(position).getPlateNumber(); // 车牌号
		String tv_MaintenanceDate = list.get(position).getMaintenanceDate(); // 保养时间
		String tv_MaintenanceEvent = list.get(position).getMaintenanceEvent();// 保养事件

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
			// A null parent means a fresh view on each call, ignoring convertView.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.i04_acby_listitem, null);
			((TextView) view.findViewById(R.id.tv_PlateNumber))
					.setText("车牌号：" + tv_PlateNumber);
			((TextView) view.findViewById(R.id.tv_MaintenanceDate))
					.setText("日　期：" + tv_MaintenanceDate);
			((TextView) view.findViewById(R.id.tv_MaintenanceEvent))
					.setText("事　件：" + tv_MaintenanceEvent);
			break;
		}

		// Kept to at most 41 rows, as in the other list adapters.
		if (lstPosition.size() > 40) {
			lstPosition.remove(0);
			lstView.remove(0);
		}
		// Each call appends, so one position can appear several times.
		lstPosition.add(position);
		lstView.add(view);
		return view;
	}
}
