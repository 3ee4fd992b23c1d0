/*
 * Draws the dots in onDrawOver, which runs after the items, so they sit on top of the list.
 * getItemOffsets reserves their strip by padding the bottom of each item by the indicator height.
 * Sizes are converted from dp with the system display density. The active dot is recomputed on
 * every draw from the LinearLayoutManager's visible positions.
 */
package com.mimetro.procurIT.globals;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Page dots below a horizontal, paged RecyclerView: one dot per item, the current page (the first
 * completely visible item, else the first visible one) drawn in the strong colour.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR_ACTIVE = 0xFF1B75BB;
    private static final int COLOR_INACTIVE = 0x661B75BB;

    /**
     * The density comes from the system resources, not the view's context; at density 2 the strip
     * is 32 px, the radius 8 and the gap 16.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (density * 16);
    private final float radius = density * 4;
    private final float padding = density * 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePagerIndicatorDecoration() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }

        // Example at density 2 with 3 items: 8*3 + 16*2 = 80 px. On a 400 px parent, startX =
        // (400-80)/2 + 8 = 168, so the centres fall at 168, 200 and 232.
        float totalWidth = radius * 2 * itemCount + padding * (itemCount - 1);
        float startX = (parent.getWidth() - totalWidth) / 2f + radius;
        // Centres the dots vertically in the bottom strip reserved by getItemOffsets.
        float y = parent.getHeight() - indicatorHeight / 2f;

        // NO_POSITION (-1) matches no index, so with another layout manager every dot is drawn
        // inactive.
        int active = paginaActual(parent);
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? COLOR_ACTIVE : COLOR_INACTIVE);
            c.drawCircle(startX + i * (radius * 2 + padding), y, radius, paint);
        }
    }

    private int paginaActual(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Mid-swipe no item may be fully visible; the partly visible first item then counts as the
        // page.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Room under every item for the dots.
        outRect.bottom = indicatorHeight;
    }
}
