package com.lansadex.wuerth_crm_china.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image encoder for uploads: images are sent as JPEG, which is why picked images are recorded with
 * the extension "jpeg".
 */
public class ProfilePic {

    private static final int MAX_SIDE = 1280;

    /**
     * Returns the image at path as Base64 JPEG text, scaled down by powers of two until its longer
     * side is at most MAX_SIDE pixels, or "" when the file is missing or not an image.
     */
    public static String getEncodedImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE)
            sampleSize *= 2;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return "";

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        bitmap.recycle();
        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
    }
}
