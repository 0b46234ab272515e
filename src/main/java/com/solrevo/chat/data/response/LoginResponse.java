/*
 * Holds what the three login calls answer, as Gson fills it: the session and IM fields at the top,
 * the server's settings in system, whose checkkey nests one level deeper, and the update offer in
 * update. Each field takes the JSON key of its own name, and a key left out stays null.
 */
package com.solrevo.chat.data.response;

/**
 * The answer to the four logins (password, code, openid): the session and the server's settings.
 */
public class LoginResponse {
    private String isfull;
    private String isbind;
    private String users;
    private String token;
    private String imuserid;
    private String imchat;
    private String imtoken;
    private SystemBean system;
    /**
     * Null when the answer carries no update key.
     */
    private UpdateBean update;

    public String getIsfull() {
        return isfull;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getUsers() {
        return users;
    }

    public String getToken() {
        return token;
    }

    public String getImuserid() {
        return imuserid;
    }

    /**
     * The getter's name differs in case, but Gson matches the field, so the JSON key is imchat.
     */
    public String getImChat() {
        return imchat;
    }

    public String getImtoken() {
        return imtoken;
    }

    public SystemBean getSystem() {
        return system;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    /**
     * Settings the server sends with the login, nested under the key system.
     */
    public static class SystemBean {
        private String kucool;
        private String wxappid;
        /**
         * The only number in the answer: Gson parses it as an int, and it stays 0 if the key is
         * missing.
         */
        private int brokerage;
        private String moneyrate;
        private String freechat;
        private String chatrate;
        private String chattips;
        private String letitbe;
        private CheckkeyBean checkkey;
        private String keywords;

        public String getKucool() {
            return kucool;
        }

        public String getWxappid() {
            return wxappid;
        }

        public int getBrokerage() {
            return brokerage;
        }

        public String getMoneyrate() {
            return moneyrate;
        }

        public String getFreechat() {
            return freechat;
        }

        public String getChatrate() {
            return chatrate;
        }

        public String getChattips() {
            return chattips;
        }

        public String getLetitbe() {
            return letitbe;
        }

        public CheckkeyBean getCheckkey() {
            return checkkey;
        }

        public String getKeywords() {
            return keywords;
        }
    }

    /**
     * Nested in system under checkkey rather than at the top level.
     */
    public static class CheckkeyBean {
        private String status;
        private String secretid;
        private String secretkey;
        private String imageid;
        private String textid;
        private String newstatus;

        public String getStatus() {
            return status;
        }

        public String getSecretid() {
            return secretid;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public String getImageid() {
            return imageid;
        }

        public String getTextid() {
            return textid;
        }

        public String getNewstatus() {
            return newstatus;
        }
    }

    /**
     * The update offer under the key update; every field, force and mode included, is a string.
     */
    public static class UpdateBean {
        private String version;
        private String url;
        private String message;
        private String force;
        private String mode;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getMessage() {
            return message;
        }

        public String getForce() {
            return force;
        }

        public String getMode() {
            return mode;
        }
    }
}
