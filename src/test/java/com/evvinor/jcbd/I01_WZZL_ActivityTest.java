package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I01_WZZL_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 9: the violations list, its pages and its pull to refresh. */
public class I01_WZZL_ActivityTest extends StubTestBase {

	private I01_WZZL_Activity open() throws Exception {
		MainFrameActivity main = mainFrame();
		M01_IndexActivity home = home(main);
		click(home, R.id.tv_wzzl);
		return next(home, I01_WZZL_Activity.class);
	}

	@Test
	public void pagesByTenAndRefreshReloadsFirstPage() throws Exception {
		for (int i = 0; i < 9; i++)
			stub.load("violation|苏a12345|2026-01-0" + (i + 1) + " 10:00|逆行|环城路|200|3|已处理");
		I01_WZZL_Activity wzzl = open();
		waitForRows(wzzl, 10);
		ListView list = (ListView) wzzl.findViewById(R.id.widget13_tab_1_14);
		assertEquals(View.GONE, wzzl.findViewById(R.id.widget13_tab_1_14loading).getVisibility());
		TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_State);
		assertEquals("未处理", state.getText().toString());
		assertEquals(wzzl.getResources().getColor(R.color.weichuli), state.getCurrentTextColor());

		View more = wzzl.findViewById(R.id.myLinearLayoutBPLLO);
		assertEquals(View.VISIBLE, more.getVisibility());
		click(wzzl, R.id.myButtonBPLLO);
		waitForRows(wzzl, 12);
		assertEquals(View.GONE, more.getVisibility());

		stub.list("violation").get(0).put("State", "已处理");
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1500, 0));
		assertEquals("正在刷新...", text(wzzl, R.id.head_tipsTextView));
		waitForRows(wzzl, 10);
		assertEquals("下拉刷新", text(wzzl, R.id.head_tipsTextView));
		state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_State);
		assertEquals("已处理", state.getText().toString());
		assertEquals(wzzl.getResources().getColor(R.color.yichuli), state.getCurrentTextColor());
	}

	@Test
	public void serverDownShowsNetworkError() throws Exception {
		prefs().edit().putString("PlateNumber", "苏a12345").commit();
		stub.stop();
		Robolectric.buildActivity(I01_WZZL_Activity.class).setup();
		waitForToast("网络连接失败，请稍后重试");
	}
}
