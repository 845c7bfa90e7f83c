/*
 * Holds a user's id, chatId, protocolType, name and chatType for one communication protocol, with
 * Lombok-generated accessors and builder. An unset protocolType reads 0 because it is an int,
 * while an unset chatType stays null because it is an Integer.
 */
package com.melvavik.mailbox.bean.dao;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *    用户不同通讯协议的Id信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UserProtocolInfo implements Serializable {

    /**
     * Keeping this ID fixed lets earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = 3576718665135389050L;

    /**
     * uid
     */
    private String userId;

    /**
     * 聊天id
     */
    private String chatId;

    /**
     * 用户通讯协议类型
     */
    private int protocolType;

    /**
     * 用户昵称/名称等
     */
    private String name;

    /**
     * IM 聊天类型
     */
    private Integer chatType;

}
