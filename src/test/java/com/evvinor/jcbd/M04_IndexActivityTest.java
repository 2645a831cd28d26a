/*
 * Drives the settings tab of the main frame against the TeleapiServer that StubTestBase starts,
 * and checks each outcome three ways: the toast shown, the "config" preferences, and the server's
 * in-memory users or records. Every test reaches the tab through settings(), and each screen the
 * tab opens is built with next(). Failure paths are forced through stub.replies. A replaced answer
 * is removed when it is served, so a retry right after it gets the server's own answer.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.LoginActivity;
import com.evvinor.jcbd.app.ui.M04_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;
import com.evvinor.jcbd.app.ui.WelcomeActivity;
import com.evvinor.jcbd.app.ui.s01_phoneSwitch_Activity;
import com.evvinor.jcbd.app.ui.s01_yjfk_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Settings: SMS notices, phone, feedback, share, help, log out. */
public class M04_IndexActivityTest extends StubTestBase {

	/**
	 * Taps the fourth tab button, then looks the settings activity up by its local id "m04_index"
	 * instead of taking whatever activity is current.
	 */
	private static M04_IndexActivity settings(MainFrameActivity main) {
		click(main, R.id.btnModule4);
		return (M04_IndexActivity) main.getLocalActivityManager().getActivity("m04_index");
	}

	/**
	 * Reads the switch's state from the drawable resource its background was created from, so
	 * assertions compare resource ids and not pixels.
	 */
	private int switchArt(Activity settings) {
		return shadowOf(settings.findViewById(R.id.btn_switch2).getBackground()).getCreatedFromResId();
	}

	@Test
	public void switchTurnsNoticesOffAndOn() throws Exception {
		M04_IndexActivity settings = settings(mainFrame());
		assertEquals(R.drawable.btn_shezhi_open, switchArt(settings));
		click(settings, R.id.btn_switch2);
		waitForToast("已关闭短信通知");
		// Turning notices off is stored twice: locally as phoneSwitch "0" and on the server user's
		// sms field. The server keys users by lower-cased plate, so the login for 苏A12345 is found
		// under 苏a12345.
		assertEquals("0", prefs().getString("phoneSwitch", ""));
		assertEquals("0", stub.users.get("苏a12345").sms);
		assertEquals(R.drawable.btn_dqtx_close, switchArt(settings));
		click(settings, R.id.btn_switch2);
		waitForToast("已开通短信通知");
		assertEquals("1", prefs().getString("phoneSwitch", ""));
		assertEquals("1", stub.users.get("苏a12345").sms);

		// An empty JSON array in place of the next smsSend.php answer makes the third toggle fail.
		// After the failure toast, the latest dialog must be closed and the stored switch must
		// stay at "1".
		stub.replies.put("smsSend.php", "[]");
		click(settings, R.id.btn_switch2);
		waitForToast("操作失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", prefs().getString("phoneSwitch", ""));
	}

	@Test
	public void bindingAPhoneNeedsTheSentCode() throws Exception {
		// Marking the guide as seen makes this login land on MainFrameActivity. B54321 has no
		// bound phone, so tapping the switch opens the bind screen instead of toggling.
		prefs().edit().putString("isOpenWelcome", "1").commit();
		M04_IndexActivity settings = settings(loginJcbd("B54321", "123456", MainFrameActivity.class));
		click(settings, R.id.btn_switch2);
		// The start is peeked, not taken, so next() can still consume it. It is kept so the bind
		// screen's result can be handed back to settings by hand at the end.
		Intent request = shadowOf(settings).peekNextStartedActivity();
		final s01_phoneSwitch_Activity bind = next(settings, s01_phoneSwitch_Activity.class);
		assertEquals("您尚未绑定手机号，请绑定", text(bind, R.id.tv_userPhone));
		String code = requestCode(bind, "13900000004");
		// A wrong code is submitted twice. The first submit gets the replaced empty answer and the
		// interface-failure toast. The second reaches the server, whose codeOk rejects "x", so the
		// bind fails and no phone is stored.
		type(bind, R.id.et_VerificationCode, "x");
		stub.replies.put("smsSend.php", "[]");
		click(bind, R.id.btn_submit);
		waitForToast("接口访问失败，我们正在努力解决\n请稍后重试");
		click(bind, R.id.btn_submit);
		waitForToast("手机号绑定失败");
		assertEquals("", prefs().getString("UserPhone", ""));

		// With the code the server recorded for this phone, smsSend.php stores the phone on the
		// user and sets sms to "1". The screen saves both in preferences and then finishes itself.
		type(bind, R.id.et_VerificationCode, code);
		click(bind, R.id.btn_submit);
		waitForToast("手机号绑定成功");
		assertEquals("13900000004", prefs().getString("UserPhone", ""));
		assertEquals("1", prefs().getString("phoneSwitch", ""));
		assertEquals("13900000004", stub.users.get("苏b54321").phone);
		assertTrue(bind.isFinishing());
		// Robolectric does not pass results between activities built separately, so the bind
		// screen's result code is delivered here by hand; after that the switch shows its open
		// art.
		shadowOf(settings).receiveResult(request, shadowOf(bind).getResultCode(), null);
		assertEquals(R.drawable.btn_shezhi_open, switchArt(settings));
	}

	@Test
	public void changingTheBoundPhone() throws Exception {
		M04_IndexActivity settings = settings(mainFrame());
		click(settings, R.id.ll_setPhone);
		s01_phoneSwitch_Activity change = next(settings, s01_phoneSwitch_Activity.class);
		assertEquals("手机号：13800000001(已绑定)", text(change, R.id.tv_userPhone));
		String code = requestCode(change, "13900000005");
		type(change, R.id.et_VerificationCode, code);
		// The valid code first meets a replaced userPhone.php answer, and the failure must leave
		// no dialog showing. The second submit reuses the same code, which still works because the
		// server's codes map only changes when a new code is requested.
		stub.replies.put("userPhone.php", "[]");
		click(change, R.id.btn_submit);
		waitForToast("手机号修改失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(change, R.id.btn_submit);
		waitForToast("手机号修改成功");
		assertEquals("13900000005", prefs().getString("UserPhone", ""));
		assertEquals("13900000005", stub.users.get("苏a12345").phone);
	}

	@Test
	public void fourthFeedbackOfTheDayIsRefused() throws Exception {
		M04_IndexActivity settings = settings(mainFrame());
		click(settings, R.id.ll_yjfk);
		s01_yjfk_Activity feedback = next(settings, s01_yjfk_Activity.class);
		for (int i = 1; i <= 4; i++) {
			// Clearing Robolectric's toast record each round makes the wait and the check below
			// see only this round's toast.
			ShadowToast.reset();
			type(feedback, R.id.et_Content, "建议" + i);
			click(feedback, R.id.btn_submit);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			});
			// The server counts today's feedback by matching phone or plate and answers State 2
			// from the fourth submission on. So rounds 1 to 3 expect the thank-you text and round
			// 4 the refusal; startsWith allows trailing text.
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(i < 4 ? "我们已收到您的反馈" : "您今天已经提交过3次反馈了"));
		}
		// The refused fourth submission added no record.
		assertEquals(3, stub.list("feedback").size());
	}

	@Test
	public void shareHelpAndLogOut() throws Exception {
		M04_IndexActivity settings = settings(mainFrame());
		click(settings, R.id.ll_fenxiang);
		// getNextStartedActivity takes the chooser off the queue, so the next() for help below
		// sees the guide's start and not the share.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());

		click(settings, R.id.ll_syzn);
		next(settings, WelcomeActivity.class);
		// Log out is called directly with a null view; confirming its dialog must open
		// LoginActivity.
		settings.btn_relogin_onclick(null);
		confirm();
		next(settings, LoginActivity.class);
	}
}
