/*
 * Serializable holder of a public and private key as raw bytes plus an int key type. Lombok
 * supplies accessors, equals/hashCode and a builder.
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
public class EmailOauthSecretKeyBuilder implements Serializable {

	private static final long serialVersionUID = -7084284754435793771L;
	
	/**
	 * public key
	 */
	private byte[] publicKey;
	
	/**
	 * private key
	 */
	private byte[] privateKey;
	
	/**
	 * key type
	 */
	private int type;
}
