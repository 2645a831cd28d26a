/*
 * Popup showing a ListView from spiner_window_layout, sized to its content, focusable and given a
 * transparent background drawable. The owner supplies the adapter and the listener; a row tap
 * first dismisses the popup and then passes the tapped position to the listener.
 */
package com.evvinor.jcbd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvinor.jcbd.adapter.AbstractSpinerAdapter;
import com.evvinor.jcbd.app.R;

/** The drop-down list of a picker; a picked row closes it and tells the listener. */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setAdapter(AbstractSpinerAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		// With no listener set, a tap only closes the popup.
		if (mItemSelectListener != null)
			mItemSelectListener.onItemClick(pos);
	}
}
