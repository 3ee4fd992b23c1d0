/*
 * A Robolectric test builds a TransitionalImageView inside a MenuInicio and follows a click to
 * LargeImageActivity. The view takes its image from the res_id attribute. The click sends that
 * resource id in a serialized TransitionalImage, plus a bundle of view info. The large activity,
 * built from the same intent, must show an image created from that resource.
 */
package com.mimetro.procurIT;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briletia.transitionalimageview.TransitionalImageView;
import com.briletia.transitionalimageview.controller.LargeImageActivity;
import com.briletia.transitionalimageview.model.TransitionalImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 24: a tap on the widget opens its image full screen. */
public class TransitionalImageViewTest extends AppTestBase {

    @Test
    public void tapOpensLargeImage() throws Exception {
        Activity host = Robolectric.buildActivity(MenuInicio.class).setup().get();
        // The attribute set gives res_id as a drawable reference, as a layout file would.
        TransitionalImageView view = new TransitionalImageView(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.res_id, "@drawable/preview1").build());
        view.performClick();

        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), intent.getComponent().getClassName());
        TransitionalImage image = (TransitionalImage) intent.getSerializableExtra(host.getString(R.string.transitional_image));
        assertEquals(R.drawable.preview1, image.getImageResId());
        // The view info bundle must at least carry the width key.
        assertTrue(intent.getBundleExtra(host.getString(R.string.view_info)).containsKey("width"));

        LargeImageActivity large = Robolectric.buildActivity(LargeImageActivity.class, intent).setup().get();
        // The large image is expected as the first child of the activity's content view, created
        // from the same drawable id that was sent.
        ImageView shown = (ImageView) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.preview1, Shadows.shadowOf(shown.getDrawable()).getCreatedFromResId());
    }
}
