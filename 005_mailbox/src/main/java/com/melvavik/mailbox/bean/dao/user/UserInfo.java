/*
 * Serializable user record built with Lombok, holding identity, numeric type, status and gender
 * codes, a picture string and two byte-array keys.
 */
package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 6981793795766325565L;
	
	private String emailId;
	private int type;
	private int status;
	private String picture;
	/**
	 * Lombok's equals and hashCode compare these arrays by content rather than by reference.
	 */
	private byte[] publicKey;
	private byte[] secretKey;
	private String name;
	private int gender;
	

}
