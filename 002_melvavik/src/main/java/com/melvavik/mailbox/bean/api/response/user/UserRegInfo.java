/*
 * Serializable response holder for a user's id, name, image and a boolean flag, with Lombok
 * accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserRegInfo implements Serializable{
	private static final long serialVersionUID = -1675365788598840661L;
	private String userId;
	private String userName;
	private String userImage;
	/**
	 * Lombok drops the is prefix for this boolean, generating isInitial() and setInitial(boolean)
	 * rather than isIsInitial().
	 */
	private boolean isInitial;
}
