/*
 * Names the DataCenter keys; Param's key "param" holds the cached parameter map.
 */
package com.melvavik.oauth.listener;

public enum SystemKey {
  AMQConfig("AMQConfig"), Param("param");

  private String key;

  SystemKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return this.key;
  }

}
