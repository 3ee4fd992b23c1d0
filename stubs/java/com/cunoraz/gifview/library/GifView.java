// Stand-in for com.cunoraz.gifview.library.GifView (not served by any registry): a View that
// plays a GIF resource, decoded with android.graphics.Movie and drawn frame by frame, scaled to fit
// and centred. The resource comes from setGifResource(int). It plays, looping, as soon as it has
// a resource; play() starts it again from the first frame. Where Movie cannot decode the
// resource, its first frame is shown still.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private static final int DEFAULT_FRAME_TIME = 1000;

    private Movie movie;
    private Bitmap still;
    private long startTime;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout's attributes are passed only to View: unlike the library, which loads a GIF named
     * in its XML attribute, this view shows nothing until setGifResource(int) is called.
     */
    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resourceId) {
        movie = null;
        still = null;
        try (InputStream in = getResources().openRawResource(resourceId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException | LinkageError e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            still = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        startTime = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    /**
     * Unlike the library, whose play() resumes a paused GIF where it stopped, this one has no
     * pause state and always restarts the timing.
     */
    public void play() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (movie != null) {
            width = movie.width();
            height = movie.height();
        } else if (still != null) {
            width = still.getWidth();
            height = still.getHeight();
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
        int contentHeight = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaWidth / contentWidth, areaHeight / contentHeight);
        float left = getPaddingLeft() + (areaWidth - contentWidth * scale) / 2f;
        float top = getPaddingTop() + (areaHeight - contentHeight * scale) / 2f;
        if (movie != null) {
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_FRAME_TIME;
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else {
            canvas.drawBitmap(still, new Rect(0, 0, contentWidth, contentHeight),
                    new RectF(left, top, left + contentWidth * scale, top + contentHeight * scale), null);
        }
    }
}
