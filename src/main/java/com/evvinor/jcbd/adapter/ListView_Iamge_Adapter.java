/*
 * Turns a list of T15List records into ListView rows, one view per position. getView reads six
 * string fields from the record at that position, and only the ALL type inflates i01_wzzl_listitem
 * and fills it. Any other type value leaves convertView as the result. Each built view is stored
 * in two parallel lists under its position, so a later call for the same position returns the
 * stored view unchanged. setList swaps the data and empties both lists. Changing the list returned
 * by getList in place leaves those stored rows showing the old values.
 */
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
import com.evvinor.jcbd.pojo.T15List;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ListView_Iamge_Adapter extends BaseAdapter {
	private List<T15List> list = null;
	private Activity context = null;
	/**
	 * Set once in the constructor and read by getView's switch; of the seven constants, only ALL
	 * (6) leads to a filled row.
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
	 * Index i of lstPosition names the position whose view sits at index i of lstView, so every
	 * add or remove must touch both lists together to keep them aligned.
	 */
	List<Integer> lstPosition = new ArrayList<Integer>();
	List<View> lstView = new ArrayList<View>();

	public ListView_Iamge_Adapter(List<T15List> list, Activity context, int listType) {
		this.type = listType;
		this.list = list;
		this.context = context;
	}

	public List<T15List> getList() {
		return list;
	}

	/**
	 * Emptying both cache lists makes every position rebuild from the new records on its next
	 * getView, instead of returning a view built from the old list.
	 */
	public void setList(List<T15List> list) {
		this.list = list;
		lstPosition.clear();
		lstView.clear();
	}

	/**
	 * Calls size() directly, so the list given to the constructor or setList must not be null.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so ids move whenever items are inserted or removed ahead of a
	 * row.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cache holds at most 41 views. The size check runs before the add, so at 41 entries
		// the oldest drops to 40 and the new view makes 41 again. A cached position keeps its
		// first-built view until setList drops the cache.
		if (!lstPosition.contains(position)) {
			if (lstPosition.size() > 40) {
				lstPosition.remove(0);
				lstView.remove(0);
			}
		} else {
			// indexOf finds the slot recorded for this position; the stored view is returned
			// before the record is read again, so later field changes do not show.
			return lstView.get(lstPosition.indexOf(position));
		}

		// Only the ALL case replaces this; every other type returns whatever the ListView passed
		// in.
		View view = convertView;
		String tv_State = list.get(position).getState(); // 是否处理状态
		String tv_ViolationDate = list.get(position).getViolationDate(); // 违章时间
		String tv_ViolationReasons = list.get(position).getViolationReasons();// 违章原因
		String tv_ViolationAddress = list.get(position).getViolationAddress(); // 违章地点
		String tv_Fine = list.get(position).getFine();// 罚款
		String tv_Marking = list.get(position).getMarking();// 分值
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
			// Inflating with a null parent creates a new view on each cache miss; convertView is
			// never reused for ALL.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.i01_wzzl_listitem, null);
			// 是否已经处理的一个状态
			TextView tv_State_ = (TextView) view
					.findViewById(R.id.tv_State);
			tv_State_.setText(tv_State);
			// 违章时间
			TextView tv_ViolationDate_ = (TextView) view
					.findViewById(R.id.tv_ViolationDate);
			tv_ViolationDate_.setText("违章时间：" + tv_ViolationDate);
			// 违章原因
			TextView tv_ViolationReasons_ = (TextView) view
					.findViewById(R.id.tv_ViolationReasons);
			tv_ViolationReasons_.setText("违章原因：" + tv_ViolationReasons);
			// 违章地点
			TextView tv_ViolationAddress_ = (TextView) view
					.findViewById(R.id.tv_ViolationAddress);
			tv_ViolationAddress_.setText("违章地点：" + tv_ViolationAddress);
			// 罚款
			TextView tv_Fine_ = (TextView) view.findViewById(R.id.tv_Fine);
			tv_Fine_.setText("罚款：" + tv_Fine + "元");
			// 分值
			TextView tv_Marking_ = (TextView) view
					.findViewById(R.id.tv_Marking);
			tv_Marking_.setText("扣分：" + tv_Marking);

			// Compared against the literal 已处理: a match gets the yichuli colour and icon wz_2,
			// anything else gets weichuli and wz_1.
			if (tv_State.equals("已处理")) {
				tv_State_.setTextColor(this.context.getResources().getColor(
						R.color.yichuli));
				((ImageView) view.findViewById(R.id.iv_icon))
						.setBackgroundResource(R.drawable.wz_2);
			} else {
				tv_State_.setTextColor(this.context.getResources().getColor(
						R.color.weichuli));
				((ImageView) view.findViewById(R.id.iv_icon))
						.setBackgroundResource(R.drawable.wz_1);
			}

			break;
		}

		// Runs for every type, so a convertView returned by a non-ALL case is cached under this
		// position too.
		lstPosition.add(position);
		lstView.add(view);
		return view;
	}
}
