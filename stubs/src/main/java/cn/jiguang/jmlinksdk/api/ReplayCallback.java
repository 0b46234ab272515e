/* Stand-in for JMLink (cn.jiguang.jmlinksdk.api): the answer to a deferred deep-link replay. Part of stubs/, see README. */
package cn.jiguang.jmlinksdk.api;

public interface ReplayCallback {
    void onSuccess();

    void onFailed();
}
