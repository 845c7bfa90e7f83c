/*
 * Stores a user id with a setting both as a String and as the encryptSetting byte array, in one
 * Serializable Lombok bean.
 */
package com.melvavik.mailbox.bean.dao;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户设置.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserSettingPlain implements Serializable {
    /**
     * Lombok's equals compares encryptSetting by its content.
     */
    private static final long serialVersionUID = 3588806090316717457L;

    /** 用户id */
    private String id;
    /** 设置 */
    private String setting;
    /** 加密设置 */
    private byte[] encryptSetting;
}
