/*
 * Serializable pair of byte arrays, with Lombok accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class UserOauthSecretKey implements Serializable {
	private static final long serialVersionUID = -3790853021513793299L;
	
	/**
	 * Content-based equality through Lombok applies to both arrays.
	 */
	private byte[] publicKey;
	private byte[] secretKey;

}
