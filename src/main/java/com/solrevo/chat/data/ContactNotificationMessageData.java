package com.solrevo.chat.data;

/** The JSON extra of a contact notice (ContactNotificationMessage.getExtra()). */
public class ContactNotificationMessageData {
    private String sourceUserNickname;

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }

    public void setSourceUserNickname(String sourceUserNickname) {
        this.sourceUserNickname = sourceUserNickname;
    }
}
