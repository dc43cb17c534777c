package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The help screen. The "type" extra names the instrument: 2 the drum kit, 3 the guitar, 4 the bass, and any
 * other value the piano.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);
		setContentView(R.layout.help_layout);
		int page;
		switch (getIntent().getIntExtra("type", 1)) {
		case 2:
			page = R.string.help_drumkit;
			break;
		case 3:
			page = R.string.help_guitar;
			break;
		case 4:
			page = R.string.help_bass;
			break;
		default:
			page = R.string.help_keyboard;
			break;
		}
		((TextView) findViewById(R.id.help_text)).setText(page);
	}
}
