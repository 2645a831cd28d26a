/*
 * Tests of the login screen against the stub: plate-and-password login, general login with phone
 * and SMS code, failures and a stopped server, the area drop-down of each panel, and DigestPass.
 * After a successful login they check what preferences keep: the plate, password, login type,
 * violation count, and a JSON list of plates stored under the password or the identification
 * number.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.LoginActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;
import com.evvinor.jcbd.app.ui.WelcomeActivity;
import com.evvinor.jcbd.utils.DigestPass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;


/** Logging in, SMS codes, the area picker, the password digest. */
public class LoginActivityTest extends StubTestBase {

	@Test
	public void jcbdLoginKeepsAccountAndOpensGuide() throws Exception {
		// The first login opens the welcome guide, carrying the violation count as an extra.
		WelcomeActivity welcome = loginJcbd("A12345", "123456", WelcomeActivity.class);
		assertEquals("2", welcome.getIntent().getStringExtra("WZZLTotal"));
		// The stored plate is the area text followed by the typed plate in lower case.
		assertEquals("苏a12345", prefs().getString("PlateNumber", ""));
		assertEquals("123456", prefs().getString("Password", ""));
		assertEquals("jcbd", prefs().getString("loginType", ""));
		assertEquals("2", prefs().getString("strZLTotal", ""));
		// The plate list is keyed by the password, with the plate just logged in checked.
		assertEquals("{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"苏a12345\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"}]}",
				prefs().getString("123456", ""));
	}

	@Test
	public void laterLoginAddsPlateToCachedListAndOpensMainFrame() throws Exception {
		// Seeds a cached list and skips the guide.
		prefs().edit().putString("isOpenWelcome", "1").putString("123456",
				"{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"苏b54321\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"}]}").commit();
		loginJcbd("A12345", "123456", MainFrameActivity.class);
		// The new plate goes first and checked; the cached one stays after it, now unchecked.
		assertEquals("{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"苏a12345\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"},"
				+ "{\"Id\":\"1\",\"Name\":\"苏b54321\",\"IsCheck\":\"0\",\"DisOrder\":\"1\"}]}", prefs().getString("123456", ""));
	}

	@Test
	public void wrongPasswordOrEmptyPlateFails() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty plate is stopped with a toast before any request is made.
		click(login, R.id.btn_jcbduser_submit);
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_PlateNumber, "A12345");
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_jcbduser_submit);
		waitForToast("登录失败");
		// A failed login starts nothing and saves no plate.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs().getString("PlateNumber", ""));
	}

	@Test
	public void generalLoginWithTheSentCode() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_generaluser);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_generaluserpanel).getVisibility());
		click(login, R.id.btn_VerificationCode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_PlateNumber2, "c88888");
		// The area text is typed directly, so the plate becomes 京c88888.
		type(login, R.id.tv_area2, "京");
		type(login, R.id.et_IdentificationNumber, "g7h8i9");
		String code = requestCode(login, "13900000002");
		// After a send, the code button counts down.
		assertTrue(text(login, R.id.btn_VerificationCode).endsWith("秒后重新获取"));

		// A wrong code fails first; the right one then logs in.
		type(login, R.id.et_VerificationCode, "x" + code);
		click(login, R.id.btn_submit);
		waitForToast("登录失败");

		type(login, R.id.et_VerificationCode, code);
		click(login, R.id.btn_submit);
		next(login, WelcomeActivity.class);
		assertEquals("general", prefs().getString("loginType", ""));
		assertEquals("13900000002", prefs().getString("UserPhone", ""));
		assertEquals("1", prefs().getString("strZLTotal", ""));
		// A general login keys its plate list by the identification number.
		assertEquals("{\"NewsList\":[{\"Id\":\"1\",\"Name\":\"京c88888\",\"IsCheck\":\"1\",\"DisOrder\":\"1\"}]}",
				prefs().getString("g7h8i9", ""));
	}

	@Test
	public void serverDownEndsTheWaitWithFailure() throws Exception {
		stub.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_PlateNumber, "A12345");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_jcbduser_submit);
		waitForToast("登录失败");
		// The waiting dialog must be closed after a connection failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyViolationCountStillLogsIn() throws Exception {
		// An empty reply to the count request must not stop the login.
		stub.replies.put("violateCount.php", "");
		loginJcbd("A12345", "123456", WelcomeActivity.class);
		assertEquals("苏a12345", prefs().getString("PlateNumber", ""));
	}

	@Test
	public void areaPickerSetsThePanelsArea() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.bt_dropdown);
		// The first panel's pick sets only its own area; the second panel's picker must anchor to
		// its own field and leave the first unchanged.
		pick(1);
		assertEquals("京", text(login, R.id.tv_area));
		click(login, R.id.btn_generaluser);
		click(login, R.id.bt_dropdown2);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Reads the popup's private anchor field to check it hangs from the second panel's area
		// field.
		assertEquals(login.findViewById(R.id.tv_area2),
				ReflectionHelpers.<WeakReference<View>>getField(popup, "mAnchor").get());
		pick(2);
		assertEquals("沪", text(login, R.id.tv_area2));
		assertEquals("京", text(login, R.id.tv_area));
	}

	/**
	 * Taps a row of the latest popup after checking it lists every entry of area_list, and expects
	 * the tap to close it.
	 */
	private static void pick(int pos) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.area_list).length,
				list.getAdapter().getCount());
		list.performItemClick(null, pos, pos);
		assertTrue(!popup.isShowing());
	}

	@Test
	public void digestIsMd5HexOfGbkBytes() {
		// Fixed expected outputs for an ASCII and a non-ASCII password, so a change of charset or
		// hash shows up.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", new DigestPass().getDigestPassWord("123456"));
		assertEquals("d2f0a637706a4ff67f6a21ed070aa25c", new DigestPass().getDigestPassWord("密码"));
	}
}
