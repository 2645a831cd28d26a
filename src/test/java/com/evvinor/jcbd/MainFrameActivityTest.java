/*
 * Covers the path after login: the welcome guide, the main frame's four tabs hosted through its
 * LocalActivityManager, the home tab's count and tiles, and the TextGallery banner's touch
 * handling. Tests enter through StubTestBase's loginJcbd() or mainFrame(), so the data shown comes
 * from the TeleapiServer seed. touch() feeds single-pointer events to the banner.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I01_WZZL_Activity;
import com.evvinor.jcbd.app.ui.I04_ACBY_Activity;
import com.evvinor.jcbd.app.ui.I05_DBNS_Activity;
import com.evvinor.jcbd.app.ui.I07_CPZXActivity;
import com.evvinor.jcbd.app.ui.I08_VIP_Activity;
import com.evvinor.jcbd.app.ui.I09_JJDB_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;
import com.evvinor.jcbd.app.ui.M02_IndexActivity;
import com.evvinor.jcbd.app.ui.M03_IndexActivity;
import com.evvinor.jcbd.app.ui.M04_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;
import com.evvinor.jcbd.app.ui.WelcomeActivity;
import com.evvinor.jcbd.widget.TextGallery;

import org.junit.Test;

/** The guide, the main frame's tabs, home and its tiles. */
public class MainFrameActivityTest extends StubTestBase {

	@Test
	public void guideEndsOnEnterWhichOpensMainFrame() throws Exception {
		// isOpenWelcome is not set yet in this test, so the login opens the guide and not the
		// frame.
		WelcomeActivity welcome = loginJcbd("A12345", "123456", WelcomeActivity.class);
		ViewFlipper pages = (ViewFlipper) welcome.findViewById(R.id.viewpager);
		// Each click on the flipper moves on one page, and btn_enter must be hidden before each of
		// the childCount - 1 flips. With 4 pages, that is 3 clicks and 3 checks.
		for (int i = 1; i < pages.getChildCount(); i++) {
			assertEquals(View.GONE, welcome.findViewById(R.id.btn_enter).getVisibility());
			pages.performClick();
		}
		click(welcome, R.id.btn_enter);
		// Entering records the guide as seen. It also hands the login's user type and
		// unhandled-violation total to the frame through its intent.
		assertEquals("1", prefs().getString("isOpenWelcome", ""));
		MainFrameActivity main = next(welcome, MainFrameActivity.class);
		assertEquals("jcbd", main.getIntent().getStringExtra("userType"));
		assertEquals("2", main.getIntent().getStringExtra("WZZLTotal"));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void tabsFillTheBodyAndBackExitsEveryScreen() throws Exception {
		MainFrameActivity main = mainFrame();
		ViewGroup body = (ViewGroup) main.findViewById(R.id.containerBody);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof M01_IndexActivity);
		// The tabs are clicked in the order 2, 3, 4, 1, so the loop ends back on home.
		int[] tabs = { R.id.btnModule2, R.id.btnModule3, R.id.btnModule4, R.id.btnModule1 };
		Class<?>[] screens = { M02_IndexActivity.class, M03_IndexActivity.class, M04_IndexActivity.class,
				M01_IndexActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			Activity shown = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], shown.getClass());
			// After every switch the body holds exactly one child, the shown activity's decor
			// view, so a tab replaces the previous screen instead of stacking on it.
			assertEquals(1, body.getChildCount());
			assertEquals(shown.getWindow().getDecorView(), body.getChildAt(0));
		}
		assertEquals(View.GONE, main.findViewById(R.id.btn_add).getVisibility());

		Activity home = main.getLocalActivityManager().getCurrentActivity();
		// Back on the frame asks for confirmation. Confirming finishes the frame and the embedded
		// home activity together.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		confirm();
		assertTrue(main.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeShowsCountAndTilesOpenTheirScreens() throws Exception {
		MainFrameActivity main = mainFrame();
		M01_IndexActivity home = home(main);
		assertEquals("未处理违章：2条", text(home, R.id.tv_wclNum));
		int[] tiles = { R.id.tv_wzzl, R.id.tv_acby, R.id.tv_dbns, R.id.tv_cpzx, R.id.tv_vip, R.id.tv_jjdb };
		Class<?>[] screens = { I01_WZZL_Activity.class, I04_ACBY_Activity.class, I05_DBNS_Activity.class,
				I07_CPZXActivity.class, I08_VIP_Activity.class, I09_JJDB_Activity.class };
		// The loop stops one short of the last tile. The first five starts are only checked by
		// class name and taken off the queue, while jjdb is built with next() so its return button
		// can be tried.
		for (int i = 0; i < tiles.length - 1; i++) {
			click(home, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		click(home, R.id.tv_jjdb);
		I09_JJDB_Activity jjdb = next(home, I09_JJDB_Activity.class);
		click(jjdb, R.id.btn_return);
		assertTrue(jjdb.isFinishing());
	}

	@Test
	public void bannerFollowsASlowDragSettlesAfterATapAndClears() throws Exception {
		TextGallery banner = (TextGallery) home(mainFrame()).findViewById(R.id.vp);
		// A down at x 100 followed by moves of 3 px (103, 106, 109, 112) drags the banner, leaving
		// a positive OffX.
		touch(banner, MotionEvent.ACTION_DOWN, 100);
		for (int x = 103; x <= 112; x += 3)
			touch(banner, MotionEvent.ACTION_MOVE, x);
		assertTrue(banner.OffX > 0);
		touch(banner, MotionEvent.ACTION_UP, 112);
		// A tap with no move, followed by idling the main looper, must let the banner settle back
		// to offset 0.
		touch(banner, MotionEvent.ACTION_DOWN, 200);
		touch(banner, MotionEvent.ACTION_UP, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, banner.OffX, 0);

		// Drawing onto a 100×100 bitmap after clear() checks that an emptied banner still draws
		// without throwing.
		banner.clear();
		banner.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}

	private static void touch(View view, int action, float x) {
		long t = SystemClock.uptimeMillis();
		// Event and down time are the same instant, and meta state is 0. y is fixed at 50; only x
		// varies between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
	}
}
