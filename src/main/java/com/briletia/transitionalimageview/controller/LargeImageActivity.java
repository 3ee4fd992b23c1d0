/*
 * Builds a full-screen, untitled window in code around a single ImageView, then fills it from the
 * TransitionalImage that the launching intent carries under the key named by
 * R.string.transitional_image. Non-empty image bytes take precedence over the resource id. The
 * overridden finish() pairs the close with no transition.
 */
package com.briletia.transitionalimageview.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.briletia.transitionalimageview.R;
import com.briletia.transitionalimageview.model.TransitionalImage;
import com.briletia.transitionalimageview.utils.Utils;

/**
 * Shows a TransitionalImageView's image full screen on black. A tap or Back closes it.
 */
public class LargeImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below; Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the aspect ratio, so any spare space shows the black background.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        // With no such extra the result is null, and the screen stays plain black.
        TransitionalImage image = (TransitionalImage) getIntent()
                .getSerializableExtra(getString(R.string.transitional_image));
        if (image != null) {
            byte[] bytes = image.getImageByteArray();
            // An empty array falls through to the resource id; bytes that fail to decode give a
            // null bitmap and a black view.
            if (bytes != null && bytes.length > 0) {
                imageView.setImageBitmap(Utils.byteArrayToBitmap(bytes));
            } else if (image.getImageResId() != -1) {
                imageView.setImageResource(image.getImageResId());
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition only takes effect when called right after finish(), hence this
        // order.
        super.finish();
        // Closes without an animation, as it was opened.
        overridePendingTransition(0, 0);
    }
}
