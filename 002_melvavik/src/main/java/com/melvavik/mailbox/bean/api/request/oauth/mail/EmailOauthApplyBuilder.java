/*
 * Carries a user ID and an email group ID as a serializable value, with Lombok-generated
 * accessors, equals/hashCode and builder.
 */
package com.melvavik.mailbox.bean.api.request.oauth.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Keeps the no-args constructor for frameworks that instantiate the bean empty.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class EmailOauthApplyBuilder implements Serializable {

    private static final long serialVersionUID = 517344938496437894L;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 邮件职能组ID
     */
    private String emailGroupId;
}
