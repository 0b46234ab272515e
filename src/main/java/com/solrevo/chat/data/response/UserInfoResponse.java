/*
 * Holds a fetched profile in two parts: userinfo, one UserinfoBean of text fields, and giftinfo,
 * one GiftinfoBean row per kind of gift. No constructor or setter assigns any field, so every
 * getter returns null until the fields are written directly. Callers must therefore check userinfo
 * and giftinfo for null before reading through them.
 */
package com.solrevo.chat.data.response;

import java.util.List;

/**
 * The answer to userinfo/: a user's profile and the gifts they received.
 */
public class UserInfoResponse {
    /**
     * Stays null unless written, so check it before calling any UserinfoBean getter.
     */
    private UserinfoBean userinfo;
    /**
     * May be null as well as empty; treat both as no gifts before iterating.
     */
    private List<GiftinfoBean> giftinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<GiftinfoBean> getGiftinfo() {
        return giftinfo;
    }

    /**
     * Every value, numeric or flag alike, is kept as text, so a caller parses it where a number is
     * needed and compares flags as strings.
     */
    public static class UserinfoBean {
        private String userid;
        private String nickname;
        private String icon;
        private String sex;
        private String status;
        private String isauth;
        private String isvip;
        private String vipexpired;
        private String ispay;
        /**
         * Age and height are text; parse them before any arithmetic, and expect a
         * NumberFormatException if the text is not a number.
         */
        private String age;
        private String height;
        private String secretphoto;
        private String secretvideo;
        /**
         * Like every field here it must be parsed before comparing, since string order puts "10"
         * before "9".
         */
        private String vorates;
        private String vostatus;
        private String virates;
        private String vistatus;
        private String txtstatus;
        /**
         * wealth, incom, point and charm are text too; any sum or ranking over them needs parsing
         * first.
         */
        private String wealth;
        private String incom;
        private String point;
        private String chatstatus;
        private String chatforbid;
        private String isanchor;
        private String ability;
        private String gifthide;
        /**
         * Read flags such as this with "1".equals(value), as SearchAdapter does for its own
         * isfollow, so a null field counts as unset instead of throwing.
         */
        private String isfollow;
        private String voicesign;
        private String chest;
        private String charm;
        private String callsuccesrate;
        private String voicecalltime;
        private String videocalltime;
        private String txtsign;
        private String city;
        private String isdate;
        private String birthday;
        private String hobby;
        private String job;
        private String ismarital;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getVipexpired() {
            return vipexpired;
        }

        public String getIspay() {
            return ispay;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getSecretphoto() {
            return secretphoto;
        }

        public String getSecretvideo() {
            return secretvideo;
        }

        public String getVorates() {
            return vorates;
        }

        public String getVostatus() {
            return vostatus;
        }

        public String getVirates() {
            return virates;
        }

        public String getVistatus() {
            return vistatus;
        }

        public String getTxtstatus() {
            return txtstatus;
        }

        public String getWealth() {
            return wealth;
        }

        public String getIncom() {
            return incom;
        }

        public String getPoint() {
            return point;
        }

        public String getChatstatus() {
            return chatstatus;
        }

        public String getChatforbid() {
            return chatforbid;
        }

        public String getIsanchor() {
            return isanchor;
        }

        public String getAbility() {
            return ability;
        }

        public String getGifthide() {
            return gifthide;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getVoicesign() {
            return voicesign;
        }

        public String getChest() {
            return chest;
        }

        public String getCharm() {
            return charm;
        }

        public String getCallsuccesrate() {
            return callsuccesrate;
        }

        public String getVoicecalltime() {
            return voicecalltime;
        }

        public String getVideocalltime() {
            return videocalltime;
        }

        public String getTxtsign() {
            return txtsign;
        }

        public String getCity() {
            return city;
        }

        public String getIsdate() {
            return isdate;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHobby() {
            return hobby;
        }

        public String getJob() {
            return job;
        }

        public String getIsmarital() {
            return ismarital;
        }
    }

    /** One kind of gift received: its picture, name and how many. */
    public static class GiftinfoBean {
        private String pic;
        private String title;
        /**
         * A count as text, e.g. "3"; parse it before adding counts from several rows.
         */
        private String num;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }
    }
}
