package com.briletia.transitionalimageview.model;

import java.io.Serializable;

/**
 * The image a TransitionalImageView passes to LargeImageActivity: a drawable resource id (-1 for
 * none) or the image's bytes.
 */
public class TransitionalImage implements Serializable {

    private int imageResId = -1;
    private byte[] imageByteArray;

    public TransitionalImage(int imageResId) {
        this.imageResId = imageResId;
    }

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
