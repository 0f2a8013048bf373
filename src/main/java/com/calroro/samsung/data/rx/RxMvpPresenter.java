package com.calroro.samsung.data.rx;

import com.calroro.samsung.ui.base.mvp.MvpPresenter;
import com.calroro.samsung.ui.base.mvp.MvpView;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the presenter's subscriptions, which end when the view detaches.
 */
public class RxMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

	protected V mView;
	protected CompositeSubscription mSubscriptions = new CompositeSubscription();

	@Override
	public void attachView(V view) {
		mView = view;
	}

	@Override
	public void detachView() {
		mView = null;
		mSubscriptions.clear();
	}
}
