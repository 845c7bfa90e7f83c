/*
 * Names a single system setting key, AMQConfig, whose constant name and string are identical.
 */
package com.melvavik.mailbox.bean.config;

public enum SystemKey {
    AMQConfig("AMQConfig");

    private String key;

    SystemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
