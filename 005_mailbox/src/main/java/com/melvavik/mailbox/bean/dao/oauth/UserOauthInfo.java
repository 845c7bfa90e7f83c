/*
 * Serializable pair linking a user ID to an OAuth ID. Lombok generates both constructors,
 * accessors, equals/hashCode and a builder.
 */
package com.melvavik.mailbox.bean.dao.oauth;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class UserOauthInfo implements Serializable {

	private static final long serialVersionUID = 2106821468536150472L;

	private String userId;
	
	private String oauthId;
}
