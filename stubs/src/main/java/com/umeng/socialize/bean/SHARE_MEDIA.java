/* Stand-in for Umeng share (com.umeng.socialize): the platforms the app signs in with. Part of stubs/, see README. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN
}
