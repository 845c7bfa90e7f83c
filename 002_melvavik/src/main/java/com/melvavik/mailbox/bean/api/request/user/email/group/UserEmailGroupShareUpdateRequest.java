/*
 * Request pairing a user id and an id with an int status; Lombok supplies accessors, builder and
 * constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupShareUpdateRequest implements Serializable{

	private static final long serialVersionUID = 164720295272119208L;
	private String userId;
	private String id;
	/**
	 * Reads 0 if never set.
	 */
	private int status;

}
