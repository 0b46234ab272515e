/*
 * Wraps one private SharedPreferences file with static typed getters and savers, and names the
 * keys other code stores values under. Every call goes through getPrefs(), which reads
 * MyApplication.appContext, so that field must be set before any method runs or any key constant
 * that reads preferences is initialised. Each saver writes with commit(), which blocks the calling
 * thread until the file is written. Apart from preferences, the class keeps an in-memory seconds
 * timestamp for isRecent() and hands out one shared lock that it never takes itself.
 */
package com.solrevo.chat.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevo.chat.MyApplication;

import java.util.concurrent.locks.ReentrantLock;

public class PrefHelper {
    /**
     * Width of the isRecent() window, in seconds.
     */
    private static final int INTERVAL_SECONDS = 10;
    /**
     * One lock for the whole process, handed to callers through getLock(); nothing in this class
     * acquires it.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Seconds since the epoch, kept only in memory, so it starts at 0 in each new process; 0 means
     * updateTimestamp() has not run yet.
     */
    private static int lastTimestamp = 0;
    /**
     * Each constant's value is the key text stored on disk; changing a value leaves data saved
     * under the old key unreachable.
     */
    public static final String TOKEN = "Token";
    public static final String LOGIN_TOKEN = "loginToken";
    public static final String USER_ID = "userid";
    public static final String IS_AUTH = "Isauth";
    public static final String IS_CHECK = "ischeck";
    public static final String SAY_HELLO = "say_hello";
    public static final String KUCOOL = "kucool";


    public static final String IS_PAY = "Ispay";
    /**
     * These two keys are built once, when the class loads, from the user id stored at that moment;
     * a user id saved later does not change them for the rest of the process.
     */
    public static final String IS_SECRET_PHOTO_SET = "isset_sephoto" + getString(USER_ID);
    public static final String IS_SECRET_VIDEO_SET = "isset_sevideo" + getString(USER_ID);
    public static final String SECRET_ID = "secretid";
    public static final String FREE_CHAT_MSG_ID = "freechat_msg_id";
    public static final String HIDE_TOP = "hidetop";
    public static final String WX_APP_ID = "wxappid";
    public static final String SECRET_PHOTO = "Secretphoto";
    public static final String SECRET_VIDEO = "Secretvideo";
    public static final String VO_STATUS = "Vostatus";
    public static final String VO_RATES = "Vorates";
    public static final String VI_STATUS = "Vistatus";
    public static final String VI_RATES = "Virates";
    public static final String TXT_STATUS = "Txtstatus";
    public static final String NEWS_BACKGROUND = "news_background";
    public static final String EXIT = "exit";
    public static final String UDID = "UDID";
    public static final String CHAT_STATUS = "chatstatus";
    public static final String UPDATE_FORCE = "update_force";
    public static final String UPDATE_MESSAGE = "update_message";
    public static final String UPDATE_URL = "update_url";
    public static final String UPDATE_VERSION = "update_version";
    public static final String UPDATE_MODE = "update_mode";
    public static final String CHAT_FORBID = "chatforbid";
    public static final String CHAT_TIPS = "chattips";
    public static final String MONEY_RATE = "moneyrate";
    public static final String BROKERAGE = "BROKERAGE";
    public static final String CHAT_RATE = "chatrate";
    public static final String FREE_CHAT = "freechat";
    /**
     * Must match the file name passed to getSharedPreferences() in getPrefs().
     */
    public static final String PREF_NAME = "ShanDuoPreferInfo";
    public static final String BUSINESS_ID_TEXT = "businessid_text";
    public static final String BUSINESS_ID_IMAGE = "businessid_image";
    public static final String SECRET_KEY = "secretkey";
    public static final String NEW_STATUS = "newstatus";
    public static final String FIRST_INSTALL = "first_install";
    public static final String LOGIN_PHONE = "login_phone";
    public static final String LOGIN_OPENID = "login_openid";
    public static final String LOGIN_OPENTYPE = "login_opentype";
    public static final String LOGIN_CUDTIME = "login_cudtime";
    public static final String HTTP_ID = "httpid";
    public static final String LOGIN_ID = "login_id";
    public static final String SEX = "sex";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String LOGIN_NICKNAME = "login_nickname";
    public static final String LOGIN_AVATAR = "login_aevter";
    public static final String MONEY = "money";
    public static final String INCOME = "incom";
    public static final String POINT = "point";
    public static final String ANCHOR = "anchor";
    public static final String BEAUTY = "beauty";
    public static final String PRIVATE_LOCATION = "private_location";
    public static final String GIFT_HIDE = "gifthide";
    public static final String HIDE_SHOW = "hideshow";
    public static final String DATE_ID = "dateid";
    public static final String IS_FULL = "isfull";
    public static final String IS_BIND = "isbind";
    public static final String ABILITY_ID = "abilityid";
    public static final String CHATUSER_MONEY = "chatuser_money";
    public static final String CHATUSER_SEX = "chatuser_sex";
    public static final String IS_VIP = "Isvip";
    public static final String VIP_BLUE = "vip_blue";
    public static final String VIP_VIOLET = "vip_violet";
    public static final String VIP_GOLD = "vip_gold";
    public static final String VIP_EXPIRED = "vipexpired";
    public static final String IM_CHAT = "imchat";
    public static final String AGE = "Age";
    public static final String HEIGHT = "Height";
    public static final String CITY = "city";
    public static final String LOCATION = "location";
    public static final String CHATUSER_AUDIO_STATUS = "chatuser_audio_status";
    public static final String CHATUSER_AUDIO_RATE = "chatuser_audio_rate";
    public static final String CHATUSER_VIDEO_STATUS = "chatuser_video_status";
    public static final String CHATUSER_VIDEO_RATE = "chatuser_video_rate";
    public static final String CHAT_CHANNEL_ID = "chat_channelid";
    public static final String LET_IT_BE = "letitbe";
    public static final String HOST = "host";
    /**
     * These ten Last_Modified keys are the ones clearLastModified() blanks.
     */
    public static final String LAST_MODIFIED_FOLLOW = "Last_Modified_Follow";
    public static final String LAST_MODIFIED_FANS = "Last_Modified_Fans";
    public static final String LAST_MODIFIED_FOOTPRINT = "Last_Modified_Footprint";
    public static final String LAST_MODIFIED_RECHARGE = "Last_Modified_Recharge";
    public static final String LAST_MODIFIED_VIP_B = "Last_Modified_Vip_b";
    public static final String LAST_MODIFIED_VIP_V = "Last_Modified_Vip_v";
    public static final String LAST_MODIFIED_VIP_G = "Last_Modified_Vip_g";
    public static final String LAST_MODIFIED_MAP_DATE = "Last_Modified_Map_date";
    public static final String LAST_MODIFIED_JOIN = "Last_Modified_join";
    public static final String LAST_MODIFIED_GIFT = "Last_Modified_gift";
    public static final String EXCHARGE_HISTORY = "excharge_history";
    public static final String KEY_CHAT_CHAT_HI = "key_chat_chat_hi";
    public static final String IS_HELLO = "isHello";
    public static final String MSG_COUNT = "msg_count";
    public static final String IS_DISTURB = "isdisturb";

    public PrefHelper() {
    }

    /**
     * Writes an empty string to each Last_Modified key instead of removing it, so the keys still
     * exist but getString() returns the same empty value as for a missing key; one commit() covers
     * all ten writes.
     */
    public static void clearLastModified() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("Last_Modified_Follow", "");
        editor.putString("Last_Modified_Fans", "");
        editor.putString("Last_Modified_Footprint", "");
        editor.putString("Last_Modified_Recharge", "");
        editor.putString("Last_Modified_Vip_b", "");
        editor.putString("Last_Modified_Vip_v", "");
        editor.putString("Last_Modified_Vip_g", "");
        editor.putString("Last_Modified_Map_date", "");
        editor.putString("Last_Modified_join", "");
        editor.putString("Last_Modified_gift", "");
        editor.commit();
    }

    public static SharedPreferences getPrefs() {
        // Asks the application context for the file by name on each call; Android returns the same
        // cached instance for the same name, so repeated calls do not reload the file.
        return MyApplication.appContext.getSharedPreferences("ShanDuoPreferInfo", Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String name, boolean value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(name, value);
        // commit() returns whether the write reached disk; its result is dropped here and in the
        // other savers.
        editor.commit();
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences pref = getPrefs();
        // Returns defaultValue when the key is missing; a value stored under this key as another
        // type makes the SharedPreferences getter throw ClassCastException.
        return pref != null?pref.getBoolean(name, defaultValue):defaultValue;
    }

    public static void saveString(String name, String value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String getString(String name) {
        // Missing keys read as an empty string.
        return getStringOrDefault(name, "");
    }

    public static String getStringOrDefault(String name, String defaultValue) {
        SharedPreferences pref = getPrefs();
        return pref != null?pref.getString(name, defaultValue):defaultValue;
    }

    public static int getInt(String name, int defaultValue) {
        SharedPreferences pref = getPrefs();
        // A missing key yields defaultValue.
        return pref != null?pref.getInt(name, defaultValue):0;
    }

    public static void saveInt(String name, int value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static long getLong(String name, long defaultValue) {
        SharedPreferences pref = getPrefs();
        return pref != null?pref.getLong(name, defaultValue):0L;
    }

    public static void saveLong(String name, long value) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    /**
     * Returns the same static lock on every call, so all callers coordinate on one object.
     */
    public static ReentrantLock getLock() {
        return lock;
    }

    // True if updateTimestamp() was called less than INTERVAL_SECONDS seconds ago.
    public static boolean isRecent() {
        // Whole seconds, truncated to int to match lastTimestamp. Example: updateTimestamp() at
        // 5000 and now 5009 gives 9 < 10, so true; at 5010 it gives 10, so false. Before any
        // update the timestamp is 0 and the first test already returns false.
        int now = (int)(System.currentTimeMillis() / 1000L);
        return getTimestamp() > 0 && now - getTimestamp() < INTERVAL_SECONDS;
    }

    public static void updateTimestamp() {
        // Stores the current time in whole seconds; calling again restarts the isRecent() window.
        lastTimestamp = (int)(System.currentTimeMillis() / 1000L);
    }

    public static int getTimestamp() {
        return lastTimestamp;
    }
}
