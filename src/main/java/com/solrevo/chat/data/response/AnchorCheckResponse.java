package com.solrevo.chat.data.response;

/** The four steps of an anchor application: "1" for a step done. */
public class AnchorCheckResponse {
    private String info;
    private String auth;
    private String photo;
    private String news;

    public String getInfo() {
        return info;
    }

    public String getAuth() {
        return auth;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNews() {
        return news;
    }
}
