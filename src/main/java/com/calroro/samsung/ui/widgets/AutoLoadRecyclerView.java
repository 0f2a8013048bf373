package com.calroro.samsung.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Asks its listener for more items once the list is scrolled near its end, and not again until
 * loadFinish is called.
 */
public class AutoLoadRecyclerView extends RecyclerView implements LoadFinishCallBack {

    public interface onLoadMoreListener {
        void loadMore();
    }

    /** How close to the last item a scroll must come to ask for more. */
    private static final int VISIBLE_THRESHOLD = 2;

    private onLoadMoreListener mLoadMoreListener;
    private boolean mIsLoadingMore;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                if (dy > 0 && !mIsLoadingMore && mLoadMoreListener != null
                        && lm.findLastVisibleItemPosition() >= lm.getItemCount() - VISIBLE_THRESHOLD) {
                    mIsLoadingMore = true;
                    mLoadMoreListener.loadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(onLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void loadFinish(Object o) {
        mIsLoadingMore = false;
    }
}
