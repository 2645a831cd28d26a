/*
 * Tests of the yearly inspection screens: my bookings, the station list sorted by distance from a
 * fixed last known GPS fix, and the booking form. The dbns and addListRequest fields are set while
 * opening so later steps can pass results back up the chain of screens. They cover booking with a
 * stored phone and with an SMS code, deleting bookings, and paging and refreshing both lists after
 * failed loads.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I05_DBNS_Activity;
import com.evvinor.jcbd.app.ui.I05_DBNS_AddInfo_Activity;
import com.evvinor.jcbd.app.ui.I05_DBNS_AddList_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Yearly inspection: stations near by, booking, my bookings. */
public class I05_DBNS_ActivityTest extends StubTestBase {
	/**
	 * Set by open; stations and the booking tests use it to feed results back up.
	 */
	private I05_DBNS_Activity dbns;
	private Intent addListRequest;

	private I05_DBNS_Activity open(int rows) throws Exception {
		M01_IndexActivity home = home(mainFrame());
		click(home, R.id.tv_dbns);
		dbns = next(home, I05_DBNS_Activity.class);
		waitForRows(dbns, rows);
		return dbns;
	}

	/** Opens the station list from my bookings, at a point in Nanjing's Jiangning district. */
	private I05_DBNS_AddList_Activity stations() throws Exception {
		// The last known GPS fix is set before the list opens, so the city and every distance come
		// from it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.95);
		here.setLongitude(118.84);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// My bookings starts empty here, so open waits for zero rows.
		click(open(0), R.id.btn_add);
		addListRequest = shadowOf(dbns).peekNextStartedActivity();
		I05_DBNS_AddList_Activity list = next(dbns, I05_DBNS_AddList_Activity.class);
		// The three stations the stub holds for this city.
		waitForRows(list, 3);
		return list;
	}

	/** Taps the nearest station and fills in a name. */
	private I05_DBNS_AddInfo_Activity booking(I05_DBNS_AddList_Activity list) throws Exception {
		((ListView) list.findViewById(R.id.widget13_tab_1_14)).performItemClick(null, 1, 1);
		// Row 1 is the nearest station, past the header.
		I05_DBNS_AddInfo_Activity info = next(list, I05_DBNS_AddInfo_Activity.class);
		assertEquals("南京机动车检测二站", text(info, R.id.tv_name));
		type(info, R.id.et_UserName, "张三");
		return info;
	}

	@Test
	public void stationsOfTheCityNearestFirst() throws Exception {
		I05_DBNS_AddList_Activity list = stations();
		assertEquals("南京", text(list, R.id.tv_area));
		ListView rows = (ListView) list.findViewById(R.id.widget13_tab_1_14);
		// Expected order by distance from the fix, nearest first.
		String[] order = { "南京机动车检测二站", "南京机动车检测一站", "南京机动车检测三站" };
		for (int i = 0; i < 3; i++) {
			// i + 1 skips the header at row 0.
			View row = rows.getAdapter().getView(i + 1, null, rows);
			assertEquals(order[i], ((android.widget.TextView) row.findViewById(R.id.tv_Name)).getText().toString());
			// The distance must show two decimals, such as "距离：3.46 km".
			assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_Distance)).getText().toString()
					.matches("距离：\\d+\\.\\d\\d km"));
		}
	}

	@Test
	public void stationsRefreshAfterAFailedFirstLoadAndAnEmptyNextPage() throws Exception {
		for (int i = 0; i < 8; i++)
			stub.load("station|南京|南京检测点" + i + "|鼓楼区|118.78|32.06");
		// The station search answers "error", so the list's first load fails.
		stub.replies.put("examinedSerach.php", "error");
		click(open(0), R.id.btn_add);
		assertPullAfterFailedLoadThenEmptyPage(next(dbns, I05_DBNS_AddList_Activity.class), "examinedSerach.php");
	}

	@Test
	public void bookingWithTheBoundPhoneIsListed() throws Exception {
		I05_DBNS_AddList_Activity list = stations();
		I05_DBNS_AddInfo_Activity info = booking(list);
		// A phone is stored from login, so the code row stays hidden and the phone is filled in.
		assertEquals(View.GONE, info.findViewById(R.id.rl_VerificationCode).getVisibility());
		assertEquals("13800000001", text(info, R.id.et_UserPhone));
		click(info, R.id.btn_submit);
		waitForToast("预约成功");
		assertEquals(0, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
		// Results are passed up by hand: the form's code 0 to the station list, which then
		// finishes, and the list's code to my bookings, which reloads.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 0, null);
		assertTrue(list.isFinishing());
		shadowOf(dbns).receiveResult(addListRequest, shadowOf(list).getResultCode(), null);
		waitForRows(dbns, 1);
		assertEquals("张三", stub.list("booking").get(0).get("UserName"));
	}

	@Test
	public void bookingWithoutAPhoneNeedsTheSentCode() throws Exception {
		I05_DBNS_AddList_Activity list = stations();
		// An empty stored phone makes the form ask for a code.
		prefs().edit().putString("UserPhone", "").commit();
		final I05_DBNS_AddInfo_Activity info = booking(list);
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_VerificationCode).getVisibility());
		String code = requestCode(info, "13900000003");
		// A wrong code must fail and store nothing before the right code succeeds.
		type(info, R.id.et_VerificationCode, "x");
		click(info, R.id.btn_submit);
		waitForToast("预约失败");
		assertEquals(0, stub.list("booking").size());
		type(info, R.id.et_VerificationCode, code);
		click(info, R.id.btn_submit);
		waitForToast("预约成功");
		assertEquals("13900000003", stub.list("booking").get(0).get("UserPhone"));
	}

	/**
	 * Puts a booking straight into the stub's list without going through the form.
	 */
	private void addBooking(String id) {
		Map<String, String> booking = new LinkedHashMap<String, String>();
		booking.put("Id", id);
		booking.put("PlateNumber", "苏a12345");
		booking.put("Name", "南京机动车检测一站");
		stub.list("booking").add(booking);
	}

	private static void delete(ListView list) throws Exception {
		// Long-presses row 1, picks the dialog's first item and confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(waitForDialog()).clickOnItem(0);
		confirm();
	}

	@Test
	public void longPressDeletesABooking() throws Exception {
		addBooking("99");
		I05_DBNS_Activity dbns = open(1);
		delete((ListView) dbns.findViewById(R.id.widget13_tab_1_14));
		waitForRows(dbns, 0);
		assertEquals(0, stub.list("booking").size());
	}

	@Test
	public void myBookingsRefreshAfterAFailedLoadAndPageOnAfterDeletes() throws Exception {
		// Thirteen bookings make a first page of ten and three more.
		for (int i = 0; i < 13; i++)
			addBooking("b" + i);
		stub.replies.put("myExaminedSerach.php", "error");
		I05_DBNS_Activity dbns = open(-1);
		waitForToast("网络连接失败，请稍后重试");
		ListView list = (ListView) dbns.findViewById(R.id.widget13_tab_1_14);
		pull(list);
		waitForRows(dbns, 10);
		assertBuiltRowsCapped(list);
		more(dbns);
		assertEquals(13, rows(dbns));

		// Each delete reloads the list, and paging again afterwards must neither repeat nor drop
		// rows.
		delete(list);
		waitForRows(dbns, 12);
		assertEquals(View.VISIBLE, dbns.findViewById(R.id.myLinearLayoutBPLLO).getVisibility());
		more(dbns);
		assertEquals(12, rows(dbns));
		delete(list);
		waitForRows(dbns, 11);
		// An empty JSON object as the page reply must leave the rows as they are.
		stub.replies.put("myExaminedSerach.php", "{}");
		more(dbns);
		assertEquals(11, rows(dbns));

		// A delete the server answers with State 0 must leave the list at 11.
		stub.replies.put("myExaminedDel.php", "{\"State\":\"0\"}");
		delete(list);
		// Waits until the canned reply has been taken, showing the delete was sent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !stub.replies.containsKey("myExaminedDel.php");
			}
		});
		// The pause and idle let any reload posted after the reply run before the rows are
		// counted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, rows(dbns));
	}
}
