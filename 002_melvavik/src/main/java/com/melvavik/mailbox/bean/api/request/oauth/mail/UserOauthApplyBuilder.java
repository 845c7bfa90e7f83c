package com.melvavik.mailbox.bean.api.request.oauth.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks for a user's own oauth key (oauth auth/buildOauthKey).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOauthApplyBuilder implements Serializable {

    private static final long serialVersionUID = 3074135055952610626L;

    /**
     * the user
     */
    private String userId;

}
