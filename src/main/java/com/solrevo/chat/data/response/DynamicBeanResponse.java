/*
 * Holds one page of dynamiclist/ as Gson fills it: each field takes the JSON key of its own name,
 * and a key the server leaves out stays null, or 0 for total. A page's list holds DynamicBeans,
 * each with its author as a Userinfo and its comments as Comments.
 */
package com.solrevo.chat.data.response;

import java.util.List;

/** The answer to dynamiclist/: one page of a user's posts, and how many there are in all. */
public class DynamicBeanResponse {
    /**
     * Counts all the posts, not this page, so it can exceed the size of list.
     */
    private int total;
    /**
     * Stays null when the answer has no list key.
     */
    private List<DynamicBean> list;

    public int getTotal() {
        return total;
    }

    public List<DynamicBean> getList() {
        return list;
    }

    /** A post; rates is the price in coins to open it, pics its media (data: URLs). */
    public static class DynamicBean {
        private String id;
        private Userinfo userinfo;
        private String content;
        private String location;
        private String type;
        private List<String> pics;
        private String rates;
        private String likes;
        private String islike;
        private String isfollow;
        /**
         * Comments come with the post, in the same answer.
         */
        private List<Comment> comments;

        public String getId() {
            return id;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }

        public String getContent() {
            return content;
        }

        public String getLocation() {
            return location;
        }

        public String getType() {
            return type;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getRates() {
            return rates;
        }

        public String getLikes() {
            return likes;
        }

        /**
         * likes, islike and isfollow are the only fields with setters, so a held post can be
         * changed in place without reloading the page.
         */
        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getIslike() {
            return islike;
        }

        public void setIslike(String islike) {
            this.islike = islike;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public List<Comment> getComments() {
            return comments;
        }
    }

    /**
     * The author nested in each post: just id, nickname and icon.
     */
    public static class Userinfo {
        private String userid;
        private String nickname;
        private String icon;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }
    }

    /** A comment; tonickname names the commenter it replies to, if any. */
    public static class Comment {
        private String cid;
        private String nickname;
        private String tonickname;
        private String content;

        public String getCid() {
            return cid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTonickname() {
            return tonickname;
        }

        public String getContent() {
            return content;
        }
    }
}
