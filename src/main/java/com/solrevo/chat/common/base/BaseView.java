/*
 * Marker with no members; it bounds the view type a Presenter can attach to.
 */
package com.solrevo.chat.common.base;

public interface BaseView {
}
