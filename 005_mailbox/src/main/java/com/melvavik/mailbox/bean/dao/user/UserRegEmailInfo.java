package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An email_info row of a user, read by id and name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserRegEmailInfo implements Serializable {
	private static final long serialVersionUID = 5083137724069217834L;

	/**
	 * email_info id
	 */
	private String id;
	/**
	 * receiver's name; blank when none was stored
	 */
	private String name;

}
