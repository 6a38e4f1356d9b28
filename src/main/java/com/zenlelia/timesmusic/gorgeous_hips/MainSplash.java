/*
 * Copies every extra from its launching intent onto an intent for MainActivity, starts it, and
 * finishes itself.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainSplash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent iMain = new Intent(this, MainActivity.class);
		iMain.putExtras(getIntent());
		startActivity(iMain);
		finish();
	}
}
