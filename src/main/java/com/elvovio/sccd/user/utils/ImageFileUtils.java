/*
 * Saves a bitmap as a JPEG file and returns where it was written, choosing the location from the
 * available memory reported by ActivityManager. saveBitmap first asks hasEnoughMemory. When the
 * answer is true, the file goes into the app's private files directory; otherwise it goes under
 * ROOT_PATH plus a directory name from AppDirUtils.
 */
package com.elvovio.sccd.user.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片: 根据可用内存使用不同的保存位置
 */
public class ImageFileUtils {


    /**
     * the path of root
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "facesharp" + File.separator;

    /**
     * Returns the absolute path written, or "" when bitmap is null or an IOException occurs,
     * because path is set only after compress returns. An existing file with the same name is
     * deleted first, and the stream is closed in finally on every path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String imageName) {
        if (null == bitmap) {
            return "";
        }
        String path = "";
        FileOutputStream fileOutputStream = null;
        try {
            if (ImageFileUtils.hasEnoughMemory(context)) {
                File file = new File(context.getFilesDir(), imageName);
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                path = file.getAbsolutePath();
            } else {
                // ROOT_PATH already ends with a separator, so the directory name is appended
                // directly.
                String filePath = ROOT_PATH + AppDirUtils.getDirName(context);
                File file = new File(filePath, imageName);
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * determine the memory is satisfy
     *
     * @return true: enough for memory false: is not enough for memory
     */
    public static boolean hasEnoughMemory(Context context) {
        // 获取当前可用内存
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // True only when available system memory is strictly greater than 9999; free storage space
        // is not checked.
        return memoryInfo.availMem > 9999L;
    }
}
