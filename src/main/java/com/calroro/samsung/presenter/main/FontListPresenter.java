/*
 * Rx-based presenter driving a load/content/error view that displays a list of Font objects.
 */
package com.calroro.samsung.presenter.main;

import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.data.rx.RxMvpPresenter;
import com.calroro.samsung.ui.base.mvp.LceView;

import java.util.List;

public class FontListPresenter extends RxMvpPresenter<LceView<List<Font>>> {

	public void loadMostStars() {
	}

}
