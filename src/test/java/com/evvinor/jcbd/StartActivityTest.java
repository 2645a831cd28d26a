/*
 * Checks where StartActivity goes after its versionnow.php request. It opens LoginActivity when
 * the server's version matches, when the answer is an empty array, or, after a failure toast, when
 * the server is down. It shows an update dialog when the server reports a newer version.
 */
package com.evvinor.jcbd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvinor.jcbd.app.ui.LoginActivity;
import com.evvinor.jcbd.app.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start screen's version check. */
public class StartActivityTest extends StubTestBase {

	@Test
	public void sameVersionGoesOnToLogin() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, LoginActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void newerVersionAsksToUpdate() throws Exception {
		// Set before launch, so the first version check already sees "2".
		stub.version = "2";
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(shadowOf(waitForDialog()).getMessage().toString().startsWith("有最新版本"));
	}

	@Test
	public void emptyAnswerGoesOnToLogin() throws Exception {
		stub.replies.put("versionnow.php", "[]");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, LoginActivity.class);
	}

	@Test
	public void serverDownToastsThenLogin() throws Exception {
		// Stopping the server before launch makes the request fail. The test expects the failure
		// toast and login to open anyway.
		stub.stop();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, LoginActivity.class);
		waitForToast("接口访问失败，我们正在努力解决\n请稍后重试");
	}
}
