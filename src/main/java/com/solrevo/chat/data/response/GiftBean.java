package com.solrevo.chat.data.response;

/** One gift of the server's gift list; a blank one (no giftid) pads a page of the gift dialog. */
public class GiftBean {
    private String giftid;
    private String title;
    private String price;
    private String picurl;

    public String getGiftid() {
        return giftid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPicurl() {
        return picurl;
    }
}
