/*
 * Launch screen: shows the start layout and hands itself, an empty parameter map and the update
 * URL to updateViewUtil, which does the rest.
 */
package com.evvinor.jcbd.app.ui;

import android.os.Bundle;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.utils.InterfaceConfig;
import com.evvinor.jcbd.utils.updateViewUtil;

import java.util.HashMap;

/** The launcher: checks for a newer version, then goes on to LoginActivity. */
public class StartActivity extends MyExitActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		new updateViewUtil().Init(this, new HashMap<String, String>(), InterfaceConfig.api_update);
	}
}
