/*
 * Renders fonts in a RecyclerView, one row per Font showing its name drawn in that font, a flag
 * for new fonts and its download count. On each bind it cancels, through FontHelper, the preview
 * download tied to the reused holder's last URL. It then records the new URL, fills the text and
 * asks FontHelper to apply the typeface. Item clicks go to the optional listener, and rows come
 * from mList in BaseRecyclerAdapter.
 */
package com.calroro.samsung.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.utils.FontHelper;

/**
 * 字体列表适配器
 */
public class FontListAdapter extends BaseRecyclerAdapter<Font> {


    /* 使用接口回调,实现item的点击事件 */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private int mTabIndex;
    //item类型
    public enum ITEM_TYPE {
        FONT_ITEM//字体样式条目
    }

    public FontListAdapter(RecyclerView recyclerView, int tabIndex) {
        super(recyclerView);
        mTabIndex = tabIndex;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Font font);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FontViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false));

    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the single FONT_ITEM type, so this returns 0 for each position.
        return ITEM_TYPE.FONT_ITEM.ordinal();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FontViewHolder) {
            final Font font = mList.get(position);
            final FontViewHolder itemHolder = (FontViewHolder) holder;

            //取消复用View上一次绑定的预览下载
            FontHelper.getInstance().cancelDownloadTask(itemHolder.getFontUrl());

            // This must follow the cancel call above, which reads the URL of the holder's previous
            // row. On a fresh holder that URL is still null.
            itemHolder.setFontUrl(font.getFontPreviewUrl());
            itemHolder.tvFontName.setText(font.getFontName());
            // GONE rather than INVISIBLE, so the flag takes no space for fonts that are not new.
            itemHolder.tvFontFlag.setVisibility(font.isNew() ? View.VISIBLE : View.GONE);
            itemHolder.tvFontNum.setText(String.valueOf(font.getFontDownloadNum()));

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks are ignored until a listener is set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, font);
                    }
                }
            });
            // The typeface is applied after the URL is recorded, and that URL is what the next
            // bind's cancel call reads.
            FontHelper.getInstance().setTypeface(font, itemHolder.tvFontName);
        }
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_font_name)
        TextView tvFontName;
        @BindView(R.id.tv_font_flag)
        TextView tvFontFlag;
        @BindView(R.id.tv_font_num)
        TextView tvFontNum;

        /**
         * Preview URL of the font currently bound to this holder, kept so the next bind can cancel
         * its download.
         */
        private String mFontUrl;

        public void setFontUrl(String fontUrl) {
            this.mFontUrl = fontUrl;
        }

        public String getFontUrl() {
            return mFontUrl;
        }

        public FontViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
