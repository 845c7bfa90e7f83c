/*
 * Gives chat types and member statuses (group, private, member, left, kicked) their lowercase
 * string keys.
 */
package com.melvavik.mailbox.bean.config;

public enum TelegramKey {
    GROUP("group"),
    PRIVATE("private"),
    MEMBER("member"),
    LEFT("left"),
    KICKED("kicked");

    private String key;

    TelegramKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
