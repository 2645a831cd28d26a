/*
 * Tests of the product hotline list and the VIP pages. A hotline row asks for confirmation and
 * then starts a call, with the shown 95511转4转2 dialled as 95511-4-2. The VIP page must load its
 * page from the app's assets and show the right views for each login type, and the birthday
 * sign-up must need a phone and an SMS code and keep the phone afterwards.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.app.ui.I07_CPZXActivity;
import com.evvinor.jcbd.app.ui.I08_VIP_Activity;
import com.evvinor.jcbd.app.ui.I08_VIP_Info_Activity;
import com.evvinor.jcbd.app.ui.M01_IndexActivity;
import com.evvinor.jcbd.app.ui.MainFrameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Product hotlines, VIP services and the birthday sign-up. */
public class I07_I08_ActivityTest extends StubTestBase {

	@Test
	public void hotlineRowCallsItsNumber() throws Exception {
		M01_IndexActivity home = home(mainFrame());
		click(home, R.id.tv_cpzx);
		I07_CPZXActivity hotlines = next(home, I07_CPZXActivity.class);
		assertEquals("95511转4转2", text(hotlines, R.id.tv_num1));
		assertEquals("4008206655", text(hotlines, R.id.tv_num7));
		((View) hotlines.findViewById(R.id.tv_num1).getParent()).performClick();
		// The click went to the row holding the number text; the call starts only after
		// confirming.
		confirm();
		Intent call = shadowOf(hotlines).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95511-4-2", call.getDataString());
	}

	@Test
	public void vipPageByUserType() throws Exception {
		M01_IndexActivity home = home(mainFrame());
		click(home, R.id.tv_vip);
		I08_VIP_Activity vip = next(home, I08_VIP_Activity.class);
		WebView web = (WebView) vip.findViewById(R.id.webView);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("file:///android_asset/vip.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset proves the loaded page file really ships with the app.
		vip.getAssets().open("vip.html").close();
		assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_vip3).getVisibility());
		assertEquals(View.GONE, vip.findViewById(R.id.tv_msg).getVisibility());
		click(vip, R.id.btn_vip1);
		I08_VIP_Info_Activity info = next(vip, I08_VIP_Info_Activity.class);
		assertEquals("生日关怀", text(info, R.id.tv_title));

		// A general login must show only the message and hide the web page.
		prefs().edit().putString("loginType", "general").commit();
		I08_VIP_Activity general = Robolectric.buildActivity(I08_VIP_Activity.class).setup().get();
		assertEquals(View.VISIBLE, general.findViewById(R.id.tv_msg).getVisibility());
		assertEquals(View.GONE, general.findViewById(R.id.webView).getVisibility());
	}

	@Test
	public void birthdaySignUpWithTheSentCode() throws Exception {
		// Marks the welcome guide as seen, so login lands on the main frame.
		prefs().edit().putString("isOpenWelcome", "1").commit();
		M01_IndexActivity home = home(loginJcbd("B54321", "123456", MainFrameActivity.class));
		click(home, R.id.tv_vip);
		I08_VIP_Activity vip = next(home, I08_VIP_Activity.class);
		assertEquals(View.GONE, vip.findViewById(R.id.btn_vip3).getVisibility());
		click(vip, R.id.btn_vip1);
		final I08_VIP_Info_Activity info = next(vip, I08_VIP_Info_Activity.class);
		// Submitting with no phone only shows a toast.
		click(info, R.id.btn_submit);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		String code = requestCode(info, "13900000006");
		type(info, R.id.et_VerificationCode, code);
		click(info, R.id.btn_submit);
		waitForToast("报名成功");
		// The stub's user record for this plate is flagged, and the phone is kept in preferences
		// for later forms.
		assertTrue(stub.users.get("苏b54321").birthday);
		assertEquals(View.GONE, info.findViewById(R.id.rl_input_VerificationCode).getVisibility());
		assertEquals("13900000006", prefs().getString("UserPhone", ""));
	}
}
