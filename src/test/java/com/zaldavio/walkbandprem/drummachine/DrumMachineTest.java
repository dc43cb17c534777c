package com.zaldavio.walkbandprem.drummachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrumMachineTest {
	@Test
	public void builtInTuneListReturnsThePickedAsset() throws Exception {
		DrumTuneInternalActivity list = Robolectric.buildActivity(DrumTuneInternalActivity.class).setup().get();
		list.loadThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = (ListView) list.findViewById(R.id.tune_list);
		assertEquals(list.getAssets().list("drumtune").length, view.getAdapter().getCount());
		String name = (String) view.getAdapter().getItem(1);
		shadowOf(view).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("drumtune/" + name, shadowOf(list).getResultIntent().getStringExtra("filename"));
	}
}
