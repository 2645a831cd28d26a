/*
 * Extends ListView with a pull-down header and a paging footer. Touch events drive a small state
 * machine (DONE, PULL, RELEASE, REFRESHING) that slides the header by changing its top padding,
 * and a lift past the header's full height calls the refresh listener. The owner must call
 * onRefreshComplete to fold the header and return to DONE; until then touches pass straight to
 * ListView. The footer's button swaps "more" for a loading view and calls the page listener, and
 * the owner sets the footer again with fenYeReset or fenYeGone once the page arrives.
 */
package com.evvinor.jcbd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView whose row 0 is the pull-to-refresh header (layout head), so the adapter's item i is
 * row i + 1, and whose footer (layout m_droprefreshlistview_foot) asks for the next page.
 */
public class MyListView extends ListView {

	/** Pulled down far enough and let go. */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** The footer's "more" was tapped. */
	public interface RefreshListViewLastItemOnClickListener {
		public void onRefresh();
	}

	/**
	 * REFRESHING blocks all pull handling until onRefreshComplete puts the state back to DONE.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View headView;
	private TextView tipsTextView, lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headHeight;
	private int state = DONE;
	/**
	 * Y of the touch where the pull began, or -1 while no pull is being tracked.
	 */
	private float startY = -1;

	private View footMore, footLoading;

	private OnRefreshListener refreshListener;
	private RefreshListViewLastItemOnClickListener lastItemListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.head, null);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Measured once with no limits to learn the header's natural height; a negative top
		// padding of that height then hides it fully above the first item.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Not selectable, so a tap on the header never reaches the item click listener, though it
		// still takes position 0.
		addHeaderView(headView, null, false);

		View foot = inflater.inflate(R.layout.m_droprefreshlistview_foot, null);
		footMore = foot.findViewById(R.id.myLinearLayoutBPLLO);
		footLoading = foot.findViewById(R.id.myLinearLayoutProgerss);
		foot.findViewById(R.id.myButtonBPLLO).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no page listener the tap changes nothing, so the footer can never stick in
				// its loading view.
				if (lastItemListener == null)
					return;
				footMore.setVisibility(View.GONE);
				footLoading.setVisibility(View.VISIBLE);
				lastItemListener.onRefresh();
			}
		});
		addFooterView(foot, null, false);
		// The footer starts fully hidden until the owner calls fenYeReset.
		fenYeGone();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no refresh listener, or while a refresh runs, every event goes unchanged to
		// ListView.
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull may only start from a list already at its top; otherwise -1 waits for a
				// later move that reaches the top.
				startY = atTop() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && atTop())
					startY = event.getY();
				if (startY >= 0) {
					// Half the finger's travel moves the header: a 200 px drag with a 60 px header
					// gives pulled 100, state RELEASE and a top padding of 40.
					int pulled = (int) (event.getY() - startY) / 2;
					// Dragging back above the start point, or by under 2 px, keeps the last state
					// and padding.
					if (pulled > 0) {
						state = pulled >= headHeight ? RELEASE : PULL;
						tipsTextView.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
						headView.setPadding(0, pulled - headHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			// Cancel ends a pull exactly like a lift, so a header already at RELEASE still starts
			// a refresh.
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					state = REFRESHING;
					// Zero padding keeps the whole header in view while the owner loads.
					headView.setPadding(0, 0, 0, 0);
					progressBar.setVisibility(View.VISIBLE);
					tipsTextView.setText("正在刷新...");
					refreshListener.onRefresh();
				} else if (state == PULL) {
					state = DONE;
					headView.setPadding(0, -headHeight, 0, 0);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** The first row is shown at the top; the folded header (row 0) may not be laid out then. */
	private boolean atTop() {
		// Position 0 or 1 may come first, since the folded header may or may not be laid out; the
		// first child must also not be scrolled above the list padding, and an empty list counts
		// as at the top.
		return getFirstVisiblePosition() <= 1 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setLastItemOnClickListener(RefreshListViewLastItemOnClickListener listener) {
		this.lastItemListener = listener;
	}

	/** The refresh is over: the header folds away. */
	public void onRefreshComplete() {
		state = DONE;
		progressBar.setVisibility(View.GONE);
		tipsTextView.setText("下拉刷新");
		// Stamps the completion time as month-day hour:minute in the default locale.
		lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		headView.setPadding(0, -headHeight, 0, 0);
	}

	/** There may be a next page: the footer offers "more". */
	public void fenYeReset() {
		footMore.setVisibility(View.VISIBLE);
		footLoading.setVisibility(View.GONE);
	}

	/** No next page: the footer hides. */
	public void fenYeGone() {
		footMore.setVisibility(View.GONE);
		footLoading.setVisibility(View.GONE);
	}
}
