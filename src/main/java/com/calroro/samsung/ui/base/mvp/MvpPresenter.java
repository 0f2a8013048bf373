package com.calroro.samsung.ui.base.mvp;

import android.support.annotation.UiThread;

/**
 * presenter layer
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * attach view
     */
    @UiThread
    void attachView(V view);

    /**
     * detach view
     */
    @UiThread
    void detachView();

}
