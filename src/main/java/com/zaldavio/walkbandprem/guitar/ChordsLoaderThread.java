/*
 * Background thread that reads one asset fully into memory and decodes it as UTF-8. It parses the
 * text with Gson into a list of chords and posts it to the activity's handler. On an I/O failure
 * it posts message 2 instead. Both streams are closed in finally whether or not the load
 * succeeded.
 */
package com.zaldavio.walkbandprem.guitar;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

final class ChordsLoaderThread extends Thread
{
    final ChordsLibraryActivity activity;
    String assetPath;

    ChordsLoaderThread(ChordsLibraryActivity chordslibraryactivity, String s)
    {
        activity = chordslibraryactivity;
        assetPath = s;
    }

    public final void run()
    {
        InputStream inputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try
        {
            inputstream = activity.getAssets().open(assetPath);
            bytearrayoutputstream = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1 at end of stream.
            byte abyte0[] = new byte[1024];
            int i;
            while((i = inputstream.read(abyte0)) != -1) 
                bytearrayoutputstream.write(abyte0, 0, i);
            // Surrounding whitespace is trimmed before parsing.
            String s = bytearrayoutputstream.toString("UTF-8").trim();
            // The token supplies ArrayList<Chords>, which a plain class literal cannot express
            // because of erasure.
            Type type = (new ChordListTypeToken(this)).getType();
            // The chords go with message 1; the handler sets chordsList on the list's thread.
            activity.handler.obtainMessage(1, (new Gson()).fromJson(s, type)).sendToTarget();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            // The library handler ignores message 2, so a failed load leaves the current list on
            // screen.
            activity.handler.sendEmptyMessage(2);
        }
        finally
        {
            if(inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception2)
                {
                    ioexception2.printStackTrace();
                }
            }
            if(bytearrayoutputstream != null)
                try
                {
                    // Closing a ByteArrayOutputStream has no effect.
                    bytearrayoutputstream.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
        }
    }
}
