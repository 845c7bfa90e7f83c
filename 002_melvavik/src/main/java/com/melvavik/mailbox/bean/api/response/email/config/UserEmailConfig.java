/*
 * Carries a user's outgoing mail settings: sender address and name, login name, server host and
 * port, and the authentication and STARTTLS flags.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok names the boolean accessors isAuth()/setAuth() and isStartTls()/setStartTls(), so Jackson
 * maps them to "auth" and "startTls"; port and both flags are primitives and are always written.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserEmailConfig implements Serializable {

    private static final long serialVersionUID = 1437957359687307671L;

    /**
     * 发件人邮箱地址
     */
    private String sender;

    /**
     * 发件人名称
     */
    private String senderName;

    /**
     * 登录用户名
     */
    private String username;

    /**
     * 发件服务器
     */
    private String host;

    /**
     * 端口
     */
    private int port;

    /**
     * 是否需要身份验证
     */
    private boolean isAuth;

    /**
     * 是否启用の TLS加密
     */
    private boolean isStartTls;
}
