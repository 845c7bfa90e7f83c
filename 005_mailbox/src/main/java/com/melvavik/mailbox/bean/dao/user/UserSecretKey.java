/*
 * Serializable holder of two byte-array keys plus a string code, built with Lombok.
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
public class UserSecretKey implements Serializable {
	/**
	 * Fixed value keeps older serialized forms readable while fields stay compatible.
	 */
	private static final long serialVersionUID = 4288302961309477920L;

	private byte[] publicKey;
	private byte[] secretKey;
	private String secretCode;

}
