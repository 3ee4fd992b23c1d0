package com.briletia.transitionalimageview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

/**
 * Helpers of TransitionalImageView.
 */
public class Utils {

    public static final String LEFT = "left";
    public static final String TOP = "top";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    /**
     * Null for a null or empty array, or bytes that are not an image.
     */
    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The view's position on screen and size, under the keys left, top, width and height.
     */
    public static Bundle captureValues(Context context, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        bundle.putInt(LEFT, location[0]);
        bundle.putInt(TOP, location[1]);
        bundle.putInt(WIDTH, view.getWidth());
        bundle.putInt(HEIGHT, view.getHeight());
        return bundle;
    }
}
