// Stand-in for com.bigmercu.cBox.CheckBox (not served by any registry): a View drawing a square
// box, filled when checked, and its text to the right. A click toggles it only when no
// OnClickListener is set; with one, the listener decides (the app's CheckAdapter reads
// isChecked() and sets the new state itself).
package com.bigmercu.cBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckBox extends View {
    private static final int BOX_COLOR = 0xFF1E88E5;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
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
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        requestLayout();
        invalidate();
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

    @Override
    public boolean performClick() {
        if (!hasOnClickListeners()) {
            setChecked(!checked);
        }
        return super.performClick();
    }

    private float boxSize() {
        return 20 * density;
    }

    private float gap() {
        return text.isEmpty() ? 0 : 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics font = textPaint.getFontMetrics();
        float textHeight = text.isEmpty() ? 0 : font.descent - font.ascent;
        int width = (int) Math.ceil(boxSize() + gap() + textPaint.measureText(text))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(Math.max(boxSize(), textHeight)) + getPaddingTop() + getPaddingBottom();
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
        if (!text.isEmpty()) {
            Paint.FontMetrics font = textPaint.getFontMetrics();
            canvas.drawText(text, getPaddingLeft() + size + gap(), centre - (font.ascent + font.descent) / 2,
                    textPaint);
        }
    }
}
