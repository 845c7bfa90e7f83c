/*
 * Message channels, each with a fixed integer code: Email is 1, Telegram is 2, Line is 3.
 */
package com.melvavik.mailbox.config;

public enum ProtocolType {
    Email(1),
    Telegram(2),
    Line(3),
    ;
    private int type;

    ProtocolType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
