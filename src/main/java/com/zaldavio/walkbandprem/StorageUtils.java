/*
 * Builds the app's folders under external storage and reads, lists, writes and deletes files in
 * them. getRootDir is the base for all of this. It returns null when external storage cannot be
 * written, and each folder getter appends a subfolder to it, creating that folder if missing, so
 * each getter also returns null in that case. The lesson loaders read a whole file or asset into a
 * string for LessonData.parse. writeUtf stores a string under the root through an
 * ObjectOutputStream. The readers and writeUtf print I/O errors instead of throwing them.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.zaldavio.walkbandprem.learn.LessonData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public final class StorageUtils {

    public static String getRootDir() {
        String rootPath = null;
        File sdPath = Environment.getExternalStorageDirectory();
        // canWrite decides availability; when it is false the method creates nothing and returns
        // null.
        boolean sdCardExist = sdPath.canWrite();
        if (sdCardExist) {
            rootPath = sdPath.toString() + File.separator + "PerfectPiano";
            File rf = new File(rootPath);
            if (!rf.exists()) {
                rf.mkdir();
            }

            // add media scan control file
            File noMediaFile = new File(rootPath + File.separator + ".nomedia");
            // The empty .nomedia file is made on the first call only, and a failure to create it
            // is printed and otherwise ignored.
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rootPath;
    }

    /**
     * The folder getters share this pattern: null when the root is null, otherwise the root plus a
     * subfolder name, created with mkdir if missing. For a storage directory S this gives
     * S/PerfectPiano/Learning. Each call goes through getRootDir again, so it also re-checks the
     * root and .nomedia.
     */
    public static String getLearningDir() {
        String ldRootPath = null;
        String rootDir = getRootDir();
        if (rootDir == null) {
            ldRootPath = null;
        } else {
            ldRootPath = rootDir + File.separator + "Learning";
            File rf = new File(ldRootPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return ldRootPath;
    }

    public static String getLearnModeDir() {
        String ldPath = null;
        String rootDir = getRootDir();
        if (rootDir == null) {
            ldPath = null;
        } else {
            ldPath = rootDir + File.separator + "Learnmode";
            File rf = new File(ldPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return ldPath;
    }

    public static String getGuitarDir() {
        String GuitarPath = null;
        String rootDir = getRootDir();
        if (rootDir == null) {
            GuitarPath = null;
        } else {
            GuitarPath = rootDir + File.separator + "Guitar";
            File rf = new File(GuitarPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return GuitarPath;
    }

    public static String getBassDir() {
        String BassPath = null;
        String rootDir = getRootDir();
        if (rootDir == null) {
            BassPath = null;
        } else {
            BassPath = rootDir + File.separator + "Bass";
            File rf = new File(BassPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return BassPath;
    }

    public static String getKeyboardsDir() {
        String kbPath = null;
        String rootPath = getRootDir();
        if (rootPath != null) {
            kbPath = rootPath + File.separator + "Keyboards";
            File rf = new File(kbPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return kbPath;
    }

    public static String getDrumPadDir() {
        String rootPath = getRootDir();
        String drumPadPath = null;
        if (rootPath != null) {
            drumPadPath = rootPath + File.separator + "DrumPad";
            File rf = new File(drumPadPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return drumPadPath;
    }

    /**
     * Appends a File for each name in path that ends with suffix, in the order File.list gives
     * them. The list is not cleared, so repeated calls add further entries. The result only
     * reports whether a root exists: it is true even when path is missing and nothing is added.
     */
    public static boolean listFilesWithSuffix(ArrayList<File> list, String path, String suffix) {
        boolean isExsit = false;
        SuffixFilter nameFilter = new SuffixFilter(suffix);
        String rootdir = getRootDir();
        if (rootdir != null) {
            isExsit = true;
        }
        if (isExsit) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                String[] filenames = file.list(nameFilter);
                for (String s : filenames) {
                    list.add(new File(file, s));
                }
            }
        }
        return isExsit;
    }

    /**
     * Differs from listFilesWithSuffix in two ways. Matches are sorted newest first by
     * ModifiedTimeComparator before being appended. True is returned only when the root exists and
     * path is an existing directory.
     */
    public static boolean listFilesSortedByDate(ArrayList<File> list, String path, String suffix) {
        boolean isExsit = false;
        SuffixFilterSorted nameFilter = new SuffixFilterSorted(suffix);
        String rootdir = getRootDir();
        if (rootdir != null) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] filenames = file.listFiles(nameFilter);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Arrays.sort(filenames, new ModifiedTimeComparator());
                for (int i = 0; i < filenames.length; i++) {
                    list.add(filenames[i]);
                }
                isExsit = true;
            }
        }
        return isExsit;
    }

    /**
     * Reads path/filename whole and parses the text with LessonData.parse. path is used as given,
     * without getRootDir. Returns null when path is null, the file is missing or reading fails
     * before parsing.
     */
    public static LessonData loadChordFile(String path, String filename) {
        String rootdir = path;
        LessonData ad = null;
        if (rootdir != null) {
            try {
                File file = new File(rootdir, filename);
                if (file.exists()) {
                    FileInputStream fin = new FileInputStream(file);
                    ByteArrayOutputStream b_out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    do {
                        int n = fin.read(buf);
                        if (n > 0) {
                            b_out.write(buf, 0, n);
                        }
                        // The loop stops after the first read that does not fill the buffer,
                        // including -1 at end of file: a 2500-byte file reads 1024, 1024, then
                        // 452, which ends it.
                        if (n != buf.length)
                            break;
                    } while (true);
                    // The bytes are decoded with the platform's default charset.
                    String contents = b_out.toString();
                    ad = LessonData.parse(contents);
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ad;
    }

    /**
     * Same chunked read and parse as loadChordFile, but the source is a file from the app's assets
     * opened through AssetManager.
     */
    public static LessonData readAssetChords(Context context, String filename) {
        LessonData ad = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream ims = assetManager.open(filename);
            ByteArrayOutputStream b_out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            do {
                int n = ims.read(buf);
                if (n > 0) {
                    b_out.write(buf, 0, n);
                }
                if (n != buf.length)
                    break;
            } while (true);
            String contents = b_out.toString();
            ad = LessonData.parse(contents);
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ad;
    }

    /**
     * Returns false when storage is unavailable; the call also creates the root and Learning
     * folders if they are missing.
     */
    public static boolean existsInLearningDir(String filename) {
        String ldRootPath = getLearningDir();
        boolean exsit = false;
        if (ldRootPath == null) {
            exsit = false;
        } else {
            File file = new File(ldRootPath, filename);
            exsit = file.exists();
        }
        return exsit;
    }

    /**
     * Returns false only for a null path, and true for any other path whether or not a file was
     * there to delete.
     */
    public static boolean deleteFile(String path, String name) {
        boolean deleted = false;
        if (path == null) {
            deleted = false;
        } else {
            File file = new File(path, name);
            if (file.exists()) {
                file.delete();
            }
            deleted = true;
        }
        return deleted;
    }

    /**
     * dir and filename are joined directly, so dir "Songs/" with "a.txt" writes root/Songs/a.txt
     * and returns "Songs/a.txt". The folder must already exist. writeUTF adds a stream header and
     * length prefix, and text over 65535 encoded bytes fails. Any failure yields null.
     */
    public static String writeUtf(String data, String dir, String filename) {
        String output = null;
        String rootdir = getRootDir();
        try {
            if (rootdir != null) {
                File file = new File(rootdir, dir + filename);
                FileOutputStream fileOutStr = new FileOutputStream(file);
                ObjectOutputStream objOut = new ObjectOutputStream(fileOutStr);
                objOut.writeUTF(data);
                objOut.flush();
                objOut.close();
                fileOutStr.close();
                output = dir + filename;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Returns the path of last_chords_list.json in the Guitar folder, creating the folder with
     * mkdirs but not the file; null without storage.
     */
    public static String getGuitarChordsFile() {
        String chordsPath = null;
        String rootDir = getRootDir();
        if (rootDir != null) {
            chordsPath = rootDir + File.separator + "Guitar" + File.separator + "last_chords_list.json";
            File chordFile = new File(chordsPath);
            if (!chordFile.getParentFile().exists()) {
                chordFile.getParentFile().mkdirs();
            }
        }
        return chordsPath;
    }

    /**
     * Same as getGuitarChordsFile, but under the Bass folder.
     */
    public static String getBassChordsFile() {
        String chordsPath = null;
        String rootDir = getRootDir();
        if (rootDir != null) {
            chordsPath = rootDir + File.separator + "Bass" + File.separator + "last_chords_list.json";
            File chordFile = new File(chordsPath);
            if (!chordFile.getParentFile().exists()) {
                chordFile.getParentFile().mkdirs();
            }
        }
        return chordsPath;
    }

    /**
     * Unlike the other folder getters, this path ends with a slash, so a file name can be appended
     * directly.
     */
    public static String getDrumTuneDir() {
        String drumTunePath = null;
        String rootDir = getRootDir();
        if (rootDir != null) {
            drumTunePath = rootDir + File.separator + "DrumTuneFile/";
            File drumTuneFile = new File(drumTunePath);
            if (!drumTuneFile.exists()) {
                drumTuneFile.mkdir();
            }
        }
        return drumTunePath;
    }

    public static String getMySongsDir() {
        String GuitarPath = null;
        String rootDir = getRootDir();
        if (rootDir == null) {
            GuitarPath = null;
        } else {
            GuitarPath = rootDir + File.separator + "MySongs";
            File rf = new File(GuitarPath);
            if (!rf.exists()) {
                rf.mkdir();
            }
        }
        return GuitarPath;
    }
}
