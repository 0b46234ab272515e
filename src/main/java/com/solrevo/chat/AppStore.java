package com.solrevo.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.db.Entity.Friend;
import com.solrevo.chat.db.Entity.SearchHistory;
import com.solrevo.chat.db.Entity.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's local store: the data the screens keep between runs, as JSON in its own preferences.
 */
public class AppStore {
    private static AppStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("AppStore", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppStore(context);
        }
    }

    public static synchronized AppStore getInstance() {
        if (instance == null) {
            init(MyApplication.appContext);
        }
        return instance;
    }

    /** Drops everything the store keeps (a new login). */
    public void clear() {
        prefs.edit().clear().apply();
    }

    // ---- login, registration, profile completion ----

    /** The user's info from the server, by user id. */
    public void saveUserInfo(UserInfoResponse.UserinfoBean info) {
        prefs.edit().putString("user_" + info.getUserid(), gson.toJson(info)).apply();
    }

    /**
     * The server's blocked words, which chat messages must not contain. They are kept apart from
     * the rest: login saves them just before clear() runs for the new login.
     */
    public void saveKeywords(List<String> keywords) {
        keywordPrefs().edit().putString("keywords", gson.toJson(keywords)).apply();
    }

    public List<String> getBlockedWords() {
        return gson.fromJson(keywordPrefs().getString("keywords", "[]"), new TypeToken<List<String>>() {
        }.getType());
    }

    private SharedPreferences keywordPrefs() {
        return MyApplication.appContext.getSharedPreferences("AppStore.keywords", Context.MODE_PRIVATE);
    }

    // ---- posts and gifts ----

    /** A user's info as saveUserInfo keeps it, or null. */
    public User getUser(String userId) {
        return gson.fromJson(prefs.getString("user_" + userId, null), User.class);
    }

    /** Marks a key: "Dynamic"+id for a post paid for and opened. */
    public void put(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    public boolean has(String key) {
        return prefs.getBoolean(key, false);
    }


    // ---- search ----

    /** The free-text search terms, newest first. */
    public List<SearchHistory> getSearchHistory() {
        List<SearchHistory> list = new ArrayList<>();
        for (String text : searchTerms()) {
            list.add(new SearchHistory(text));
        }
        return list;
    }

    /** Keeps a term at the top of the history, once. */
    public void saveSearchHistory(String text) {
        List<String> terms = searchTerms();
        terms.remove(text);
        terms.add(0, text);
        prefs.edit().putString("search_history", gson.toJson(terms)).apply();
    }

    public void deleteSearchHistory(String text) {
        List<String> terms = searchTerms();
        terms.remove(text);
        prefs.edit().putString("search_history", gson.toJson(terms)).apply();
    }

    private List<String> searchTerms() {
        String json = prefs.getString("search_history", "[]");
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, String[].class)));
    }

    // ---- chat ----

    public boolean isFriend(String userId) {
        for (Friend friend : friends()) {
            if (friend.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public void addFriend(Friend friend) {
        List<Friend> list = friends();
        list.add(friend);
        prefs.edit().putString("friends", gson.toJson(list)).apply();
    }

    private List<Friend> friends() {
        return new ArrayList<>(Arrays.asList(gson.fromJson(prefs.getString("friends", "[]"), Friend[].class)));
    }

    /** The IM cloud refused the stored IM token: drop it, so that no reconnect retries it. */
    public void onTokenIncorrect() {
        PrefHelper.getPrefs().edit().remove(PrefHelper.LOGIN_TOKEN).commit();
    }

}
