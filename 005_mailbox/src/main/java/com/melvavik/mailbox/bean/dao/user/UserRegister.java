package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What registering a user stores in table email.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserRegister implements Serializable {
	private static final long serialVersionUID = -2236184960357141029L;

	/**
	 * the user's e-mail address
	 */
	private String email;

}
