// Stand-in for HandyGridView (com.huxq17.handygridview): small working replacement.
package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

public class HandyGridView extends GridView {

    public enum MODE { TOUCH, LONG_PRESS }

    private MODE mode = MODE.LONG_PRESS;
    private int scrollSpeed = 750;
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private float downX, downY;
    private final int touchSlop;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setAutoOptimize(boolean autoOptimize) {
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downPosition = draggable(pointToPosition((int) x, (int) y));
                if (mode == MODE.LONG_PRESS && downPosition != INVALID_POSITION) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION) {
                    boolean moved = Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop;
                    if (moved && mode == MODE.TOUCH && downPosition != INVALID_POSITION) {
                        startDrag();
                    } else if (moved) {
                        removeCallbacks(longPress);
                    }
                }
                if (dragPosition != INVALID_POSITION) {
                    moveTo(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragPosition != INVALID_POSITION) {
                    endDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int draggable(int position) {
        ListAdapter adapter = getAdapter();
        if (position == INVALID_POSITION || !(adapter instanceof OnItemMovedListener)
                || ((OnItemMovedListener) adapter).isFixed(position)) {
            return INVALID_POSITION;
        }
        return position;
    }

    private void startDrag() {
        dragPosition = downPosition;
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        getParent().requestDisallowInterceptTouchEvent(true);
        highlight();
    }

    private void moveTo(float x, float y) {
        int target = draggable(pointToPosition((int) x, (int) y));
        if (target != INVALID_POSITION && target != dragPosition) {
            ((OnItemMovedListener) getAdapter()).onItemMoved(dragPosition, target);
            dragPosition = target;
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    highlight();
                }
            });
        }
        int edge = getHeight() / 8;
        int step = (int) (scrollSpeed * getResources().getDisplayMetrics().density / 20);
        if (y < edge && canScrollVertically(-1)) {
            smoothScrollBy(-step, 50);
        } else if (y > getHeight() - edge && canScrollVertically(1)) {
            smoothScrollBy(step, 50);
        }
    }

    private void endDrag() {
        dragPosition = INVALID_POSITION;
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.6f : 1f);
        }
    }
}
