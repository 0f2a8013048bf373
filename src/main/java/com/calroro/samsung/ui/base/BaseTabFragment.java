package com.calroro.samsung.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A fragment with tabs: subclasses give the tab titles in initTab(), called on creation.
 */
public abstract class BaseTabFragment extends BaseFragment {

    protected String[] mTitles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTab();
    }

    protected void setTitle(String[] titles) {
        mTitles = titles;
    }

    protected abstract void initTab();
}
