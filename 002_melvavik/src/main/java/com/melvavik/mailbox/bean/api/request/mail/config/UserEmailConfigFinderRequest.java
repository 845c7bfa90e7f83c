package com.melvavik.mailbox.bean.api.request.mail.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Looks up one of the user's protocol settings (mailbox protocol/findConfig).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailConfigFinderRequest implements Serializable {

    private static final long serialVersionUID = 5460613356404416074L;

    /**
     * owner of the setting
     */
    private String userId;

    /**
     * id of the protocol setting
     */
    private String id;

}
