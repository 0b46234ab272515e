/*
 * Holds the attached view and collects Rx subscriptions, creating the CompositeDisposable on first
 * use and clearing it when the view detaches.
 */
package com.solrevo.chat.common.base;

public class BasePresenter<T extends BaseView> implements Presenter<T> {
    protected T view;
    protected io.reactivex.disposables.CompositeDisposable disposables;

    public BasePresenter() {
    }

    protected void dispose() {
        if (this.disposables != null) {
            // clear() disposes the held subscriptions but keeps the composite usable, so
            // subscriptions added after a later attach are still tracked.
            this.disposables.clear();
        }

    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        this.disposables.add(disposable);
    }

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        this.dispose();
    }
}
