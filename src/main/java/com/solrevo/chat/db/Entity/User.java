/*
 * Holds four text values of a locally kept user; no constructor or setter assigns them, so each
 * getter returns null until the fields are written directly.
 */
package com.solrevo.chat.db.Entity;

/** A user as the app keeps it locally (AppStore.getUser). */
public class User {
    private String userid;
    private String nickname;
    private String icon;
    private String callsuccesrate;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getCallsuccesrate() {
        return callsuccesrate;
    }
}
