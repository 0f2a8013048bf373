package com.calroro.samsung.ui.base.mvp;

import android.support.annotation.UiThread;

/**
 * view layer
 */
public interface LceView<M> extends MvpView {

    /**
     * Show loading..
     */
    @UiThread
    void showLoading();

    /**
     * Dismiss loading...
     */
    @UiThread
    void dismissLoading();

    /**
     * Show content
     */
    @UiThread
    void showContent(M model);

    /**
     * Show error
     */
    @UiThread
    void showError(Throwable e);

    /**
     * Show empty
     */
    @UiThread
    void showEmpty();

}
