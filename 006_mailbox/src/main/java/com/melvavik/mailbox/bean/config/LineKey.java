/*
 * Pairs chat, membership and message kinds, such as group, join, text and sticker, with lowercase
 * string keys read through getKey.
 */
package com.melvavik.mailbox.bean.config;

public enum LineKey {

    GROUP("group"),
    PRIVATE("private"),
    MEMBER("member"),
    LEAVE("leave"),
    FILE("file"),
    STICKER("sticker"),
    IMAGE("image"),
    JOIN("join"),
    TEXT("text");

    private String key;

    LineKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
