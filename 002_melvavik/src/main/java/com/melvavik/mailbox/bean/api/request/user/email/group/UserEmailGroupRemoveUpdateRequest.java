/*
 * Request carrying a string id and an int status, built through the Lombok builder or either
 * constructor.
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
public class UserEmailGroupRemoveUpdateRequest implements Serializable{

	private static final long serialVersionUID = 3592977762719124611L;
	private String id;
	/**
	 * Reads 0 when left unset by the builder or the no-argument constructor.
	 */
	private int status;

}
