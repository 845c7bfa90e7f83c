/*
 * Serializable request holding a user, an email info id and paging values; Lombok supplies
 * accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.activity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class UserEmailAcivityRequest implements Serializable {

	private static final long serialVersionUID = -6101139457982497319L;
	
	private String userId;
	
	private String emailInfoId;
	
	/**
	 * These are primitive ints, so page and limit are 0 when the builder or the no-args
	 * constructor leaves them unset.
	 */
	private int page;
	
	private int limit;

}
