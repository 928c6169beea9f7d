/*
 * Downscales a photo file in two decode passes. The first reads only its size to pick a sample
 * factor. The second decodes the smaller bitmap, which is then written as JPEG. Every failure is
 * reported as CompressException.
 */
package com.zenvovan.bet.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompress {

    public static class CompressException extends Exception {

        public CompressException(String message) {
            super(message);
        }
    }

    /**
     * Decodes the image at src scaled down by a power of two until it fits maxWidth x maxHeight and
     * writes it to dest as a JPEG.
     */
    public static void compress(String src, String dest, int maxWidth, int maxHeight) throws CompressException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sampleSize = 1;
        // For a 4000x3000 image and a 1000x1000 limit, the factor goes 1, 2, 4: at 4 the size is
        // 1000x750, which fits. An unreadable file reports negative bounds, so the loop stops at
        // 1.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // A file that is not an image ends up here, after the second decode returns null.
        if (bitmap == null) {
            throw new CompressException("cannot decode " + src);
        }
        try {
            FileOutputStream out = new FileOutputStream(dest);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed before the catch below runs, so a failed write still releases the file.
                out.close();
            }
        } catch (IOException e) {
            throw new CompressException("cannot write " + dest + ": " + e.getMessage());
        } finally {
            // Recycled whether or not the write worked, so the pixels are freed before the method
            // returns.
            bitmap.recycle();
        }
    }
}
