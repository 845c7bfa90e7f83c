package com.melvavik.mailbox.bean.api.request.mail.config;

import com.melvavik.mailbox.bean.api.response.email.config.LineConfig;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New protocol settings of a user (mailbox protocol/create); each one that is given is stored.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProtocolConfigRegister implements Serializable {

    private static final long serialVersionUID = 8561120440297105663L;

    /**
     * the user
     */
    private String userId;

    /**
     * SMTP setting
     */
    private UserEmailConfigRegister email;

    /**
     * Telegram setting
     */
    private TelegramRegister telegram;

    /**
     * LINE setting
     */
    private LineConfig line;

}
