/*
 * Tests of the maintenance records screen, opened from home's tv_acby entry with the two records
 * the stub starts with. They add a record through the date picker and form, read one record's
 * details, delete by long press until the empty message shows, page to an eleventh record, and
 * check that a stopped server ends the waiting dialogs of both saving and details.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I04_ACBY_Activity;
import com.evvinor.jcbd.app.ui.I04_ACBY_Add_Activity;
import com.evvinor.jcbd.app.ui.I04_ACBY_Info_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** Maintenance records: list, details, add, delete. */
public class I04_ACBY_ActivityTest extends StubTestBase {

	/**
	 * rows is the count waited for after the list's first load.
	 */
	private I04_ACBY_Activity open(int rows) throws Exception {
		M01_IndexActivity home = home(mainFrame());
		click(home, R.id.tv_acby);
		I04_ACBY_Activity acby = next(home, I04_ACBY_Activity.class);
		waitForRows(acby, rows);
		return acby;
	}

	@Test
	public void addARecordAndSeeItListed() throws Exception {
		I04_ACBY_Activity acby = open(2);
		click(acby, R.id.btn_add);
		// The request is kept so the add screen's result can later be fed back to the list screen.
		Intent request = shadowOf(acby).peekNextStartedActivity();
		final I04_ACBY_Add_Activity add = next(acby, I04_ACBY_Add_Activity.class);
		click(add, R.id.et_MaintenanceDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so month 2 shows as the third month in the field.
		picker.updateDate(2026, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted date-set callback before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026年3月5日", text(add, R.id.et_MaintenanceDate));
		((RadioButton) add.findViewById(R.id.rb_Address2)).setChecked(true);
		type(add, R.id.et_address, "城东汽修厂");
		type(add, R.id.et_Fee, "300");
		click(add, R.id.btn_submit);
		waitForToast("保存成功");

		Map<String, String> saved = stub.list("maintenance").get(2);
		// Event and content were never filled in, so their values come from the form's defaults;
		// the date is stored without zero padding.
		assertEquals("{Id=" + saved.get("Id") + ", PlateNumber=苏a12345, MaintenanceDate=2026-3-5, Address=城东汽修厂, "
				+ "MaintenanceEvent=常规保养, Content=您什么都没写, Fee=300}", saved.toString());
		// Code 0 is RESULT_CANCELED, yet the list still reloads once it receives that result.
		assertEquals(0, shadowOf(add).getResultCode());
		shadowOf(acby).receiveResult(request, 0, null);
		waitForRows(acby, 3);
	}

	@Test
	public void serverDownEndsTheWaitOfSaveAndDetails() throws Exception {
		I04_ACBY_Activity acby = open(2);
		ListView list = (ListView) acby.findViewById(R.id.widget13_tab_1_14);
		click(acby, R.id.btn_add);
		I04_ACBY_Add_Activity add = next(acby, I04_ACBY_Add_Activity.class);
		stub.stop();
		click(add, R.id.btn_submit);
		waitForToast("保存失败");
		// After the failed save the waiting dialog must be closed and the form must stay open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(add.isFinishing());

		// Position 1 is the first record, past the header row.
		list.performItemClick(null, 1, 1);
		next(acby, I04_ACBY_Info_Activity.class);
		// Details have no failure text to wait for, so the test waits for the dialog to close
		// instead.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	@Test
	public void tapShowsTheRecordsDetails() throws Exception {
		I04_ACBY_Activity acby = open(2);
		((ListView) acby.findViewById(R.id.widget13_tab_1_14)).performItemClick(null, 1, 1);
		final I04_ACBY_Info_Activity info = next(acby, I04_ACBY_Info_Activity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.tv_Fee).equals("￥450元");
			}
		});
		assertEquals("苏a12345", text(info, R.id.tv_PlateNumber));
		assertEquals("2026-06-01", text(info, R.id.tv_MaintenanceDate));
		assertEquals("4S店", text(info, R.id.tv_Address));
		assertEquals("常规保养", text(info, R.id.tv_MaintenanceEvent));
		assertEquals("更换机油机滤", text(info, R.id.tv_Content));
	}

	@Test
	public void longPressDeletesUntilTheListIsEmpty() throws Exception {
		I04_ACBY_Activity acby = open(2);
		ListView list = (ListView) acby.findViewById(R.id.widget13_tab_1_14);
		assertBuiltRowsCapped(list);
		for (int left = 1; left >= 0; left--) {
			// Always the first record; the dialog's item 0 and the confirmation delete it.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
			shadowOf(waitForDialog()).clickOnItem(0);
			confirm();
			waitForRows(acby, left);
			assertEquals(left, stub.list("maintenance").size());
		}
		// Once empty, the list hides and the message view shows.
		assertEquals(View.VISIBLE, acby.findViewById(R.id.tv_msg).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void footerLoadsTheEleventhRecord() throws Exception {
		// Nine more make eleven records: ten on the first page and one brought by the footer.
		for (int i = 0; i < 9; i++)
			stub.load("maintenance|苏a12345|2025-0" + (i + 1) + "-01|4S店|常规保养||300");
		I04_ACBY_Activity acby = open(10);
		click(acby, R.id.myButtonBPLLO);
		waitForRows(acby, 11);
		assertEquals(View.GONE, acby.findViewById(R.id.myLinearLayoutBPLLO).getVisibility());
	}
}
