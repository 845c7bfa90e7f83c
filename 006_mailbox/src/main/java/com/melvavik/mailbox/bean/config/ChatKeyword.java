/*
 * Gives chat kinds and platforms integer type codes; PRIVATE and TELEGRAM share 1 and GROUP and
 * LINE share 2.
 */
package com.melvavik.mailbox.bean.config;

public enum  ChatKeyword {

    PRIVATE(1),
    GROUP(2),
    TELEGRAM(1),
    LINE(2);

    private int type;

    ChatKeyword(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
