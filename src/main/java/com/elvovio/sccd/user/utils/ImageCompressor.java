/*
 * Makes a smaller JPEG copy of a photo in the cache folder. A bounds-only decode picks a
 * power-of-two sample size, the sampled bitmap is scaled so its longer side fits 1280, and the
 * result is written at quality 80. One instance, holding the application context, is shared
 * through getInstance.
 */
package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a photo for upload.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static ImageCompressor instance;
    private Context context;

    private ImageCompressor(Context context) {
        // The application context is kept so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCompressor(context);
        }
        return instance;
    }

    /**
     * Returns a JPEG whose longer side is at most MAX_SIDE, written to the cache folder. A file
     * that cannot be read as a picture is returned as it is.
     */
    public File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles only while the halved size still reaches MAX_SIDE. For example, a 4000 side
        // stops at 2 (2000), since 4000 / 4 = 1000 is below 1280. An unreadable file reports -1
        // and keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The remaining scale brings the longer side to exactly MAX_SIDE. For example, 2000 gives
        // 0.64, so 2000x1500 becomes 1280x960, while smaller pictures keep their size.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // The output name is only prefixed, so two inputs with the same file name share one output
        // and the later one overwrites it.
        File out = new File(FileUtils.getCacheDir(context), "compressed_" + file.getName());
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the original file is returned, just as for an unreadable one.
            return file;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out;
    }
}
