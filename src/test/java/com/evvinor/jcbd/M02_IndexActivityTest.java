/*
 * Tests of the my-cars tab inside the main frame, which lists the plates cached in preferences
 * under the password. Logging in twice leaves two plates, with the last one in use. The tests
 * switch to the other plate by tapping it, delete by long press (refused for the plate in use),
 * delete the only plate listed, and add a plate the server knows, checking the JSON kept in
 * preferences each time.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.M02_IndexActivity;
import com.evvinor.jcbd.app.ui.M02_Index_Add_Activity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** My cars: switch account, delete one, add one. */
public class M02_IndexActivityTest extends StubTestBase {

	/** Both seed cars of ID 123456 have logged in, 苏A12345 last; the second tab is open. */
	private M02_IndexActivity myCars(MainFrameActivity main) throws Exception {
		click(main, R.id.btnModule2);
		// 0 is View.VISIBLE: the add button shows on this tab.
		assertEquals(0, main.findViewById(R.id.btn_add).getVisibility());
		// The tab runs as a child activity, found through the frame's LocalActivityManager by its
		// id.
		M02_IndexActivity cars = (M02_IndexActivity) main.getLocalActivityManager().getActivity("m02_index");
		waitForRows(cars, 2);
		return cars;
	}

	private MainFrameActivity bothCarsLoggedIn() throws Exception {
		// Skips the welcome guide so the second login lands on the main frame.
		prefs().edit().putString("isOpenWelcome", "1").commit();
		loginJcbd("B54321", "123456", MainFrameActivity.class);
		return mainFrame();
	}

	@Test
	public void tapAnotherPlateSwitchesAccount() throws Exception {
		M02_IndexActivity cars = myCars(bothCarsLoggedIn());
		ListView list = (ListView) cars.findViewById(R.id.widget13_tab_1_14);
		// Row 2 is the second plate; the confirm dialog then makes it the one in use.
		list.performItemClick(null, 2, 2);
		confirm();
		assertEquals("苏b54321", prefs().getString("PlateNumber", ""));
		// The switch refetches the violation count, which is 0 for this plate.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getString("strZLTotal", "").equals("0");
			}
		});
		assertTrue(prefs().getString("123456", "").contains("\"Name\":\"苏b54321\",\"IsCheck\":\"1\""));
		// Its dot now uses the selected drawable.
		ImageView dot = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.iv_dian);
		assertEquals(R.drawable.dian_hover, shadowOf(dot.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void longPressDeletesAPlateButNotTheOneInUse() throws Exception {
		M02_IndexActivity cars = myCars(bothCarsLoggedIn());
		ListView list = (ListView) cars.findViewById(R.id.widget13_tab_1_14);
		assertBuiltRowsCapped(list);
		// Row 1 is the plate in use, so deleting it is refused and both plates stay.
		delete(list, 1);
		waitForToast("当前帐号正在使用，不能删除");
		assertEquals(2, rows(cars));

		delete(list, 2);
		waitForToast("删除成功");
		assertEquals(1, rows(cars));
		// Exactly two toasts: the refusal and the success.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(prefs().getString("123456", "").contains("苏b54321"));
	}

	@Test
	public void deletingTheOnlyPlateListedLeavesAnEmptyList() throws Exception {
		MainFrameActivity main = mainFrame();
		// A single unchecked plate can be deleted, leaving an empty NewsList.
		prefs().edit().putString("123456",
				"{\"NewsList\":[{\"Id\":\"2\",\"Name\":\"苏b54321\",\"IsCheck\":\"0\",\"DisOrder\":\"2\"}]}").commit();
		click(main, R.id.btnModule2);
		M02_IndexActivity cars = (M02_IndexActivity) main.getLocalActivityManager().getActivity("m02_index");
		waitForRows(cars, 1);
		delete((ListView) cars.findViewById(R.id.widget13_tab_1_14), 1);
		waitForToast("删除成功");
		assertEquals(0, rows(cars));
		assertEquals("{\"NewsList\":[]}", prefs().getString("123456", ""));
	}

	private static void delete(ListView list, int row) throws Exception {
		// Clears earlier dialogs so the dialog found next is the one this long press opens.
		ShadowAlertDialog.reset();
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(waitForDialog()).clickOnItem(0);
		confirm();
	}

	@Test
	public void addAPlateTheServerHolds() throws Exception {
		MainFrameActivity main = mainFrame();
		click(main, R.id.btnModule2);
		click(main, R.id.btn_add);
		Intent request = shadowOf(main).peekNextStartedActivity();
		M02_Index_Add_Activity add = next(main, M02_Index_Add_Activity.class);
		click(add, R.id.btn_submit);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

		// A plate the stub does not know fails and keeps the form open.
		type(add, R.id.et_PlateNumber, "苏Z00000");
		click(add, R.id.btn_submit);
		waitForToast("添加失败");
		assertFalse(add.isFinishing());

		// The typed plate is stored in lower case and appended unchecked, with the next Id and
		// DisOrder.
		type(add, R.id.et_PlateNumber, "苏B54321");
		click(add, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals(0, shadowOf(add).getResultCode());
		assertEquals("{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"苏a12345\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"},"
				+ "{\"Id\":\"2\",\"Name\":\"苏b54321\",\"IsCheck\":\"0\",\"DisOrder\":\"2\"}]}", prefs().getString("123456", ""));
		// Feeds the result back so the tab reloads with both plates.
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		waitForRows(main.getLocalActivityManager().getActivity("m02_index"), 2);
	}
}
