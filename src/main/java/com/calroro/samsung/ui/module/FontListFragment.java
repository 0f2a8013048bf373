/*
 * Shows one font style's fonts as a paged, endlessly scrolling list. newInstance picks the style
 * from a fixed four-entry table by tab position and stores it in the arguments; onCreate reads it
 * back. The view setup requests page 1, and each scroll to the end asks loadMore for the next
 * page. Every page goes through fetchMoreFonts, which builds sorted request parameters, derives an
 * authorization header from them and calls the fonts service off the main thread. currentPage,
 * totalPage and isFirstLoad are shared by the response handler, loadMore and onRefresh, and they
 * decide whether a result replaces or extends the adapter's list.
 */
package com.calroro.samsung.ui.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calroro.samsung.R;
import com.calroro.samsung.adapter.FontListAdapter;
import com.calroro.samsung.data.model.Font;
import com.calroro.samsung.data.model.HttpResult;
import com.calroro.samsung.data.net.client.FontRetrofit;
import com.calroro.samsung.data.net.service.FontsService;
import com.calroro.samsung.data.rx.ResponseObserver;
import com.calroro.samsung.ui.FontPreviewActivity;
import com.calroro.samsung.ui.base.BaseFragment;
import com.calroro.samsung.ui.widgets.AutoLoadRecyclerView;
import com.calroro.samsung.ui.widgets.LoadFinishCallBack;
import com.calroro.samsung.utils.AuthorizationHeaderHelper;
import com.calroro.samsung.utils.LOG;
import com.calroro.samsung.utils.NetworkUtils;
import com.calroro.samsung.utils.PackageUtils;

import java.util.List;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FontListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AutoLoadRecyclerView.onLoadMoreListener {

    // argument key for the font style name
    private static final String EXTRA_STYLE_NAME = "extra_lang";
    // argument key for the tab position
    private static final String EXTRA_POSITION = "extra_position";

    // font style name
    private String mStyleName;

    /**
     * Indexed by tab position, so position must be 0 to 3; newInstance(2), for example, selects
     * "script", and any other value throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] mTitleStrings = {"handdrawn", "display", "script", "decorative"};

    @BindView(R.id.recycler_list)
    AutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    FontListAdapter mAdapter;

    protected View mRootView;

    /**
     * currentPage is the next page to request; totalPage is the bound that loadMore compares it
     * against.
     */
    private int currentPage;
    private int totalPage;
    /**
     * True until a page has been shown after creation or refresh; it makes the response handler
     * replace the list instead of appending to it.
     */
    private boolean isFirstLoad = true;
    private LoadFinishCallBack mLoadFinishCallBack;

    /**
     * Set in newInstance and kept in the arguments, so a fragment the system recreates keeps it. An
     * instance created any other way holds 0.
     */
    public int mPosition;

    public static FontListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putString(EXTRA_STYLE_NAME, mTitleStrings[position]);
        args.putInt(EXTRA_POSITION, position);
        FontListFragment fragment = new FontListFragment();
        fragment.setArguments(args);
        fragment.mPosition = position;
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // this fragment contributes to the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance, so creating the fragment any other way makes
        // these reads throw NullPointerException.
        mStyleName = getArguments().getString(EXTRA_STYLE_NAME);
        mPosition = getArguments().getInt(EXTRA_POSITION);
        LOG.d("mStyleName: " + mStyleName);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cached in a field and reused on later calls instead of being
        // inflated again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        }
        // A reused root may still be attached to its old container; a view can have only one
        // parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        ButterKnife.bind(this, mRootView);
        // Paging restarts at page 1 whenever the view is created.
        currentPage = 1;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRefreshLayout();
        setupRecyclerView();
    }

    private void setupRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The swipe gesture is turned off; the layout still shows progress through
        // toggleRefreshing.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void setupRecyclerView() {

        // The recycler view itself is the LoadFinishCallBack that is told when each request ends.
        mLoadFinishCallBack = mRecyclerView;
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FontListAdapter(mRecyclerView, mPosition);
        mRecyclerView.setAdapter(mAdapter);
        fetchMoreFonts(currentPage);
        mRecyclerView.setLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new FontListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Font font) {
                FontPreviewActivity.launch(getActivity(), font);
            }
        });
    }

    private void fetchMoreFonts(int current) {
        // TreeMap keeps the parameters in key order, and the same map feeds both the authorization
        // header and the request parameters.
        TreeMap<String, String> map = new TreeMap<>();
        long timestamp = System.currentTimeMillis() / 1000;
        map.put("clientId", "YOUR_CLIENT_ID");
        map.put("timestamp", String.valueOf(timestamp));
        map.put("styleName", mStyleName);
        map.put("language", PackageUtils.getLanguage());
        map.put("currPage", String.valueOf(current));
        map.put("offset", "12");
        String header = AuthorizationHeaderHelper.getAuthorizationHeader(map);
        LOG.d("header: " + header);

        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so the handlers below may touch views.
        FontRetrofit.getInstance().getRetrofit().create(FontsService.class).getFontsListByType(header, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LOG.d("doOnSubscribe");
                        // Shows the refresh spinner as soon as the request is subscribed.
                        toggleRefreshing(true);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        LOG.d("toggleRefreshing+doOnTerminate");
                        // Runs after success and after error alike, so the spinner is hidden and
                        // the list is told loading ended whatever the outcome.
                        toggleRefreshing(false);
                        mLoadFinishCallBack.loadFinish(null);
                    }
                })
                .subscribe(new ResponseObserver<HttpResult<List<Font>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<Font>> result) {
                        // Only errorCode 0 with a non-empty list counts as a page; anything else
                        // shows the server's error message.
                        if (result.getErrorCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            totalPage = result.getTotalCount();
                            // The first page after creation or refresh replaces the adapter's
                            // list; later pages are appended.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                mAdapter.setListNotify(result.getData());
                            } else {
                                mAdapter.addListNotify(result.getData());
                            }
                            // Advanced only on a usable page, so a failed page is requested again
                            // by the next loadMore; after page 1 succeeds, currentPage is 2.
                            currentPage++;
                            mLoadFinishCallBack.loadFinish(null);
                        } else {
                            Snackbar.make(mRootView, result.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                        }
                        mLoadFinishCallBack.loadFinish(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The response can arrive after the fragment is detached, when there is no
                        // activity to show the error in.
                        if (getActivity() != null) {
                            NetworkUtils.checkHttpException(getActivity(), e, mRootView);
                        }

                    }
                });
    }

    private void toggleRefreshing(boolean beRefreshed) {
        // Null until the views are bound.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(beRefreshed);
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 with isFirstLoad set makes the next result replace the list, not
        // extend it.
        currentPage = 1;
        isFirstLoad = true;
        fetchMoreFonts(currentPage);
    }


    @Override
    public void loadMore() {
        LOG.e("totalPage: " + totalPage + " currentPage: " + currentPage);
        // Before any page arrives totalPage is 0, so nothing is fetched; with totalPage 3, pages 2
        // and 3 load and the calls stop once currentPage reaches 4.
        if (totalPage >= currentPage) {
            fetchMoreFonts(currentPage);
        }
    }
}
