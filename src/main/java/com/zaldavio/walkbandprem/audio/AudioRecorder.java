/*
 * Records microphone audio to an AAC file in a per-instrument folder, named by the current
 * timestamp. startRecording sets filePath and creates the recorder. stopRecording,
 * renameRecording, deleteRecording and getRecordingName all work on that path afterwards, so
 * startRecording must succeed before they are used. Failures are reported to the user with a
 * toast.
 */
package com.zaldavio.walkbandprem.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AudioRecorder {

    private MediaRecorder recorder = null;
    private String filePath;
    Context context;
    
    public AudioRecorder(Activity context) {
        this.context = context;
    }
    
    /**
     * Returns the recorded file's path, or an empty string if stopping failed, since
     * MediaRecorder.stop throws when nothing valid was captured. With no active recorder it
     * returns the last path unchanged.
     */
    public final String stopRecording() {
        if ( recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                recorder.release();
                recorder = null;
                return "";
            }
        }
        
        return filePath;
    }
    
    /**
     * Moves the file to the same folder under newName plus .aac. The return value is always null,
     * and filePath keeps the previous path.
     */
    public final String renameRecording (String newName) {
        File file = new File(filePath);
        String dir  = file.getParent();
        if (dir == null) {
            Toast.makeText(context, R.string.sdcard_not_exist, 1500).show();
        } else {
            String path  = dir + "/" + newName + ".aac";
            file.renameTo(new File(path));
        }
        return null;
    }
    
    public final boolean startRecording(int type) {
        String root = null;
        // Maps the instrument type to its folder: 0 keyboards, 1 drum pad, 4 guitar, 5 learn mode,
        // 7 bass. Any other type, or a folder that can't be found, leaves root null and the method
        // fails.
        if (type == 0) {
            root = StorageUtils.getKeyboardsDir();
        }else if(type == 1) {
            root = StorageUtils.getDrumPadDir();
        }
        else if(type == 4) {
            root = StorageUtils.getGuitarDir();
        }
        else if(type == 5) {
            root = StorageUtils.getLearnModeDir();
        }
        else if(type == 7) {
            root = StorageUtils.getBassDir();
        }
        if (root == null) {
            Toast.makeText(context, R.string.sdcard_not_exist, 1500).show();
            return false;
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyy.MM.dd-HH.mm.ss-aaa");
        String date = dateFormat.format(new Date());
        filePath = root + "/" + date + ".aac";
        Log.e("record:", filePath);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setOutputFile(filePath);
        // The AAC encoder constant needs API level 10, so older devices fall back to the default
        // encoder.
        if (Build.VERSION.SDK_INT >= 10) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(context, "Record Start Error, Please try again later.",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    
    public final void deleteRecording() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
    
    public final String getRecordingName() {
        File file = new File(filePath);
        // Cuts the name at the first .aac, so name.aac gives name; throws if filePath is null or
        // the name lacks .aac.
        return file.getName().substring(0, file.getName().indexOf(".aac"));
    }

}
