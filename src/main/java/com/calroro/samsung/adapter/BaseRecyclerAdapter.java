package com.calroro.samsung.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mList, for the RecyclerView it is made for.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final RecyclerView mRecyclerView;
    protected List<T> mList = new ArrayList<>();

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces the items.
     */
    public void setListNotify(List<T> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the current ones.
     */
    public void addListNotify(List<T> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
