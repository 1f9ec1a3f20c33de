/*
 * Wraps the caller's adapter so a refresh header sits at position 0 and a footer at the end.
 * Vertical drags at the top grow the header, and an idle stop at the end of the list starts a
 * load-more. Touch handling sets refreshing and the scroll handler sets loadingMore. Until
 * refreshComplete or loadMoreComplete clears the matching flag, no new refresh or load-more
 * starts. Wrapping happens only through setAdapter, and load-more works only with a
 * LinearLayoutManager.
 */
package com.raltania.xrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more at the end. Positions seen by the layout are
 * 0 for the refresh header (always there, 0 px high when idle), then the added header views, the
 * adapter's items and a footer.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Fixed view types are negative; the added header at index i gets TYPE_HEADER_BASE - i, so
     * header 0 is -6000 and header 2 is -6002.
     */
    private static final int TYPE_REFRESH_HEADER = -5001;
    private static final int TYPE_FOOTER = -5002;
    private static final int TYPE_HEADER_BASE = -6000;

    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final LinearLayout footer;
    private final TextView footerText;
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Pull distance in px at which releasing starts a refresh: 56 dp, e.g. 112 px at density 2.
     */
    private final int refreshHeight;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (56 * density);
        int padding = (int) (12 * density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshHeader.addView(refreshText);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setText("正在加载...");
        // With its only child gone and no padding of its own, the footer lays out 0 px high until
        // a load starts.
        footerText.setVisibility(GONE);
        footer.addView(footerText);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Turning load-more off mid-load also clears the flag and hides the footer text.
            loadMoreComplete();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // After setAdapter, every item position shifts by one, so the whole list is rebound.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshText.setText("下拉刷新");
        // Collapses the header to 0 px; until this runs, refreshing stays true and no new pull is
        // accepted.
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footerText.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must not be null, since the wrapper registers an observer on it straight
        // away.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private int getRefreshHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Clamped at 0 so an upward drag can shrink the header but never give it a negative
        // height.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    /**
     * The refresh header is attached only while the list is scrolled to the top.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Worked out once per event: while a refresh runs, drags fall through to normal scrolling.
        boolean canPull = pullRefreshEnabled && loadingListener != null && !refreshing;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no DOWN seen here starts tracking from this point, giving dy 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header is open, upward moves shrink it as well; while it is closed,
                // only a downward move opens it.
                if (canPull && isOnTop() && (getRefreshHeight() > 0 || dy > 0)) {
                    // The header grows at half the finger speed: a 30 px move adds 15 px, so at
                    // density 2 the 112 px threshold needs 224 px of travel.
                    setRefreshHeight(getRefreshHeight() + (int) (dy / 2));
                    refreshText.setText(getRefreshHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull && getRefreshHeight() > 0) {
                    if (getRefreshHeight() >= refreshHeight) {
                        refreshing = true;
                        refreshText.setText("正在刷新...");
                        // Snaps to exactly refreshHeight, so a header dragged past it shrinks back
                        // to 56 dp while the refresh runs.
                        setRefreshHeight(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        // Released short of the threshold, the header closes and no callback runs.
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Runs only when scrolling stops, and never while a refresh or an earlier load-more is
        // still pending.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore
                || refreshing || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // Example: with no added headers and 10 items there are 12 positions (refresh header 0,
        // items 1 to 10, footer 11), so the check below fires once position 10 is visible.
        // Requiring more items than attached children keeps a list that fits on screen from
        // loading more.
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // the footer is 0 px high until loading, so the last item before it counts as the end
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            // Set before the callback so another idle event during the load is ignored.
            loadingMore = true;
            footerText.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the refresh header, the header views and the footer around the caller's adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Changes in the inner adapter are passed on so the RecyclerView redraws; moves
            // rebuild the whole list.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // Inner count plus offset() plus the footer, so an empty inner adapter still gives at
            // least 2 positions.
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                // Example with 2 added headers: position 1 gets -6000, position 2 gets -6001, and
                // position 3 is inner item 0.
                return TYPE_HEADER_BASE - (position - 1);
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(footer);
            }
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size()) {
                // Reverses the header type formula: type -6001 gives headerViews index 1.
                return new FixedHolder(headerViews.get(TYPE_HEADER_BASE - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed positions get no bind call; inner positions are shifted back by offset(), e.g.
            // position 3 with one added header binds inner item 1.
            int index = position - offset();
            if (position >= offset() && index < inner.getItemCount()) {
                inner.onBindViewHolder(holder, index);
            }
        }
    }
}
