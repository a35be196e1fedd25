/*
 * Static helpers for preparing a photo file. getBitmap decodes it at a power-of-two sample size,
 * and readPictureDegree with toturn turns it upright by its EXIF orientation. compressAndGenImage
 * writes it as JPEG under a size limit. They share no state.
 */
package com.android.mediaplanet.util.image.classs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理: decoding, EXIF rotation and compression of photos before they are uploaded.
 */
public class UBitmap {

    /**
     * Longest side, in pixels, a decoded photo is sampled down to (by powers of two).
     */
    private static final int MAX_SIDE = 1920;

    /**
     * 读取图片: decodes the file, sampled down so that neither side is much above MAX_SIDE.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels. A file that cannot
        // be read gives no positive size, so the loop below keeps sample size 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image would still reach MAX_SIDE. For 4000 px:
        // 4000/2 = 2000 ≥ 1920 gives 2, then 4000/4 = 1000 stops, so the image decodes at 2000 px.
        // For 3800 px the size stays 1, since 1900 < 1920.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds, so this pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片并保存: writes the bitmap as JPEG to outPath, lowering the quality in steps of 10
     * (down to 10) until the file is at most maxKb kilobytes.
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxKb) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // Integer division rounds down: with maxKb 100, output up to 102,399 bytes counts as 100
        // and passes. At quality 10 the loop stops whatever the size.
        while (os.size() / 1024 > maxKb && quality > 10) {
            // reset discards the previous attempt, so size measures only the new encoding.
            os.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        // The stream is closed in finally, so a failed write still releases the file while the
        // IOException reaches the caller.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 读取图片旋转角度: the EXIF orientation as 0, 90, 180 or 270 degrees (0 when unreadable)
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 旋转图片: the bitmap turned clockwise by degree (the same bitmap for 0)
     */
    public static Bitmap toturn(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels. For 90 or 270 degrees the new bitmap has width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
