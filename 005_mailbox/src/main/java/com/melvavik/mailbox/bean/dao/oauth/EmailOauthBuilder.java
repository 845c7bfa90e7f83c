/*
 * Serializable holder pairing a key string with int days, type and status values. Lombok generates
 * the constructors, accessors and a builder.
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
public class EmailOauthBuilder implements Serializable {

	private static final long serialVersionUID = -7146356485151658568L;
	
	private String key;
	
	/**
	 * Like type and status, this is 0 when not set through the builder.
	 */
	private int days;
	
	private int type;
	
	private int status;
}
