package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the home menu and finishes.
 */
public final class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, NavigationMenuActivity.class));
		finish();
	}
}
