/*
 * A Glide bitmap transformation that rotates landscape images by a fixed angle and returns
 * portrait or square images untouched.
 */
package com.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.linklib.utils.MLog;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RotateTransformation extends BitmapTransformation {
    private static final String TAG = RotateTransformation.class.getSimpleName();
    private float rotateRotationAngle = 0f;

    public RotateTransformation(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        MLog.d(TAG, String.format("toTransform bitmap %dx%d", width, height));
        // Only width greater than height triggers rotation. For example, a 1920x1080 bitmap
        // rotated by 90 becomes 1080x1920, while 1080x1920 or 500x500 is returned as is. The
        // requested outWidth and outHeight are not used.
        if (width > height) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateRotationAngle);
            // Builds a new bitmap from the full source area with filtering on, which smooths the
            // rotated pixels.
            return Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, true);
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
