/*
 * Carries a key string and its expiry time as a serializable Lombok bean with builder, accessors
 * and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.oauth;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor 
@AllArgsConstructor
public class UserOauthKey implements Serializable {

	private static final long serialVersionUID = 6740504621792717817L;

	private String key;
	private Date expiredTime;

}
