/*
 * Lets the user pick a drum pattern bundled in the app's "drumtune" assets folder. onCreate starts
 * a DrumTuneLoadThread, and loadAssetNames fills assetNames before sending message 0 to the
 * handler. A tapped row returns its asset path as the "filename" extra with RESULT_OK and closes
 * the activity. onDestroy waits for the loader thread to end.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;

import java.io.IOException;

public class DrumTuneInternalActivity extends Activity implements
        AdapterView.OnItemClickListener {
    ListView listView;
    DrumPatternAdapter adapter;
    /**
     * Null until loadAssetNames succeeds. onItemClick indexes it by list position.
     */
    String[] assetNames;
    DrumTuneLoadThread loadThread;
    DrumTuneInternalActivity self;
    Handler handler = new DrumTuneHandler(this);

    // Runs on the loader thread; notifies the handler once the asset names are read
    static void loadAssetNames(DrumTuneInternalActivity activity) {
        try {
            // Asset names are listed relative to the folder, so onItemClick adds the "drumtune/"
            // prefix.
            activity.assetNames = activity.getAssets().list("drumtune");
            activity.handler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drum_internal_listview);
        self = this;
        listView = (ListView) findViewById(R.id.tune_list);
        System.out.println("oncreate");
        listView.setOnItemClickListener(this);
        loadThread = new DrumTuneLoadThread(this);
        loadThread.start();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (loadThread != null) {
            try {
                // Blocks until the loader finishes, then drops the reference.
                loadThread.join();
                loadThread = null;
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Relies on the list rows being in the same order as assetNames.
        String filename = assetNames[position];
        Intent resultdata = new Intent();
        resultdata.putExtra("filename", "drumtune/" + filename);
        setResult(RESULT_OK, resultdata);
        finish();
    }
}
