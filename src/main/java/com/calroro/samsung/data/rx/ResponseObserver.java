/*
 * Rx subscriber base that logs completion and forwards each item to onSuccess; subclasses must
 * still implement onError.
 */
package com.calroro.samsung.data.rx;

import com.calroro.samsung.utils.LOG;

import rx.Subscriber;

public abstract class ResponseObserver<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
		LOG.d("onCompleted");
	}

	@Override
	public void onNext(T t) {
		LOG.d("onNext");
		onSuccess(t);
	}

	public abstract void onSuccess(T t);

}
