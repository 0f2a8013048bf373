/*
 * Shows a list of AppInfo entries in a RecyclerView as a single-choice picker, each row with a
 * name label and a checkbox. Clicking a row's checkbox makes that entry the current selection,
 * redraws every row so only the matching entry stays checked, and then reports the choice to the
 * registered listener. The selection lives in mCurrentApp, which the first constructor can preset
 * and the second leaves null.
 */
package com.calroro.samsung.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.data.model.AppInfo;

import java.util.List;

public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.AppInfoViewHolder> {
    /**
     * 使用接口回调,实现item的点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AppInfo appInfo);
    }

    Context mContext;

    AppInfo mCurrentApp;

    List<AppInfo> mAppInfoList;


    public AppInfoAdapter(AppInfo currentApp, Context context, List<AppInfo> appInfos) {

        mCurrentApp = currentApp;
        this.mContext = context;
        this.mAppInfoList = appInfos;
    }

    public AppInfoAdapter(Context context, List<AppInfo> appInfos) {

        this.mContext = context;
        this.mAppInfoList = appInfos;
    }


    @Override
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AppInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_app, parent, false));
    }


    @Override
    public void onBindViewHolder(final AppInfoViewHolder holder, int position) {

        final AppInfo appInfo = mAppInfoList.get(position);
        holder.tvFontName.setText(appInfo.getName());

        holder.mCheckBoxApp.setText(appInfo.getName());
        // The listener is replaced on each bind, so a recycled holder always reports the AppInfo
        // of the row it now shows.
        holder.mCheckBoxApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is stored before the full redraw so every rebound row compares
                // against it. The listener is then called without a null check, so
                // setOnItemClickListener must be called before any click.
                mCurrentApp = appInfo;
                notifyDataSetChanged();

                /* 点击接口回调 */
                mOnItemClickListener.onItemClick(holder.mCheckBoxApp, appInfo);
            }
        });

        // The checked state is set in both branches so a recycled checkbox never keeps an earlier
        // row's state. Matching depends on AppInfo.equals.
        if (mCurrentApp != null && appInfo.equals(mCurrentApp)) {
            holder.mCheckBoxApp.setChecked(true);
        } else {
            holder.mCheckBoxApp.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {

        return mAppInfoList.size();
    }

    class AppInfoViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.checkbox_select_app)
        AppCompatCheckBox mCheckBoxApp;
        @BindView(R.id.tv_font_name)
        TextView tvFontName;

        public AppInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
