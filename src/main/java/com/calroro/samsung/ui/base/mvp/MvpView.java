package com.calroro.samsung.ui.base.mvp;

/**
 * The base MVP view interface.
 */
public interface MvpView {

}
