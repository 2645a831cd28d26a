/*
 * Robolectric tests of the violations screen, reached from the home screen's tv_wzzl entry and fed
 * by the stub server. They check a first page of ten rows, the footer that loads the rest, a row's
 * state text and color, pull to refresh reloading page one with changed data, recovery after a
 * failed first load, and the toast shown when the server is down.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I01_WZZL_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The violations list, its pages and its pull to refresh. */
public class I01_WZZL_ActivityTest extends StubTestBase {

	private I01_WZZL_Activity open() throws Exception {
		MainFrameActivity main = mainFrame();
		M01_IndexActivity home = home(main);
		click(home, R.id.tv_wzzl);
		return next(home, I01_WZZL_Activity.class);
	}

	@Test
	public void pagesByTenAndRefreshReloadsFirstPage() throws Exception {
		// With these nine records the test expects ten rows on the first page and twelve in all
		// after the footer.
		for (int i = 0; i < 9; i++)
			stub.load("violation|苏a12345|2026-01-0" + (i + 1) + " 10:00|逆行|环城路|200|3|已处理");
		I01_WZZL_Activity wzzl = open();
		waitForRows(wzzl, 10);
		ListView list = (ListView) wzzl.findViewById(R.id.widget13_tab_1_14);
		assertEquals(View.GONE, wzzl.findViewById(R.id.widget13_tab_1_14loading).getVisibility());
		// Row 1 is the first item, because row 0 of MyListView is the pull header.
		TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_State);
		assertEquals("未处理", state.getText().toString());
		assertEquals(wzzl.getResources().getColor(R.color.weichuli), state.getCurrentTextColor());

		View more = wzzl.findViewById(R.id.myLinearLayoutBPLLO);
		assertEquals(View.VISIBLE, more.getVisibility());
		click(wzzl, R.id.myButtonBPLLO);
		waitForRows(wzzl, 12);
		// Twelve rows are all the stub holds, so the footer's "more" hides.
		assertEquals(View.GONE, more.getVisibility());

		// Changing the stub's record shows that the refresh refetches rather than reusing the old
		// rows.
		stub.list("violation").get(0).put("State", "已处理");
		pull(list);
		assertEquals("正在刷新...", text(wzzl, R.id.head_tipsTextView));
		waitForRows(wzzl, 10);
		assertEquals("下拉刷新", text(wzzl, R.id.head_tipsTextView));
		state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_State);
		assertEquals("已处理", state.getText().toString());
		assertEquals(wzzl.getResources().getColor(R.color.yichuli), state.getCurrentTextColor());
	}

	@Test
	public void refreshAfterAFailedFirstLoadAndAnEmptyNextPage() throws Exception {
		for (int i = 0; i < 9; i++)
			stub.load("violation|苏a12345|2026-01-0" + (i + 1) + " 10:00|逆行|环城路|200|3|已处理");
		// The list endpoint answers "error" before the screen opens, so its first load fails.
		stub.replies.put("violateList.php", "error");
		assertPullAfterFailedLoadThenEmptyPage(open(), "violateList.php");
	}

	@Test
	public void serverDownShowsNetworkError() throws Exception {
		// The screen is built directly rather than through login, so the plate is put in
		// preferences first.
		prefs().edit().putString("PlateNumber", "苏a12345").commit();
		// With the stub stopped, every request fails to connect.
		stub.stop();
		Robolectric.buildActivity(I01_WZZL_Activity.class).setup();
		waitForToast("网络连接失败，请稍后重试");
	}
}
