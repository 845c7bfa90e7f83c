/*
 * Lombok data object holding one user's email configuration, with its settings as encrypted bytes
 * and a TelegramChatInfo attached.
 */
package com.melvavik.mailbox.bean.api.response.email.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailConfig implements Serializable {

    private static final long serialVersionUID = -6752648790028036099L;

    private String userId;
    private String protocolGroupId;
    private String id;
    private String name;

    private int maxTransaction;

    /**
     * Lombok's equals and hashCode compare this array by content, while the getter returns the
     * same array reference.
     */
    private byte[] encryptSetting;

    private int type;
    private TelegramChatInfo chatInfo;

}
