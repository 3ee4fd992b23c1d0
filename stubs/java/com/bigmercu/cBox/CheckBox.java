// Stand-in for com.bigmercu.cBox.CheckBox (not served by any registry): a View drawing a square
// box, filled when checked. Its text is not drawn (the app sets it empty and keeps the label in a
// TextView beside it). A click only calls the OnClickListener, which decides (the app's
// CheckAdapter reads isChecked() and sets the new state itself).
package com.bigmercu.cBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckBox extends View {
    private static final int BOX_COLOR = 0xFF1E88E5;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean checked;

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        boxPaint.setColor(BOX_COLOR);
        boxPaint.setStrokeWidth(2 * density);
        setClickable(true);
    }

    public void setText(String text) {
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    private float boxSize() {
        return 20 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(boxSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(boxSize()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = boxSize();
        float inset = boxPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + inset;
        float centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centre - size / 2 + inset;
        boxPaint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRect(left, top, left + size - 2 * inset, top + size - 2 * inset, boxPaint);
    }
}
