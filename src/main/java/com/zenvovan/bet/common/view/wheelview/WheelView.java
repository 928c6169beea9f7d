/*
 * Draws the adapter's labels in five equal rows, with the current item in the middle band, shifted
 * by the live drag offset. On release it turns the offset into whole rows and moves currentItem by
 * them. The adapter must be set before setCurrentItem, which reads its count. Every setCurrentItem
 * call notifies the listeners, even when the index does not change; this includes the calls inside
 * setAdapter and on each release.
 */
package com.zenvovan.bet.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of labels: five rows show, the middle one is the current item. Dragging turns
 * it; on release it settles on the row nearest the middle. Cyclic wheels wrap around.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private ArrayWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float startY;
    /**
     * Pixels dragged since ACTION_DOWN, positive downward; it is zero whenever no drag is in
     * progress.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /** Keeps the current item where the new adapter has it, else moves it to the last item. */
    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Sets the current item and tells the listeners. */
    public void setCurrentItem(int index) {
        // Clamped to the adapter: 7 on a 5-item adapter becomes 4, and -2 becomes 0; an empty
        // adapter also gives 0.
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
        for (OnWheelChangedListener listener : listeners) {
            listener.onWheelChanged(this);
        }
    }

    public String getCurrentItemText() {
        return adapter.getItem(currentItem);
    }

    /** The adapter index shown at offset rows from the current one, or -1 for none. */
    private int indexAt(int rows) {
        int count = adapter.getItemsCount();
        int index = currentItem + rows;
        if (cyclic) {
            // Cyclic wheels wrap both ways: with 12 items and item 0 current, rows -1 gives 11.
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float middle = getHeight() / 2f;
        // With a 250 px view each row is 50 px; an offset of 70 is shift 1 plus rest 20, so the
        // labels move one whole row and are drawn 20 px lower.
        int shift = Math.round(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        // Half of ascent plus descent, subtracted from a row's centre, centres the text vertically
        // on that row.
        float textCenter = (paint.descent() + paint.ascent()) / 2;
        // Seven rows, -3 to 3, one beyond each visible edge, so labels sliding in are drawn before
        // they reach the view.
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            // Dragging down one row (shift 1) puts item current-1 in the middle row.
            int index = indexAt(row - shift);
            if (index >= 0) {
                paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + row * itemHeight + rest - textCenter, paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            // Keeps parent views from intercepting the rest of the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            offset = event.getY() - startY;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // An offset of 70 on a 250 px view rounds to 1 row, so the wheel lands on the item
            // above: current-1, wrapped around when cyclic.
            int rows = Math.round(offset / (getHeight() / (float) VISIBLE_ITEMS));
            // Cleared before setCurrentItem, so its redraw shows the settled position.
            offset = 0;
            setCurrentItem(cyclic ? indexAt(-rows) : currentItem - rows);
            break;
        default:
            break;
        }
        // Every event is consumed while the wheel has items.
        return true;
    }
}
