/*
 * Supplies the tabbed pages of font lists: one FontListFragment per entry of the fonts_tabs string
 * array. Each page takes its array entry as its title and passes its position to newInstance.
 */
package com.calroro.samsung.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calroro.samsung.R;
import com.calroro.samsung.ui.module.FontListFragment;

public class FontStylePagerAdapter extends FragmentPagerAdapter {


    Context mContext;

    String[] mTitleStrings;


    public FontStylePagerAdapter(FragmentManager fm, Context context) {

        super(fm);
        mContext = context;
        mTitleStrings = mContext.getResources().getStringArray(R.array.fonts_tabs);

    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return FontListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The page count follows the array length, so adding a tab title adds a page.
        return mTitleStrings.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitleStrings[position];
    }
}
