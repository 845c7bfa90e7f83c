/*
 * Links a user, a group and an OAuth entry by their string IDs. Unlike its sibling responses, it
 * carries no NON_NULL annotation of its own.
 */
package com.melvavik.mailbox.bean.api.response.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户的 Oauth 与组订阅关系
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserSubscribeOauthInfo implements Serializable {

    private static final long serialVersionUID = 8025097963667584230L;

    private String userId;

    private String groupId;

    private String oauthId;

}
