/*
 * Binds a presenter to a BaseView: attachView() is called when the view is ready and detachView()
 * when it is torn down.
 */
package com.solrevo.chat.common.base;

public interface Presenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
