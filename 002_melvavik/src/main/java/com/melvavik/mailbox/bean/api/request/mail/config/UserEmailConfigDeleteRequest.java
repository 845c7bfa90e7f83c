package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Deletes one protocol setting (mailbox protocol/deleteConfig).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailConfigDeleteRequest implements Serializable {

    private static final long serialVersionUID = 2191817890890662350L;

    /**
     * id of the user's protocol setting
     */
    private String id;

}
