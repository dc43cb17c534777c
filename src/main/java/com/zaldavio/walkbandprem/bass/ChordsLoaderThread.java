package com.zaldavio.walkbandprem.bass;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a chord JSON asset on its own thread, parses it with Gson, then posts the chords with 1
 * to the handler on success or 2 on a read error.
 */
final class ChordsLoaderThread extends Thread {
    final BassChordsLibraryActivity activity;
    String path;

    ChordsLoaderThread(BassChordsLibraryActivity bassChordsLibraryActivity, String string2) {
        this.activity = bassChordsLibraryActivity;
        this.path = string2;
    }

    public final void run() {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = this.activity.getAssets().open(this.path);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks until read returns -1.
            byte[] arrby = new byte[1024];
            while (true) {
                int n;
                if ((n = inputStream.read(arrby)) == -1) {
                    break;
                }
                byteArrayOutputStream.write(arrby, 0, n);
            }
            // The text is decoded as UTF-8 and trimmed before parsing.
            String string2 = byteArrayOutputStream.toString("UTF-8").trim();
            // The chords go with message 1; the handler sets childChords on the list's thread.
            this.activity.handler.obtainMessage(1, new Gson().fromJson(string2, new ChordsListTypeToken(this).getType())).sendToTarget();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            this.activity.handler.sendEmptyMessage(2);
        } finally {
            // Both streams are closed whether or not reading failed. Close errors are only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
    }
}
