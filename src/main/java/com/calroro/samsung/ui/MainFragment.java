/*
 * Sets the tab titles from the fonts_tabs string array on the shared tab fragment base.
 */
package com.calroro.samsung.ui;

import com.calroro.samsung.R;
import com.calroro.samsung.ui.base.BaseTabFragment;

public class MainFragment extends BaseTabFragment {

    @Override
    protected void initTab() {
        setTitle(getResources().getStringArray(R.array.fonts_tabs));
    }
}
