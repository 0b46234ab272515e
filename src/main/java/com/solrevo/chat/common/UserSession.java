/*
 * Gives one session object whose getters and setters persist login and account values through
 * PrefHelper. Each getter re-reads its key and copies the result into a field before returning it.
 * Each setter saves first and then updates the field, so the stored preference, not the field, is
 * the source of truth and values survive a restart. Only extra lives in memory alone.
 */
package com.solrevo.chat.common;

import android.content.Context;

import com.solrevo.chat.MyApplication;

public class UserSession {
    public Context appContext;
    public static final String EXIT_ACTION = "SHANDUO_EXIT";
    private static UserSession instance;
    private String token;
    private String loginToken;
    private String httpId;
    private String loginId;
    private String loginPhone;
    private String userId;
    private String sex;
    private String money;
    private boolean vip;
    private String extra;

    /**
     * The constructor is public, so extra instances can be made; they share the persisted values
     * but not extra.
     */
    public UserSession() {
        this.appContext = MyApplication.appContext;
    }

    public static UserSession getInstance() {
        if(instance == null) {
            synchronized(UserSession.class) {
                if(instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    public String getToken() {
        // Returns an empty string until a token has been saved.
        this.token = PrefHelper.getStringOrDefault(PrefHelper.TOKEN, "");
        return this.token;
    }

    public void setToken(String token) {
        PrefHelper.saveString(PrefHelper.TOKEN, token);
        this.token = token;
    }

    public String getLoginToken() {
        this.loginToken = PrefHelper.getString(PrefHelper.LOGIN_TOKEN);
        return this.loginToken;
    }

    public void setLoginToken(String loginToken) {
        PrefHelper.saveString(PrefHelper.LOGIN_TOKEN, loginToken);
        this.loginToken = loginToken;
    }

    public String getHttpId() {
        this.httpId = PrefHelper.getStringOrDefault(PrefHelper.HTTP_ID, "");
        return this.httpId;
    }

    public void setHttpId(String httpId) {
        PrefHelper.saveString(PrefHelper.HTTP_ID, httpId);
        this.httpId = httpId;
    }

    public String getLoginPhone() {
        this.loginPhone = PrefHelper.getString(PrefHelper.LOGIN_PHONE);
        return this.loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        PrefHelper.saveString(PrefHelper.LOGIN_PHONE, loginPhone);
        this.loginPhone = loginPhone;
    }

    public String getUserId() {
        this.userId = PrefHelper.getString(PrefHelper.USER_ID);
        return this.userId;
    }

    public void setUserId(String userId) {
        PrefHelper.saveString(PrefHelper.USER_ID, userId);
        this.userId = userId;
    }

    public String getLoginId() {
        this.loginId = PrefHelper.getString(PrefHelper.LOGIN_ID);
        return this.loginId;
    }

    public void setLoginId(String loginId) {
        PrefHelper.saveString(PrefHelper.LOGIN_ID, loginId);
        this.loginId = loginId;
    }

    public String getSex() {
        this.sex = PrefHelper.getString(PrefHelper.SEX);
        return this.sex;
    }

    public void setSex(String sex) {
        PrefHelper.saveString(PrefHelper.SEX, sex);
        this.sex = sex;
    }

    public String getMoney() {
        // Reads as "0" until a balance has been saved.
        this.money = PrefHelper.getStringOrDefault(PrefHelper.MONEY, "0");
        return this.money;
    }

    public void setMoney(String money) {
        // The value is parsed before anything is saved: text that is not a number throws
        // NumberFormatException and null throws NullPointerException, leaving the old balance in
        // place. "-3.5" is stored as "0", while "12.50" is stored exactly as given.
        if(Float.parseFloat(money) < 0.0F) {
            money = "0";
        }

        PrefHelper.saveString(PrefHelper.MONEY, money);
        this.money = money;
    }

    public boolean isVip() {
        // Defaults to false when nothing has been saved.
        this.vip = PrefHelper.getBoolean(PrefHelper.IS_VIP, false);
        return this.vip;
    }

    public void setVip(boolean vip) {
        PrefHelper.saveBoolean(PrefHelper.IS_VIP, vip);
        this.vip = vip;
    }

    public String getExtra() {
        // Never written to preferences, so it is lost when the process ends and is not shared with
        // other instances.
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
