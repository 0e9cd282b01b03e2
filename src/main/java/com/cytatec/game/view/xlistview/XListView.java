/*
 * Adds a pull-down header and a tappable footer to a ListView, driven by touch and scroll
 * callbacks that share the refreshing and loading flags. A drag at the top grows the header.
 * Releasing past the refresh height calls IXListViewListener.onRefresh, and the header stays open
 * until stopRefresh. Load-more starts from a footer tap or from an idle scroll that ends on the
 * last row, and lasts until stopLoadMore. At most one refresh or load runs at a time, and loading
 * also needs setPullLoadEnable(true).
 */
package com.cytatec.game.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (a header that grows as the list is pulled down at its top)
 * and load-more (a footer that loads when it scrolls into view or is tapped). The header is
 * position 0, so adapter items start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    // Pulling moves the header by a fraction of the finger's travel.
    private static final float PULL_RATIO = 1.8f;
    /**
     * This is the height the header must reach to arm a refresh, and also the height it holds
     * while refreshing.
     */
    private static final int REFRESH_HEIGHT_DP = 50;

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    /**
     * Raw Y of the previous touch event, so each MOVE adds only the travel since the last one. It
     * is -1 once a gesture ends.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = newLabel(context, "下拉刷新");
        // ListView measures a row of height 0 as wrap_content, so the label sits in a frame that
        // holds it at its own height, 0 at rest.
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.addView(header, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Passing false makes the frame not selectable, so the header row takes no item clicks.
        addHeaderView(headerFrame, null, false);
        footer = newLabel(context, "查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // A GONE footer still counts as a row in getCount. startLoadMore checks pullLoadEnabled,
        // so a hidden footer never starts a load.
        footer.setVisibility(GONE);
        super.setOnScrollListener(this);
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        label.setMinHeight(0);
        label.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return label;
    }

    private int refreshHeight() {
        return (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Clamps at 0, so dragging up past closed leaves the header shut. A negative height would
        // hit the MATCH_PARENT and WRAP_CONTENT constants.
        lp.height = Math.max(height, 0);
        header.setLayoutParams(lp);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // Only one operation at a time. There is no load while loading or refreshing, with no
        // listener, or with loading disabled.
        if (!pullLoadEnabled || loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载…");
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Takes the drag only while the header row is at the top and the header is open or
                // the finger moves down. Returning true keeps the list from scrolling. Example:
                // 90px of downward travel adds 90 / 1.8 = 50px of header.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight((int) (headerHeight() + dy / PULL_RATIO));
                    header.setText(headerHeight() >= refreshHeight() ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture. An open header at or past the
                // refresh height starts a refresh and snaps to that height, if a listener is set.
                // Otherwise the header closes.
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() >= refreshHeight() && listener != null) {
                        refreshing = true;
                        header.setText("正在刷新…");
                        setHeaderHeight(refreshHeight());
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last item: a scroll that ends with it in view loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
