/*
 * Fragment counterpart of BaseActivity. Non-empty arguments go to readArguments(), createView()
 * builds the view and gets a StateView, and onViewCreated() creates and attaches the presenter
 * before initView(). onDestroyView() detaches the presenter and calls releaseView(). Visibility
 * from both the pager hint and hide/show is funnelled into onVisible() and onInvisible(), and
 * lazyLoad() combines it with viewCreated and firstLoad.
 */
package com.solrevo.chat.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrevo.chat.wdiget.StateView.StateView;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements BaseView {
    protected T presenter;
    protected StateView stateView;
    private boolean viewCreated;
    /**
     * Reset to true on each onCreateView(), so a recreated view can be lazily loaded again.
     */
    private boolean firstLoad = true;
    private boolean visible;

    public BaseFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // An empty bundle is treated like no arguments.
        if (bundle != null && bundle.size() > 0) {
            this.readArguments(bundle);
        }

    }

    public void readArguments(Bundle bundle) {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.firstLoad = true;
        View view = this.createView(inflate, container, savedInstanceState);
        if (view != null) {
            // stateView stays null when createView() returns null.
            this.stateView = StateView.inject(view, false);
        }

        this.viewCreated = true;
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new presenter is made for each view, so state kept in it does not survive view
        // recreation.
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }

        this.initView();
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initView();

    protected abstract T createPresenter();

    public void onDestroyView() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        if (this.stateView != null) {
            this.stateView.showContent();
            this.stateView = null;
        }

        this.releaseView();
        super.onDestroyView();
        // Cleared last, so isViewCreated() is still true while releaseView() runs.
        this.viewCreated = false;
    }

    public abstract void releaseView();

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Used by pagers; false routes to onInvisible() even if the fragment was never visible.
        if (this.getUserVisibleHint()) {
            this.onVisible();
        } else {
            this.onInvisible();
        }

    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.onVisible();
        } else {
            this.onInvisible();
        }

    }

    protected void onVisible() {
        // Subclasses that override onVisible() or onInvisible() must call super to keep
        // isUserVisible() accurate.
        this.visible = true;
    }

    protected void onInvisible() {
        this.visible = false;
    }

    // Runs initView() again once, when the view exists and the fragment is shown.
    protected void lazyLoad() {
        // Nothing in this class calls lazyLoad(). firstLoad is cleared before initView(), so a
        // second call made during initView() does not run it again.
        if (this.isViewCreated() && this.isUserVisible() && this.isFirstLoad()) {
            this.firstLoad = false;
            this.initView();
        }

    }

    public boolean isViewCreated() {
        return this.viewCreated;
    }

    public boolean isFirstLoad() {
        return this.firstLoad;
    }

    public boolean isUserVisible() {
        return this.visible;
    }
}
