/*
 * Base activity that finishes itself when a broadcast with the action myexit arrives, so one send
 * closes every open screen built on it. The receiver is registered in onCreate and removed in
 * onDestroy, so subclasses must call super in both.
 */
package com.evvinor.jcbd.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/** Base of the app's screens: each one finishes when the "myexit" broadcast is sent. */
public class MyExitActivity extends Activity {
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(exitReceiver, new IntentFilter("myexit"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
}
