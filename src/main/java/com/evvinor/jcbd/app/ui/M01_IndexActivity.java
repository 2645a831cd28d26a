/*
 * Home screen. It reads userType and WZZLTotal from the intent extras, picks the jcbd or general
 * layout by userType, fills and starts the banner gallery and shows the unhandled violation count.
 * Tiles call tile_onclick, which maps the tile's id to a screen. The gallery is started in
 * onCreate and stopped in onDestroy.
 */
package com.evvinor.jcbd.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvinor.jcbd.app.R;
import com.evvinor.jcbd.widget.TextGallery;

/** Home tab: the banner, the unhandled-violation count and the tiles of the screens. */
public class M01_IndexActivity extends MyExitActivity {
	private TextGallery vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// Extras may be absent; both values then stay null and the general layout is used.
		String userType = b == null ? null : b.getString("userType");
		String WZZLTotal = b == null ? null : b.getString("WZZLTotal");
		setContentView("jcbd".equals(userType) ? R.layout.m01_index_jcbd : R.layout.m01_index_general);

		vp = (TextGallery) findViewById(R.id.vp);
		int[] banners = { R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3,
				R.drawable.banner_4, R.drawable.banner_5 };
		for (int banner : banners)
			vp.addElement("", banner);
		vp.startSwitch();

		((TextView) findViewById(R.id.tv_wclNum)).setText("未处理违章：" + WZZLTotal + "条");
	}

	/** A tile opens its screen. */
	public void tile_onclick(View view) {
		Class<?> screen;
		switch (view.getId()) {
		case R.id.tv_wzzl:
			screen = I01_WZZL_Activity.class;
			break;
		case R.id.tv_acby:
			screen = I04_ACBY_Activity.class;
			break;
		case R.id.tv_dbns:
			screen = I05_DBNS_Activity.class;
			break;
		case R.id.tv_cpzx:
			screen = I07_CPZXActivity.class;
			break;
		case R.id.tv_vip:
			screen = I08_VIP_Activity.class;
			break;
		// Any id not listed above opens I09_JJDB_Activity.
		default:
			screen = I09_JJDB_Activity.class;
			break;
		}
		startActivity(new Intent(this, screen));
	}

	@Override
	protected void onDestroy() {
		// Stops the gallery's switching before the activity goes away.
		vp.stopSwitch();
		super.onDestroy();
	}
}
