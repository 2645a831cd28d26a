/*
 * Shows the static i09_jjdb layout, and its return button simply finishes the activity.
 */
package com.evvinor.jcbd.app.ui;

import android.os.Bundle;
import android.view.View;

import com.evvinor.jcbd.app.R;

public class I09_JJDB_Activity extends MyExitActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i09_jjdb);
	}

	public void btn_return_onclick(View view) {
		finish();
	}
}
