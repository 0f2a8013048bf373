/*
 * Base activity that reports a screen view named after the concrete subclass on every resume. It
 * also gives subclasses short helpers for starting activities and for handing network errors to
 * NetworkUtils, and maps the home and title menu items to back navigation.
 */
package com.calroro.samsung.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.calroro.samsung.utils.NetworkUtils;
import com.calroro.samsung.utils.analytics.GAHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    public String toString() {
        // Prints as the simple class name plus the hex identity hash, e.g. "MainActivity @1b2c3d",
        // so log lines can tell instances apart.
        return getClass().getSimpleName() + " @" + Integer.toHexString(hashCode());
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GAHelper.sendScreenView(this.getClass().getSimpleName());
    }

    protected void startActivity(Class<? extends Activity> cla) {
        Intent it = new Intent();
        // Explicit intent: the target class is named directly, so no intent resolution takes
        // place.
        it.setClass(this, cla);
        startActivity(it);
    }

    protected void startActivity(Class<? extends Activity> cla, Bundle bundle) {
        Intent it = new Intent(this, cla);
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * Hands the error to {@link NetworkUtils#checkHttpException(Activity, Throwable, View)}.
     */
    protected void checkException(Throwable e, View mRootView) {
        NetworkUtils.checkHttpException(this, e, mRootView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Both the toolbar up arrow and the title fall through to back navigation, and
            // returning true marks the item as consumed.
            case android.R.id.home:
            case android.R.id.title:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected boolean isNull(Object object) {
        return object == null;
    }

    protected boolean notNull(Object object) {
        return object != null;
    }

}
