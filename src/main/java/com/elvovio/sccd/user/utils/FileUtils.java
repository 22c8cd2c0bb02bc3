/*
 * Builds file locations in the app's private storage and writes bitmaps to them.
 */
package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * The folder for photos taken by the app.
     */
    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        // mkdirs returns false when the folder already exists, and the result is ignored. Each
        // call just makes sure the folder is there.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The ID card photo.
     */
    public static File getImageFile(Context context) {
        return getImageFile(context, "pic");
    }

    public static File getImageFile(Context context, String name) {
        // The name gets a .jpg suffix, so "pic" gives images/pic.jpg. The file itself is not
        // created.
        return new File(getImageDir(context), name + ".jpg");
    }

    /**
     * Writes the bitmap as a JPEG at quality 100.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // An error opening the file is printed and the method returns normally. The stream is
            // closed whether or not compress ran.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
