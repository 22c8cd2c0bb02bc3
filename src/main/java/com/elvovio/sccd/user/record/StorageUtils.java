/*
 * Static helpers for the recording folder: RECORD_DIR is a "record" directory under the external
 * storage root, createRecordDir creates it when absent, and deleteFile deletes a path only when it
 * is an existing plain file.
 */
package com.elvovio.sccd.user.record;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static final String RECORD_DIR = Environment.getExternalStorageDirectory()
            + "/record";


    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void createRecordDir() {
        File file;
        // Both branches do the same thing, so creation is attempted whether or not storage is
        // mounted.
        if (isStorageMounted()) {
            file = new File(RECORD_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(RECORD_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
           return file.delete();
        }
        return false;
    }


}
