/*
 * Holds one page of users as Gson fills it from newlist/ or followlist/, each field from the JSON
 * key of its name.
 */
package com.solrevo.chat.data.response;

import java.util.List;

/**
 * A page of users: the new users of the main screen, or a follow or fans list.
 */
public class HomeNewerResponse {
    /**
     * Null when the answer has no list key.
     */
    private List<NewerBean> list;

    public List<NewerBean> getList() {
        return list;
    }

    /**
     * Every field is a string as the JSON gives it; online alone has a setter, so a shown user's
     * online state can be changed in place.
     */
    public static class NewerBean {
        private String userid;
        private String nickname;
        private String icon;
        private String online;
        private String sex;
        private String age;
        private String isauth;
        private String txtsign;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getTxtsign() {
            return txtsign;
        }
    }
}
