/*
 * Request holding a user id with status and type codes plus page and limit values, serializable,
 * with Lombok-generated accessors and builder.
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
public class UserEmailUnSubscrberRequest implements Serializable {

	private static final long serialVersionUID = -3070278183277636372L;

	private String userId;
	private int status;
	private int type;
	/**
	 * Page and limit are primitive ints, so an omitted value arrives as 0, never null.
	 */
	private int page;
	private int limit;

}
