/*
 * Runs the upload screen: mAppInfo holds the package chosen through InstallFontListActivity, and
 * onSubmit checks it and the two fields, then chains two signed FontsService calls with RxJava.
 * Each request's header comes from AuthorizationHeaderHelper over a TreeMap of that request's
 * parameters, and both requests share one timestamp. The check runs first; only when its errorCode
 * is 0 does the APK upload follow, and the last result is shown in a Snackbar on the main thread.
 */
package com.calroro.samsung.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calroro.samsung.R;
import com.calroro.samsung.data.api.ApiConstant;
import com.calroro.samsung.data.model.AppInfo;
import com.calroro.samsung.data.model.HttpResult;
import com.calroro.samsung.data.net.client.FontRetrofit;
import com.calroro.samsung.data.net.service.FontsService;
import com.calroro.samsung.data.rx.ResponseObserver;
import com.calroro.samsung.ui.base.BaseActivity;
import com.calroro.samsung.utils.AuthorizationHeaderHelper;
import com.calroro.samsung.utils.analytics.GAHelper;
import com.calroro.samsung.utils.analytics.StatsConstants;

import java.io.File;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uploads an installed font package: the user picks it in InstallFontListActivity, gives a name
 * and an e-mail, and the server first checks the package, then takes the APK.
 */
public class UploadActivity extends BaseActivity {

    /**
     * Sent as clientId in both parameter maps and again as a separate upload field.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_select_font)
    TextView tvSelectFont;
    @BindView(R.id.et_uploader_name)
    EditText etUploaderName;
    @BindView(R.id.et_email)
    EditText etEmail;

    /**
     * Null until a package comes back from the picker; onSubmit stops while it is null.
     */
    AppInfo mAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.upload_title);
        }
    }

    @OnClick(R.id.tv_select_font)
    public void onSelectFont() {
        Intent intent = new Intent(this, InstallFontListActivity.class);
        // The current choice goes to the picker only when there is one.
        if (mAppInfo != null) {
            intent.putExtra(ApiConstant.REQUEST_DATA_FOR_APPINFO, mAppInfo);
        }
        startActivityForResult(intent, ApiConstant.REQUEST_APPINFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the earlier choice as it was.
        if (requestCode == ApiConstant.REQUEST_APPINFO && resultCode == Activity.RESULT_OK && data != null) {
            mAppInfo = (AppInfo) data.getSerializableExtra(ApiConstant.RESULT_DATA_FOR_APPINFO);
            tvSelectFont.setText(mAppInfo.getName());
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        final String name = etUploaderName.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        // Checked before the fields, so with nothing picked only this message shows.
        if (mAppInfo == null) {
            showMessage("Please pick the font you want to upload.");
            return;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            showMessage("Please enter your name and e-mail.");
            return;
        }
        GAHelper.sendEvent(StatsConstants.FONTPREVIEW.CATEGORY, StatsConstants.FONTPREVIEW.ACTION.CLICK,
                StatsConstants.FONTPREVIEW.TYPE.START_UPLOAD);
        final FontsService service = FontRetrofit.getInstance().getRetrofit().create(FontsService.class);
        // Seconds, not milliseconds: 12,345,678 ms gives 12,345.
        final long timestamp = System.currentTimeMillis() / 1000;
        // Signed as a whole, so every entry here is covered by the header's sign value.
        TreeMap<String, String> validMap = new TreeMap<>();
        validMap.put("clientId", CLIENT_ID);
        validMap.put("timestamp", String.valueOf(timestamp));
        validMap.put("packageName", mAppInfo.getPackageName());
        service.validFontApk(AuthorizationHeaderHelper.getAuthorizationHeader(validMap), validMap)
                .flatMap(new Func1<HttpResult, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(HttpResult valid) {
                        // A failed check is passed on as the result, so onSuccess shows its
                        // errorMsg and no upload is made.
                        if (valid.getErrorCode() != 0) {
                            return Observable.just(valid);
                        }
                        return upload(service, name, email, timestamp);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // errorCode 0 here means both steps succeeded, since a failed check stops
                        // before the upload.
                        showMessage(result.getErrorCode() == 0 ? "Thank you, the font was uploaded." : result.getErrorMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkException(e, tvSelectFont);
                    }
                });
    }

    private Observable<HttpResult> upload(FontsService service, String name, String email, long timestamp) {
        // Reads the APK from the path stored in the chosen AppInfo.
        File apk = new File(mAppInfo.getPath());
        TreeMap<String, String> map = new TreeMap<>();
        map.put("clientId", CLIENT_ID);
        map.put("uploaderName", name);
        map.put("email", email);
        // String.valueOf turns a null sign into the text null, and that same text is sent as auth
        // below.
        map.put("auth", String.valueOf(mAppInfo.getSign()));
        map.put("timestamp", String.valueOf(timestamp));
        // The APK goes as the multipart part named file, with its own file name.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", apk.getName(),
                RequestBody.create(MediaType.parse("application/vnd.android.package-archive"), apk));
        // packageName travels as a separate text part and is not in the signed map.
        RequestBody packageName = RequestBody.create(MediaType.parse("text/plain"), mAppInfo.getPackageName());
        // The header is signed over the five map entries, which the call also sends as separate
        // fields.
        return service.uploadFontToServer(AuthorizationHeaderHelper.getAuthorizationHeader(map), file, packageName,
                CLIENT_ID, name, email, map.get("auth"), timestamp);
    }

    private void showMessage(String msg) {
        // Anchored on tvSelectFont, the view that every message on this screen uses.
        Snackbar.make(tvSelectFont, msg, Snackbar.LENGTH_LONG).show();
    }
}
