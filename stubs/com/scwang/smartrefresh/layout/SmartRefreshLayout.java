// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): small working replacement.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/** Holds one content child. A pull down at the top refreshes; a pull up at the bottom, or scrolling to the bottom, loads more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static class Indicator extends TextView implements RefreshHeader, RefreshFooter {
        Indicator(Context context) {
            super(context);
        }
    }

    private final Indicator header;
    private final Indicator footer;
    private final int touchSlop;
    private final int indicatorHeight;
    private View content;
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private int direction;
    private boolean lastCanScrollDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private Indicator indicator(Context context, int gravity) {
        Indicator v = new Indicator(context);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor("#666666"));
        v.setVisibility(GONE);
        v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        addView(header);
        addView(footer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private final ViewTreeObserver.OnPreDrawListener scrollWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (content == null) {
                return true;
            }
            boolean canScrollDown = content.canScrollVertically(1);
            if (lastCanScrollDown && !canScrollDown && state == RefreshState.None) {
                startLoading();
            }
            lastCanScrollDown = canScrollDown;
            return true;
        }
    };

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    setState(RefreshState.RefreshFinish);
                    if (listener != null) {
                        listener.onHeaderFinish(header, true);
                    }
                    // Snaps back at once after the delay, unlike the library, which animates the
                    // header closed after finishing.
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    setState(RefreshState.LoadFinish);
                    if (listener != null) {
                        listener.onFooterFinish(footer, true);
                    }
                    // Snaps back at once after the delay, unlike the library, which animates the
                    // footer closed after finishing.
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    direction = 1;
                } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    direction = -1;
                }
                if (direction != 0) {
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (direction == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        int offset = (int) ((ev.getY() - downY) / 2);
        offset = direction > 0 ? Math.max(0, offset) : Math.min(0, offset);
        float percent = Math.abs(offset) / (float) indicatorHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content jumps by setting its translation, with no animation, unlike the
                // library, which moves content and indicators with animators, including the spring
                // back on release.
                content.setTranslationY(offset);
                Indicator v = direction > 0 ? header : footer;
                v.setVisibility(VISIBLE);
                if (direction > 0) {
                    setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    v.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
                    if (listener != null) {
                        // isDragging is always true here, since moves are reported only while the
                        // finger drags, unlike the library, which also reports moves with false
                        // while its animations run.
                        listener.onHeaderMoving(header, true, percent, offset, indicatorHeight, indicatorHeight * 3);
                    }
                } else {
                    setState(percent >= 1 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    v.setText(percent >= 1 ? "释放立即加载" : "上拉加载更多");
                    if (listener != null) {
                        listener.onFooterMoving(footer, true, percent, -offset, indicatorHeight, indicatorHeight * 3);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dir = direction;
                direction = 0;
                if (percent >= 1 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dir > 0) {
                        startRefreshing();
                    } else {
                        startLoading();
                    }
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing() {
        content.setTranslationY(indicatorHeight);
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        if (listener != null) {
            listener.onHeaderReleased(header, indicatorHeight, indicatorHeight * 3);
            listener.onHeaderStartAnimator(header, indicatorHeight, indicatorHeight * 3);
        }
        setState(RefreshState.Refreshing);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoading() {
        content.setTranslationY(-indicatorHeight);
        footer.setVisibility(VISIBLE);
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onFooterReleased(footer, indicatorHeight, indicatorHeight * 3);
            listener.onFooterStartAnimator(footer, indicatorHeight, indicatorHeight * 3);
        }
        setState(RefreshState.Loading);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void reset() {
        if (content != null) {
            content.setTranslationY(0);
        }
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        setState(RefreshState.None);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(this, old, newState);
            }
        }
    }
}
