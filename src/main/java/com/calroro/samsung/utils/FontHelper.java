/*
 * Loads font previews for text views. A font's preview file is read from disk when present, and
 * otherwise fetched on a background DownloadTask thread. Typefaces are cached per file path behind
 * soft references, so memory pressure can clear them and createTypeface then rebuilds them from
 * the file. Running downloads are tracked by URL in a shared map, which both cancelDownloadTask
 * and the task's own cleanup remove entries from. Download results reach the caller's callback
 * through a main-looper handler, so the callback may touch views.
 */
package com.calroro.samsung.utils;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.calroro.samsung.data.interfaces.FontTypefaceCallBack;
import com.calroro.samsung.data.model.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontHelper {

    /**
     * Keyed by font file path; an entry whose reference is null or has been cleared counts as
     * absent, and createTypeface rebuilds it.
     */
    public static ConcurrentHashMap<String, SoftReference<Typeface>> typefaces = new ConcurrentHashMap<String, SoftReference<Typeface>>();
    /**
     * Keyed by preview URL; an entry lives from the moment getPreviewTypeface starts a task until
     * that task finishes, fails or is cancelled.
     */
    public static ConcurrentHashMap<String, DownloadTask> DownloadTasks = new ConcurrentHashMap<>();

    private static final int GET_THUMBNAIL = 0;
    private static final int LOAD_THUMBNAIL_FAILED = -1;
    /**
     * Bound to the main looper, so callbacks run on the UI thread. Each message map holds
     * "callback" and "fontIdNo", plus "typeface" for GET_THUMBNAIL or "errorMsg" for
     * LOAD_THUMBNAIL_FAILED. A message whose callback is null is dropped.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            Map<String, Object> bundle = (Map<String, Object>) msg.obj;
            FontTypefaceCallBack callBack = (FontTypefaceCallBack) bundle.get("callback");
            final String fontIdNo = (String) bundle.get("fontIdNo");
            if (callBack != null) {
                switch (msg.what) {
                    case GET_THUMBNAIL: {
                        Typeface typeface = (Typeface) bundle.get("typeface");
                        callBack.onSuccess(fontIdNo, typeface);
                        break;
                    }
                    case LOAD_THUMBNAIL_FAILED:
                        callBack.onFailure((String) bundle.get("errorMsg"));

                        break;

                    default:
                        break;
                }
            }
        }
    };


    /**
     * The instance is built when SingletonHolder is first loaded, and class initialization does
     * that exactly once, even under concurrent first calls.
     */
    public static FontHelper getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Returns null for a null or empty path. When Typeface.createFromFile throws, Typeface.DEFAULT
     * is returned and nothing is cached, so the next call retries the file.
     */
    public Typeface createTypeface(String ttfFilePath) {
        Typeface typeface = null;
        if (ttfFilePath != null && !ttfFilePath.isEmpty()) {

            try {
                // A miss is any of three cases: no key, a null reference, or a reference the
                // garbage collector has cleared.
                if (!typefaces.containsKey(ttfFilePath)
                        || (typefaces.containsKey(ttfFilePath) && typefaces.get(ttfFilePath) == null)
                        || (typefaces.containsKey(ttfFilePath) && typefaces.get(ttfFilePath) != null
                        && typefaces.get(ttfFilePath).get() == null)) {
                    typeface = Typeface.createFromFile(ttfFilePath);
                    typefaces.put(ttfFilePath, new SoftReference<Typeface>(typeface));
                } else {
                    typeface = typefaces.get(ttfFilePath).get();
                }
            } catch (Exception e) {
                LOG.e(e.getMessage());
                typeface = Typeface.DEFAULT;
            }
        }

        return typeface;
    }

    public void cancelDownloadTask(String url) {
        if (!TextUtils.isEmpty(url)
                && DownloadTasks.containsKey(url)) {
            DownloadTask downloadTask = DownloadTasks.get(url);
            // The task may have ended and removed itself since the containsKey check.
            if (downloadTask != null) {
                // Only sets the flag and does not interrupt the thread. If the copy is still
                // running, it stops before its next write and its temp file is deleted.
                downloadTask.cancelDownload();
            }
            DownloadTasks.remove(url);
        }
    }

    /**
     * Inner class, so each task is tied to a FontHelper instance and calls that instance's
     * createTypeface.
     */
    public class DownloadTask extends Thread {
        /**
         * volatile, so a cancel set on another thread is seen by the copy loop.
         */
        private volatile boolean mExit = false;

        private Font mFont;
        private FontTypefaceCallBack mCallBack;

        public DownloadTask(Font font, FontTypefaceCallBack callBack) {
            this.mFont = font;
            this.mCallBack = callBack;
        }

        public void cancelDownload() {
            mExit = true;

        }

        @Override
        public void run() {
            try {
                boolean newFileDownloaded = downloadThumbnail(mFont);
                // false means either the file already existed or the copy was cancelled; in both
                // cases no callback is sent at all.
                if (!newFileDownloaded) {
                    return;
                }
            } catch (Exception e) {
                LOG.e(e.getMessage());
                Map<String, Object> bundle = new HashMap<String, Object>();
                bundle.put("callback", mCallBack);
                bundle.put("fontIdNo", mFont.getFontName());
                bundle.put("errorMsg", e.toString());
                // Any exception from downloadThumbnail, including a missing target path, ends as
                // onFailure carrying the exception's text.
                mHandler.obtainMessage(LOAD_THUMBNAIL_FAILED, bundle).sendToTarget();
                return;
            }
            Typeface typeface = null;
            String path = mFont.getFontreviewThumbnailPath();
            if (path != null && !"".equals(path)) {
                File ttfFile = new File(path);
                // A missing or zero-length file, for example when the rename did not take place,
                // leaves typeface null. The caller then still gets onSuccess, with
                // Typeface.DEFAULT.
                if (ttfFile.exists() && ttfFile.length() != 0) {
                    try {
                        typeface = createTypeface(path);
                    } catch (Exception e) {
                        LOG.e(e.getMessage());
                        typeface = Typeface.DEFAULT;
                    }
                }
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }

            Map<String, Object> bundle = new HashMap<String, Object>();
            bundle.put("callback", mCallBack);
            bundle.put("typeface", typeface);
            bundle.put("fontIdNo", mFont.getFontName());
            mHandler.obtainMessage(GET_THUMBNAIL, bundle).sendToTarget();
        }

        /**
         * Returns true only when the file was absent and the copy ran to the end without a cancel.
         * Throws when no target path is set or the download fails.
         */
        private boolean downloadThumbnail(Font font) throws Exception {
            File thumbnailTtfFile;
            File tempTtfFile = null;
            boolean newFileDownloaded = false;
            boolean copied = false;

            if (TextUtils.isEmpty(font.getFontreviewThumbnailPath())) {
                throw new RuntimeException("You haven't set the preview text in font management background.");
            }
            thumbnailTtfFile = new File(font.getFontreviewThumbnailPath());
            if (!thumbnailTtfFile.getParentFile().exists()) {
                thumbnailTtfFile.getParentFile().mkdirs();
            }

            // An existing file is taken as already downloaded; it is never refetched or checked.
            if (!thumbnailTtfFile.exists()) {
                newFileDownloaded = true;
                //download
                InputStream is = null;
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(font.getFontPreviewUrl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Writing to a .tmp sibling keeps a partial download from appearing under the
                    // final name, which getPreviewTypeface tests with exists().
                    tempTtfFile = new File(font.getFontreviewThumbnailPath() + ".tmp");
                    if (tempTtfFile.exists()) {
                        tempTtfFile.delete();
                    } else {
                        tempTtfFile.createNewFile();
                    }
                    is = conn.getInputStream();
                    fos = new FileOutputStream(tempTtfFile);
                    byte[] bt = new byte[2048];
                    int len;
                    // Reads in 2048-byte chunks. A cancel is seen between chunks, not during a
                    // blocking read.
                    while ((len = is.read(bt)) != -1) {
                        if (!mExit) {
                            fos.write(bt, 0, len);
                        } else {
                            break;
                        }
                    }

                    fos.flush();
                    // Reached only when the loop ends without an exception. A cancelled loop also
                    // reaches this line, and the mExit check in finally handles that case.
                    copied = true;
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Runs on success, failure and cancel alike, so the URL leaves the map
                    // whenever the task ends.
                    DownloadTasks.remove(font.getFontPreviewUrl());

                    if (tempTtfFile != null) {
                        if (mExit) {
                            tempTtfFile.delete();
                            // Returning from inside finally discards any exception thrown in the
                            // try block, so a cancelled download never reports failure.
                            return false;
                        }
                        // The rename happens only after the cancel check and a copy that ran to
                        // its end, so a cancelled or broken copy never takes the final name.
                        if (copied) {
                            tempTtfFile.renameTo(new File(font.getFontreviewThumbnailPath()));
                        }
                    }
                }
            }

            return newFileDownloaded;
        }

    }

    /**
     * When the preview file already exists, the callback runs at once on the calling thread.
     * Otherwise it runs later on the main thread, after the download.
     */
    public void setTypeface(Font font, final TextView textView) {
        if (font == null || textView == null) {
            return;
        }
        getPreviewTypeface(font, new FontTypefaceCallBack() {
            @Override
            public void onSuccess(String fontName, Typeface typeface) {
                textView.setTypeface(typeface);
            }

            @Override
            public void onFailure(String errorMsg) {
                textView.setTypeface(Typeface.DEFAULT);
            }
        });
    }

    //get Typeface In Background
    private void getPreviewTypeface(final Font font, FontTypefaceCallBack callBack) {

        // Without a preview URL there is no file to look for or fetch, so failure is reported at
        // once.
        if (TextUtils.isEmpty(font.getFontPreviewUrl())) {
            if (callBack != null) {
                callBack.onFailure("this font " + font.getFontName() + "download failed.");
            }
            return;
        } else {
            // The setter turns the preview URL into a file name in the external cache.
            font.setFontreviewThumbnailPath(font.getFontPreviewUrl());
        }


        File ttfFile = new File(font.getFontreviewThumbnailPath());
        if (ttfFile.exists()) {
            try {
                Typeface typeface = createTypeface(font.getFontreviewThumbnailPath());
                callBack.onSuccess(font.getFontName(), typeface);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onFailure(null);
            }
        } else {
            DownloadTask downloadTask = new DownloadTask(font, callBack);
            // Registered before start so that cancelDownloadTask can find the task under the same
            // URL key the task later removes.
            DownloadTasks.put(font.getFontPreviewUrl(), downloadTask);
            downloadTask.start();
        }
    }


    private static class SingletonHolder {
        private static final FontHelper instance = new FontHelper();
    }


}
