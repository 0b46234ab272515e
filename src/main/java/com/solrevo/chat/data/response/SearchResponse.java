/*
 * Holds one parsed page of user-search results: total counts every match, while list carries only
 * this page's rows, each a ListBean of text fields read by SearchAdapter. Apart from the getters,
 * only setIsfollow changes a row, so a caller can mark a user followed in place and then redraw.
 */
package com.solrevo.chat.data.response;

import java.util.List;

/** One page of search results, with the total count of matching users. */
public class SearchResponse {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String nickname;
        private String icon;
        private String age;
        private String city;
        private String vorates;
        private String isfollow;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getVorates() {
            return vorates;
        }

        public String getIsfollow() {
            return isfollow;
        }

        /**
         * SearchAdapter hides the follow button only when this is exactly "1".
         */
        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }
    }
}
