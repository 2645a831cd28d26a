/*
 * Launches StartActivity on the Robolectric host, follows every activity the current screen starts
 * by building it from its intent, and dumps the visible text of the screen it ends on.
 */
package com.evvinor.jcbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinor.jcbd.app.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test (its name keeps it out of the test run): Robolectric
 * hosts the app. With the teleapi stand-in up, it launches StartActivity, starts each activity
 * the app asks for, and prints the screen it comes to rest on.
 */
public class RunApp extends StubTestBase {

	@Test
	public void run() throws Exception {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Idles the main looper every 20 ms. Each started intent replaces screen and moves the
		// deadline to 3 s ahead, so the run ends 3 s after the last screen change, or 5 s after
		// launch if nothing is started.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				end = System.currentTimeMillis() + 3000;
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not VISIBLE ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// A TextView prints its text, or its hint in parentheses when the text is empty, and
			// is skipped when both are empty.
			String text = tv.getText().length() > 0 ? tv.getText().toString()
					: tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
			if (!text.isEmpty())
				System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
