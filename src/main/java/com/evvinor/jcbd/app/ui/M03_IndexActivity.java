/*
 * Shows a single screen with no logic; it only inflates the m03_index layout.
 */
package com.evvinor.jcbd.app.ui;

import android.os.Bundle;

import com.evvinor.jcbd.app.R;

public class M03_IndexActivity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.m03_index);
	
	}

}
