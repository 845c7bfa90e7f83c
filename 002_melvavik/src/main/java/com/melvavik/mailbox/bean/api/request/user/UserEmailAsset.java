/*
 * Serializable value object carrying one user's email record; Lombok generates accessors, equals,
 * hashCode, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class UserEmailAsset implements Serializable {	

	private static final long serialVersionUID = 5837734738842855841L;

	private String userId;
	
	private String field;
	
	private long number;

	private String type;
	
	private String emailMarketingId;
	
	/**
	 * Lombok drops the "is" prefix for boolean fields, so the accessors are isSuccess() and
	 * setSuccess(), not getIsSuccess().
	 */
	private boolean isSuccess;

	
}
