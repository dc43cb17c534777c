package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to report a shared song that infringes copyright (the DMCA notice).
 */
public class DMCAActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmca_layout);
	}
}
