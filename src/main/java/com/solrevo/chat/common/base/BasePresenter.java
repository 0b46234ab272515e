package com.solrevo.chat.common.base;

public class BasePresenter<T extends BaseView> implements Presenter<T> {
    protected T view;
    /**
     * Created on the first addDisposable() call and stays null if nothing is added.
     */
    protected io.a.c.b disposables;

    public BasePresenter() {
    }

    protected void dispose() {
        if (this.disposables != null) {
            this.disposables.a();
        }

    }

    protected void addDisposable(io.a.c.c disposable) {
        if (this.disposables == null) {
            this.disposables = new io.a.c.b();
        }

        this.disposables.a(disposable);
    }

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        // After detaching, view is null, so presenter code must check it before use.
        this.view = null;
        this.dispose();
    }
}
