/*
 * Keeps one friend-list contact as ten text values fixed at construction; of them, only userId can
 * be read back.
 */
package com.solrevo.chat.db.Entity;

/** A contact of the chat's friend list (added when a friend request is accepted). */
public class Friend {
    private String userId;
    private String nickname;
    private String icon;
    private String remark;
    private String sex;
    private String age;
    private String city;
    private String status;
    private String nameIndex;
    private String time;

    /**
     * All ten parameters are String, so swapping two, such as sex and age, still compiles; pass
     * them in exactly this order.
     */
    public Friend(String userId, String nickname, String icon, String remark, String sex, String age,
                  String city, String status, String nameIndex, String time) {
        this.userId = userId;
        this.nickname = nickname;
        this.icon = icon;
        this.remark = remark;
        this.sex = sex;
        this.age = age;
        this.city = city;
        this.status = status;
        this.nameIndex = nameIndex;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }
}
