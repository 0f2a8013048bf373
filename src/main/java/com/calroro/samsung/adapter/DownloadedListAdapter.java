/*
 * Shows downloaded fonts in a list, reusing FontListAdapter's FontViewHolder and the item_font
 * layout, and hands clicks and long clicks to one optional listener. Each bind rewires a recycled
 * holder: it drops work tied to the holder's previous font, fills in the name and download count,
 * hides the flag and asks FontHelper to apply the font's typeface.
 */
package com.calroro.samsung.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.samsung.R;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.utils.FontHelper;

/**
 * The downloaded fonts, each name in its own typeface.
 */
public class DownloadedListAdapter extends BaseRecyclerAdapter<Font> {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Font data, int position);

        void onLongItemClick(View view, Font data, int position);
    }

    public DownloadedListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontListAdapter.FontViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Font font = mList.get(position);
        FontListAdapter.FontViewHolder itemHolder = (FontListAdapter.FontViewHolder) holder;
        // Uses the URL the holder stored on its previous binding, so a recycled view stops work
        // for the font it showed before; setFontUrl below must come after this.
        FontHelper.getInstance().cancelDownloadTask(itemHolder.getFontUrl());
        itemHolder.setFontUrl(font.getFontPreviewUrl());
        itemHolder.tvFontName.setText(font.getFontName());
        itemHolder.tvFontFlag.setVisibility(View.GONE);
        itemHolder.tvFontNum.setText(String.valueOf(font.getFontDownloadNum()));
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not at bind time, so it stays right
                    // after items are inserted above this one.
                    mOnItemClickListener.onItemClick(v, font, holder.getAdapterPosition());
                }
            }
        });
        itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongItemClick(v, font, holder.getAdapterPosition());
                }
                // Consumes the long press only when a listener took it.
                return mOnItemClickListener != null;
            }
        });
        FontHelper.getInstance().setTypeface(font, itemHolder.tvFontName);
    }
}
