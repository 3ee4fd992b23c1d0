/*
 * An image view that can open its picture full-screen in LargeImageActivity when tapped. When
 * inflated from a layout, it shows the res_id drawable and installs the click handler.
 * setTransitionalImage stores the image model and, if no resource id is set yet, shows its bytes
 * as a bitmap or its resource id. On click, the handler copies any resource id into the model and
 * starts the activity with the model and the view's captured values.
 */
package com.briletia.transitionalimageview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.briletia.transitionalimageview.controller.LargeImageActivity;
import com.briletia.transitionalimageview.model.TransitionalImage;
import com.briletia.transitionalimageview.utils.Utils;

public class TransitionalImageView extends AppCompatImageView {

    /**
     * -1 means no resource id; once any id is set, setTransitionalImage stops changing what is
     * displayed.
     */
    private int imageResId = -1;
    private byte[] imageByteArray;

    private TransitionalImage transitionalImage;

    public TransitionalImageView(Context context) {
        super(context);
    }

    public TransitionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransitionalImageView);
        // A layout without res_id leaves the value at -1, so nothing is drawn here.
        imageResId = a.getResourceId(R.styleable.TransitionalImageView_res_id, -1);
        a.recycle();

        if (imageResId != -1)
            setImageResource(imageResId);

        // Views built with the one- or three-argument constructor get no click handler and never
        // open the large view.
        setOnImageClickListener();
    }

    public TransitionalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * use this method to set imageResId or imageByteArray
     *
     * @param transitionalImage of type TransitionalImage
     */
    public void setTransitionalImage(TransitionalImage transitionalImage) {
        // A non-empty byte array wins over the resource id; for example, an image with 3 bytes and
        // id 7 shows the bitmap and leaves imageResId at -1.
        if (imageResId == -1) {
            if (!(transitionalImage.getImageByteArray() == null || transitionalImage.getImageByteArray().length <= 0))
                setImageBitmap(Utils.byteArrayToBitmap(transitionalImage.getImageByteArray()));
            else {
                imageResId = transitionalImage.getImageResId();
                if (imageResId != -1)
                    setImageResource(imageResId);
            }
        }

        // Kept even when the display is left unchanged, so a later click still sends this model.
        this.transitionalImage = transitionalImage;
    }

    private void setOnImageClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the resource id into the model, or creates one from it, so the large view
                // always gets an id if this view has one.
                if (imageResId != -1) {
                    if (transitionalImage != null)
                        transitionalImage.setImageResId(imageResId);
                    else
                        transitionalImage = new TransitionalImage(imageResId);
                }

                Intent intent = new Intent(getContext(), LargeImageActivity.class);
                intent.putExtra(getResources().getString(R.string.transitional_image), transitionalImage);
                intent.putExtra(getResources().getString(R.string.view_info), Utils.captureValues(getContext(), TransitionalImageView.this));
                // Zero animations suppress the default activity transition; the cast requires the
                // view's context to be an Activity.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);

            }
        });
    }

}
