/*
 * Runs the pull-down header from onTouchEvent with a state machine (NONE, PULL, RELEASE,
 * REFRESHING) and hides the header by giving it a negative top padding as large as its own height.
 * onScrollStateChanged starts load-more when scrolling stops at the end, and the loading flag
 * keeps it from firing twice. Both callbacks go to the OnRefListener, which must be set before the
 * user can pull or reach the end. Each state stays locked until its matching complete call.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. A refresh header is the first row (so data rows
 * start at position 1) and a loading footer the last; neither can be clicked. Pulling the top row
 * down past the header's height and letting go calls setPullRef(); reaching the last row calls
 * setDownRef(). The owner ends the states with completeRef() / completeDown().
 */
public class MysxListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefListener {
        void setPullRef();

        void setDownRef();
    }

    private static final int NONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    private OnRefListener onRefListener;
    private TextView header;
    private TextView footer;
    private int headerHeight;
    private int state = NONE;
    private boolean loading = false;
    /**
     * -1 means no pull start is recorded; a pull counts only while the list sits at its top.
     */
    private float startY = -1;

    public MysxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setPadding(0, pad, 0, pad);
        // Zero specs are UNSPECIFIED, which gives the header's natural height before any layout.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        // A top offset of -headerHeight shrinks the header row to zero height.
        setHeaderTop(-headerHeight);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载...");
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(View.GONE);
        // The footer sits in a wrapper so that, while GONE, its row takes no height.
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerBox, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefListener(OnRefListener onRefListener) {
        this.onRefListener = onRefListener;
    }

    public void completeRef() {
        state = NONE;
        header.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    public void completeDown() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    private void setHeaderTop(int top) {
        int pad = header.getPaddingBottom();
        // The bottom padding keeps the original padding, and top is added to it. With 45px padding
        // and 50px text, headerHeight is 140, and top -140 gives a top padding of -95 and a
        // visible height of 0.
        header.setPadding(0, top + pad, 0, pad);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only at the top does a down event start a pull; otherwise a later move may start
                // one once the top is reached.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    break;
                }
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                float dy = ev.getY() - startY;
                if (startY >= 0 && dy > 0 && getFirstVisiblePosition() == 0) {
                    // Halving the finger distance adds resistance: with headerHeight 140, a 280px
                    // drag shows the whole header and switches to RELEASE.
                    int top = (int) (dy / 2) - headerHeight;
                    setHeaderTop(top);
                    state = top >= 0 ? RELEASE : PULL;
                    header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                    // Consuming the move stops the list from scrolling while the header is being
                    // pulled.
                    return true;
                } else if (state != NONE) {
                    state = NONE;
                    setHeaderTop(-headerHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RELEASE) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    // Top 0 keeps the whole header visible while the refresh runs.
                    setHeaderTop(0);
                    onRefListener.setPullRef();
                } else if (state == PULL) {
                    state = NONE;
                    setHeaderTop(-headerHeight);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 1 header, 1 footer and 10 data rows, getCount is 12, so this fires once the last
        // visible position reaches 10. The last check skips lists that have no data rows.
        if (scrollState == SCROLL_STATE_IDLE && !loading && state != REFRESHING
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loading = true;
            footer.setVisibility(View.VISIBLE);
            // Jumps to the footer so the loading text is on screen.
            setSelection(getCount() - 1);
            onRefListener.setDownRef();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
