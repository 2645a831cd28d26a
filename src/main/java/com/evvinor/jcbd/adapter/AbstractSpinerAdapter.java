/*
 * Keeps a list of items and the index of the selected one for a drop-down. refreshData swaps both
 * and asks for a redraw. getView then inflates or reuses a row, writes the item's toString into
 * its textView and marks that view selected when its position matches the stored index.
 */
package com.evvinor.jcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a SpinerPopWindow: one spiner_item_layout per item, showing its text. */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told which row was picked. */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Holds the given list itself rather than a copy, so later changes to objects show on the next
	 * redraw; selIndex is not checked against the size.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; inflating with attachToRoot false leaves adding the
		// row to the list view.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(mObjects.get(pos).toString());
		// Selected state lets the row's layout style the chosen item; an index past the end marks
		// no row.
		textView.setSelected(pos == mSelectItem);
		return convertView;
	}
}
