/*
 * Telegram chat kinds with integer codes: private chats are 1 and group chats are 2.
 */
package com.melvavik.mailbox.config;

public enum TelegramChatTypeKey  {
    GROUP(2),
    PRIVATE(1)
   ;
    private int type;

    TelegramChatTypeKey(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


}
