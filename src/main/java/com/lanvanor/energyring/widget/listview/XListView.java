/*
 * The header's height is driven directly by touch moves in onTouchEvent. On release it either
 * snaps back to 0 or opens to refreshHeight and starts a refresh. The footer is a clickable text
 * that also fires when an idle scroll leaves the last position visible. Both paths guard against
 * re-entry with the refreshing and loading flags, which only stopRefresh and stopLoadMore (or
 * disablePullLoad) clear, so callers must call those when their work ends. The view is its own
 * scroll listener and forwards every scroll event to whatever listener was passed to
 * setOnScrollListener.
 */
package com.lanvanor.energyring.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. It always holds one header view (so item positions
 * start at 1) and one footer view. A refresh or load-more listener works as soon as it is set;
 * load-more stops only after disablePullLoad.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewRefreshListener {
        void onRefresh();
    }

    public interface IXListViewLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Finger movement is divided by this before it grows the header, so a 90 px move adds 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewRefreshListener refreshListener;
    private IXListViewLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;

    private final LinearLayout header;
    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight;

    private boolean refreshing;
    private boolean loading;
    private boolean pullLoadEnabled = true;
    /**
     * -1 marks that no gesture is in progress. It is reset on up or cancel so that the next
     * gesture reseeds from its own starting point.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        refreshHeight = dp(56);

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays invisible until pulled; its layout height is
        // the only pull state.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        header.addView(headerText);
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerText = new TextView(context);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setText("加载更多");
        // The footer text stays hidden until a load-more listener is set and loading is enabled,
        // as decided in updateFooter.
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText);
        addFooterView(footer, null, false);

        // This calls super directly because the overridden setOnScrollListener only stores the
        // outer listener.
        super.setOnScrollListener(this);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, which becomes 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPullRefreshListener(IXListViewRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullLoadListener(IXListViewLoadMoreListener listener) {
        loadMoreListener = listener;
        updateFooter();
    }

    /**
     * Pull-to-refresh is on whenever a refresh listener is set; kept for the callers that ask.
     */
    public void enablePullRefresh() {
    }

    public void enablePullLoad() {
        pullLoadEnabled = true;
        updateFooter();
    }

    public void disablePullLoad() {
        pullLoadEnabled = false;
        // Clearing loading here lets a later enablePullLoad start a fresh load even if the
        // previous one never called stopLoadMore.
        loading = false;
        updateFooter();
    }

    /**
     * Shows the refreshing header and calls onRefresh at once.
     */
    public void autoRefresh() {
        if (refreshListener != null) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is kept aside; the list's real scroll listener stays this object,
        // so load-more detection keeps working.
        scrollListener = l;
    }

    private boolean canLoadMore() {
        return pullLoadEnabled && loadMoreListener != null;
    }

    private void updateFooter() {
        footerText.setVisibility(canLoadMore() ? VISIBLE : GONE);
        footerText.setText(loading ? "正在加载..." : "加载更多");
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        // onRefresh runs synchronously once the header is open. Until the caller ends it with
        // stopRefresh, pulls are ignored.
        refreshListener.onRefresh();
    }

    private void startLoadMore() {
        // Drops clicks and idle-at-bottom events while a load is pending or load-more is
        // unavailable, so onLoadMore fires once per stopLoadMore.
        if (loading || !canLoadMore()) {
            return;
        }
        loading = true;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private int getHeaderHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a preceding down seeds lastY here, so its delta is 0
                // instead of a jump.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The pull is taken only at the top of the list, when the header is already open
                // or the finger moves down. An upward move with a closed header falls through to
                // normal scrolling.
                if (refreshListener != null && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // Each move's share is truncated separately. With refreshHeight 168 px (56 dp
                    // at density 3), a single 300 px move adds 166 px, which is still short of the
                    // threshold.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
                    headerText.setText(getHeaderHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                    // Returning true skips super.onTouchEvent, so the list does not also scroll by
                    // this move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a header at least refreshHeight tall starts a refresh; anything
                // shorter collapses to 0.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (refreshListener != null && getHeaderHeight() >= refreshHeight) {
                        startRefresh();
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
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer position visible; repeats are dropped by the startLoadMore guard.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
