/*
 * Serializable holder of an ID together with a new key string and a days count. Lombok generates
 * the accessors and a builder.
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
public class EmailOauthKeyChange implements Serializable {
	
	private static final long serialVersionUID = -6209995276929539309L;

	/**
	 * Email Oauth Id
	 */
	private String id;
	
	private String key;
	
	private int days;
}
