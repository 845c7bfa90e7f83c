/*
 * Field names for email counters (handling, sent, fail), used in Redis keys and to match dashboard
 * entries.
 */
package com.melvavik.mailbox.config;

public enum  RedisFieldKey {
    EMAIL_HANDLING("handling"),
    EMAIL_SENT("sent"),
    EMAIL_FAIL("fail")
    ;
    private String key;

     RedisFieldKey(String key) {
        this.key = key;
    }
    public String getKey() {
        return key;
    }
}
