/*
 * Base for the Robolectric tests. Before each test it starts a fresh TeleapiServer on a free port,
 * seeded from stubs/teleapi/seed.txt, and routes the app's plain-http traffic to it as a JVM
 * proxy; it stops the server after each test. Most helpers are built on waitFor, which idles the
 * main looper until a condition holds. next, waitForToast, waitForDialog, requestCode, more and
 * waitForRows all wait this way. The remaining helpers type, click, read text and drive lists, and
 * loginJcbd and mainFrame chain them into the usual login path.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.LoginActivity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import teleapi.TeleapiServer;

/** Starts the teleapi stand-in for each test and points the app's hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {
	/**
	 * Created anew for every test, so users, codes and records changed by one test never reach the
	 * next.
	 */
	protected TeleapiServer stub;

	@Before
	public void startStub() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through port(). The seed
		// path is relative to the working directory.
		stub = TeleapiServer.start(0, "stubs/teleapi/seed.txt");
		// Only the http.* properties are set. The server answers by the last path segment,
		// whatever host the request names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		// LocalActivityManager (MainFrameActivity) needs this framework flag off under Robolectric.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Runs the main looper, where the workers' answers arrive, until cond holds. */
	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		// Fails after 15 s. The condition is checked only after an idle pass, and polling repeats
		// every 10 ms.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(10);
		}
	}

	/** Waits until `from` has started an activity, checks its class and starts it. */
	protected static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks first so the wait does not consume the start, then takes it below.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A start of another class fails here with both class names. The returned activity has
		// been through setup(), so it is created, started and resumed.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// showedToast matches any toast shown since the last ShadowToast.reset(), not only
				// the latest. A text already shown earlier in the test satisfies the wait at once.
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static AlertDialog waitForDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The latest AlertDialog of the test, which may be one shown earlier and already
				// dismissed.
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types phone on the screen, asks for a code and waits until the stand-in has sent it; gives the code. */
	protected String requestCode(Activity screen, final String phone) throws Exception {
		type(screen, R.id.et_UserPhone, phone);
		click(screen, R.id.btn_VerificationCode);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The server prints and stores a fresh six-digit code per request and keeps only
				// the last one per phone. A second request for the same phone replaces the code
				// returned here.
				return stub.codes.containsKey(phone);
			}
		});
		return stub.codes.get(phone);
	}

	/** Answers the latest dialog with its positive button. */
	protected static void confirm() throws Exception {
		// Idles afterwards so whatever the button's listener posted has run before the caller
		// checks.
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick runs the listener whatever the view's visibility, so tests can press
		// buttons a user could not see yet. A missing id gives a NullPointerException.
		view.performClick();
	}

	/** Logs in on LoginActivity's first panel as a jcbd user and starts what it opened. */
	protected static <T extends Activity> T loginJcbd(String number, String password, Class<T> next)
			throws Exception {
		// The caller names the activity expected next: WelcomeActivity on a first login, or
		// MainFrameActivity once isOpenWelcome is "1".
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_PlateNumber, number);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_jcbduser_submit);
		return next(login, next);
	}

	/** The main frame as a later login (guide already seen) leaves it, for 苏A12345. */
	protected static MainFrameActivity mainFrame() throws Exception {
		// commit() writes synchronously, so the flag is stored before the login below reads it.
		prefs().edit().putString("isOpenWelcome", "1").commit();
		return loginJcbd("A12345", "123456", MainFrameActivity.class);
	}

	/** The rows the adapter of a MyListView holds (header and footer left out). */
	protected static int rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.widget13_tab_1_14);
		// Gives -1 while the list has no adapter yet, so waitForRows keeps waiting. The cast
		// expects the adapter wrapped for header and footer views.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls the list down from its top, far enough to refresh it. */
	protected static void pull(ListView list) {
		// Selecting row 0 and idling puts the list at its top before the gesture.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// All events are at x 10: a down at y 0, one move to y 1500, then an up, so the list is
		// dragged 1500 px past its top before release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1500, 0));
	}

	/** Taps "more" under the activity's list and waits until the page's answer is handled. */
	protected static void more(final Activity activity) throws Exception {
		click(activity, R.id.myButtonBPLLO);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.myLinearLayoutProgerss).getVisibility() == View.GONE;
			}
		});
	}

	/**
	 * The screen's first load (from php) failed: a pull builds its first ten rows, and a next page
	 * whose answer holds no list adds none and hides "more".
	 */
	protected void assertPullAfterFailedLoadThenEmptyPage(Activity screen, String php) throws Exception {
		// The first load must already have failed with the network toast. The pull then reloads
		// and must give ten rows, a hidden loading footer and the header back at its pull-down
		// text.
		waitForToast("网络连接失败，请稍后重试");
		pull((ListView) screen.findViewById(R.id.widget13_tab_1_14));
		waitForRows(screen, 10);
		assertEquals(View.GONE, screen.findViewById(R.id.widget13_tab_1_14loading).getVisibility());
		assertEquals("下拉刷新", text(screen, R.id.head_tipsTextView));

		// "{}" is an object with no NewsList, while the server's page() always wraps rows in
		// NewsList. This page must therefore add no rows and hide the more row.
		stub.replies.put(php, "{}");
		more(screen);
		assertEquals(View.GONE, screen.findViewById(R.id.myLinearLayoutBPLLO).getVisibility());
		assertEquals(10, rows(screen));
	}

	/** Builds the list's first row 50 times: its adapter keeps no more than 41 built rows. */
	protected static void assertBuiltRowsCapped(ListView list) {
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < 50; i++)
			adapter.getView(0, null, list);
		assertTrue(ReflectionHelpers.<List<?>>getField(adapter, "lstView").size() <= 41);
	}

	/** Waits until the activity's list holds n rows. */
	protected static void waitForRows(final Activity activity, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(activity) == n;
			}
		});
	}

	/** The home tab's activity inside the main frame. */
	protected static M01_IndexActivity home(MainFrameActivity main) {
		// The cast fails if another class holds that id.
		return (M01_IndexActivity) main.getLocalActivityManager().getActivity("m01_index");
	}

	protected static SharedPreferences prefs() {
		// The app's "config" preferences. Robolectric gives each test a new application, so values
		// set in one test are gone in the next.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
