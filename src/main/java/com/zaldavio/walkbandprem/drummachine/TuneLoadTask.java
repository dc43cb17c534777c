/*
 * Loads a saved tune off the UI thread and hands a rebuilt copy back through the activity's
 * handler. Source 2 reads a file path, source 6 reads an app asset; the bytes are gathered,
 * decoded as UTF-8 and parsed by the activity. A read failure sends message 4, while a parsed tune
 * is copied into a fresh Tune, given measure count and beat mode, and sent as message 3 with the
 * tune as its object. A null parse result sends nothing.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.os.AsyncTask;
import android.os.Message;

import com.zaldavio.walkbandprem.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class TuneLoadTask extends AsyncTask {

    final DrumMachineActivity activity;
    /**
     * Chooses where the path points: 2 for the file system, 6 for the assets folder.
     */
    private final int source;

    TuneLoadTask(DrumMachineActivity activity2, int j) {
        activity = activity2;
        source = j;
    }

    private Tune loadTune(String... paths) {
        Tune tune = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {

            if (source == 2) {
                is = new FileInputStream(paths[0]);
            } else if (source == 6) {
                is = activity.getAssets().open(paths[0]);
            }

            // Reads in 1 KB chunks until read returns -1, so a file of any length is gathered
            // whole before decoding.
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            String json = baos.toString("UTF-8").trim();
            tune = DrumMachineActivity.parseTune(json);
        } catch (FileNotFoundException e) {
            // Message 4 is sent from the background thread; the handler processes it later on its
            // own looper.
            activity.handler.sendEmptyMessage(4);
            System.out.println("异常1： " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            activity.handler.sendEmptyMessage(4);
            System.out.println("异常2： " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so they are released whether reading succeeded
            // or failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return tune;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only the first path in the arguments is used.
        return loadTune((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {

        Tune t = (Tune) result;
        super.onPostExecute(t);
        if (t != null) {
            Tune retTune = new Tune();
            retTune.setInstrumentIndex(t.getInstrumentIndex());
            retTune.setTempo(t.getTempo());
            // Drums move over by reference, so retTune's default combination must hold at least as
            // many drums as the loaded tune. They move before setBeatMode, which then sizes them.
            int size = t.getDrumCombination().length;
            for (int i = 0; i < size; i++) {
                Drum drum = t.getDrumCombination()[i];
                int[] combination = drum.getBeat();
                t.getDrumCombination()[i].setBeat(combination);
                retTune.getDrumCombination()[i] = t.getDrumCombination()[i];
            }
            int number = AppSettings.getDrumMachineMeasureNum(activity);
            int mode = AppSettings.getMetronomeMode(activity);
            // A beat mode of 0 takes the measure count and mode from the current app settings
            // instead of the file.
            if (t.getBeatMode() == 0) {
                retTune.setMeasureNum(number);
                retTune.setBeatMode(mode, false);
            } else {
                // A stored measure number of 0 falls back to measureCount plus one; for example, a
                // measure count of 3 gives 4 measures.
                if (t.getMeasureNum() == 0) {
                    retTune.setMeasureNum(t.getMeasureCount() + 1);
                } else {
                    retTune.setMeasureNum(t.getMeasureNum());
                }

                retTune.setBeatMode(t.getBeatMode(), false);
            }

            // Sent from onPostExecute, which runs on the UI thread, with the rebuilt tune as the
            // message object.
            Message message = new Message();
            message.what = 3;
            message.obj = retTune;
            activity.handler.sendMessage(message);
        }
    }
}
