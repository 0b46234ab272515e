/*
 * Holds a user's photo list as Gson fills it from photolist/ and uploadphoto/, each bean one photo
 * with its id, address, private flag and unlock price.
 */
package com.solrevo.chat.data.response;

import java.util.List;

/**
 * A user's photos.
 */
public class PhotoResponse {
    private List<PhotolistBean> photolist;

    public List<PhotolistBean> getPhotolist() {
        return photolist;
    }

    public static class PhotolistBean {
        private String picid;
        private String picurl;
        /** "1" for a private photo */
        private String issecret;
        /** coins to unlock a private photo, "0" for free */
        private String price;

        public String getPicid() {
            return picid;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getIssecret() {
            return issecret;
        }

        public String getPrice() {
            return price;
        }

        /**
         * price is the only settable field, so a held photo's price can change in place.
         */
        public void setPrice(String price) {
            this.price = price;
        }
    }
}
