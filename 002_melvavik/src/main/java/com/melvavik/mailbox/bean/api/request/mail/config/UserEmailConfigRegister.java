package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An SMTP setting as the user sends it. Its JSON is stored (encrypted) as the setting and read back
 * both as this class and as the response UserEmailConfig, so the fields they share keep the same
 * names: sender, senderName, username, host, port, isAuth, isStartTls.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailConfigRegister implements Serializable {

    private static final long serialVersionUID = -6069233017917306468L;

    /**
     * id of the stored setting (updates only)
     */
    private String id;

    /**
     * sender address
     */
    private String sender;

    /**
     * sender name
     */
    private String senderName;

    /**
     * login name, an e-mail address
     */
    private String username;

    /**
     * login password
     */
    private String password;

    /**
     * SMTP host
     */
    private String host;

    /**
     * SMTP port
     */
    private int port;

    /**
     * whether the server needs a login; a Boolean, so the JSON key is isAuth
     */
    private Boolean isAuth;

    /**
     * whether to start TLS; a Boolean, so the JSON key is isStartTls
     */
    private Boolean isStartTls;

    /**
     * most mails sent at once through this setting
     */
    private Integer maxTransaction;

}
