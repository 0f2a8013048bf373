/*
 * Lists the user-installed font packages whose package name has the prefix checked in getAppInfo,
 * and returns the one the user picks to the caller. onCreate reads any preselected AppInfo from
 * the launch intent. It then starts AppInfoDataTask, which runs getAppInfo on a background thread
 * to build one entry per package: a display name from the package's own XML asset, the APK path,
 * and an MD5 hex of its first signature. When the scan ends, the list goes into an AppInfoAdapter.
 * Tapping a row stores it in mCurrentApp, and the select menu item, shown only while mCurrentApp
 * is non-null, sends it back with RESULT_OK.
 */
package com.calroro.samsung.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.adapter.AppInfoAdapter;
import com.calroro.samsung.data.api.ApiConstant;
import com.calroro.samsung.data.model.AppInfo;
import com.calroro.samsung.ui.base.BaseActivity;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InstallFontListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;

    AppInfoAdapter mAdapter;

    /**
     * Starts as the app passed in the launch intent, which may be absent. Each row tap replaces
     * it, and setResult returns it.
     */
    AppInfo mCurrentApp;

    /**
     * Created in the scan task's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_font_list);
        ButterKnife.bind(this);

        Intent intent = this.getIntent();
        // Without this extra, mCurrentApp stays null, so the select item is hidden until a row is
        // tapped.
        if (intent.hasExtra(ApiConstant.REQUEST_DATA_FOR_APPINFO)) {
            mCurrentApp = (AppInfo) intent.getSerializableExtra(ApiConstant.REQUEST_DATA_FOR_APPINFO);
        }

        initToolBar();
        setupRecyclerView();
        // doInBackground never reads the Boolean argument.
        new AppInfoDataTask().execute(false);
    }

    private void initToolBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Runs on the background thread of AppInfoDataTask. The result keeps the package manager's
     * order.
     */
    private List<AppInfo> getAppInfo() {
        // The signature flag here does not supply the hash; getSign queries each package again by
        // name.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);

        List<AppInfo> resultList = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {
            // only user-installed FlipFont packages
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (!packageInfo.packageName.startsWith("com.monotype.android.font"))) {
                continue;
            }
            // Only non-system packages with the prefix reach this point. The signature field ends
            // up null when no signature bytes are found.
            AppInfo appInfo = new AppInfo();
            appInfo.setName(getFlipFontName(packageInfo));
            appInfo.setPath(packageInfo.sourceDir);
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setSign(getSignMD5(getSign(this, packageInfo.packageName)));
            resultList.add(appInfo);
            LOG.d(appInfo.toString());
        }
        return resultList;
    }

    /**
     * Opens the font package's assets through a package context and parses the first file under
     * "xml", but only when both the "xml" and "fonts" folders list at least one entry. The name
     * kept is the first attribute of the last "font" start tag in the document. A lookup, parse or
     * IO error, or an empty result, falls back to the application label.
     */
    private String getFlipFontName(ApplicationInfo packageInfo) {
        String fontNameDef = "";
        try {

            XmlPullParser xmlPullParser = Xml.newPullParser();
            Context packageContext = createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
            String[] xmlList = packageContext.getAssets().list("xml");
            String[] fontsList = packageContext.getAssets().list("fonts");

            // An empty or missing folder leaves fontNameDef empty, so the label fallback below
            // applies.
            if (xmlList == null || xmlList.length <= 0 || fontsList == null || fontsList.length <= 0) {

            } else {

                // Only the first name returned by list("xml") is read; any other XML assets are
                // ignored.
                InputStream xmlStream = packageContext.getAssets().open("xml/" + xmlList[0]);
                xmlPullParser.setInput(xmlStream, "UTF-8");

                for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (xmlPullParser.getName().equals("font")) {
                                // Index 0 is taken whatever the attribute is called, and each
                                // later "font" tag overwrites the value from an earlier one.
                                fontNameDef = xmlPullParser.getAttributeValue(0);
                                LOG.e("xmlPullParser: " + fontNameDef);
                            }
                            break;
                        default:
                            break;
                    }
                }
                xmlStream.close();
            }
        } catch (XmlPullParserException | PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
            fontNameDef = packageInfo.loadLabel(getPackageManager()).toString();
        }

        // fall back to the app label
        if (TextUtils.isEmpty(fontNameDef)) {
            fontNameDef = packageInfo.loadLabel(getPackageManager()).toString();
        }

        return fontNameDef;
    }

    /**
     * Returns the hex digest from MD5.hexdigest. It returns null for null input or for any
     * exception thrown while hashing.
     */
    public String getSignMD5(byte[] sign) {
        try {
            if (sign != null) {
                return MD5.hexdigest(sign);
            } else {
                return null;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the bytes of the first signature whose toByteArray is non-null. It returns null when
     * the package is not found or no signature yields bytes.
     */
    public byte[] getSign(Context con, String pkgname) {
        try {
            PackageInfo packageinfo = con.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
            for (Signature temp : packageinfo.signatures) {
                byte[] buff = temp.toByteArray();
                if (buff != null) {
                    return buff;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }


    /**
     * Shows a progress dialog on the main thread, runs getAppInfo off it, then back on the main
     * thread dismisses the dialog and binds the result.
     */
    class AppInfoDataTask extends AsyncTask<Boolean, Void, List<AppInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(InstallFontListActivity.this);
            mProgressDialog.setMessage("Scanning...");
            mProgressDialog.show();
        }

        @Override
        protected List<AppInfo> doInBackground(Boolean... params) {

            return getAppInfo();
        }

        @Override
        protected void onPostExecute(List<AppInfo> appInfos) {
            super.onPostExecute(appInfos);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The first completed scan creates the adapter with the scanned list and the initial
            // selection; later completions only notify the existing adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new AppInfoAdapter(mCurrentApp, InstallFontListActivity.this, appInfos);
                mRecyclerView.setAdapter(mAdapter);
            }
            // Re-attached on every completion. A tap replaces mCurrentApp and invalidates the
            // menu, so onPrepareOptionsMenu re-evaluates the select item.
            mAdapter.setOnItemClickListener(new AppInfoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, AppInfo data) {
                    mCurrentApp = data;
                    supportInvalidateOptionsMenu();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem selectItem = menu.findItem(R.id.action_select);
        // Refreshed after each tap through supportInvalidateOptionsMenu.
        selectItem.setVisible(mCurrentApp != null);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * This class's no-argument helper. With a selection, it puts the app under
     * RESULT_DATA_FOR_APPINFO, calls the Activity's setResult with RESULT_OK and finishes;
     * otherwise the screen stays open and a Snackbar asks for a choice.
     */
    private void setResult() {
        if (mCurrentApp != null) {
            Intent result = new Intent();
            result.putExtra(ApiConstant.RESULT_DATA_FOR_APPINFO, mCurrentApp);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            Snackbar.make(getWindow().getDecorView(), "Please select a font you want to upload", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Items other than select, such as home-up, go to the superclass.
        if (itemId == R.id.action_select) {
            setResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
