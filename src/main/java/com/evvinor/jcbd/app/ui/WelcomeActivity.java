/*
 * Paged guide. Each tap on the flipper shows the next page and, once the last page shows, reveals
 * the enter button. Entering stores isOpenWelcome as 1 in the config prefs. When this screen was
 * started with extras, it then opens MainFrameActivity with the same extras before closing.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.evvinor.jcbd.app.R;

/**
 * The guide shown after the first login and from "help": a tap turns the page, the last page
 * holds the enter button.
 */
public class WelcomeActivity extends MyExitActivity {
	private ViewFlipper viewpager;
	private View btn_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		viewpager = (ViewFlipper) findViewById(R.id.viewpager);
		btn_enter = findViewById(R.id.btn_enter);
		viewpager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only moves forward while not on the last page, so taps there change nothing;
				// with 3 pages, taps move 0→1→2 and the button shows after the second tap.
				if (viewpager.getDisplayedChild() < viewpager.getChildCount() - 1)
					viewpager.showNext();
				if (viewpager.getDisplayedChild() == viewpager.getChildCount() - 1)
					btn_enter.setVisibility(View.VISIBLE);
			}
		});
	}

	public void btn_enter_onclick(View view) {
		getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("isOpenWelcome", "1").commit();
		// Login hands on its extras; from the settings' help there are none to hand on.
		if (getIntent().getExtras() != null) {
			Intent intent = new Intent(this, MainFrameActivity.class);
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		}
		finish();
	}
}
