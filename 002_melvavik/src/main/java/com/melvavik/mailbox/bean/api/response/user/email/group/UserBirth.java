/*
 * Serializable Lombok bean holding per-user email data: the address, name, gender and age as ints,
 * a title, two template strings, an oauthKey and a Date.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UserBirth implements Serializable {
	private static final long serialVersionUID = 2255982487739480566L;
	
	private String email;
	
	private String name;
	
	private int gender;
	
	private int age;
	
	private String title;
	
	private String rndtemplate;
	
	private String template;
	
	private String oauthKey;
	
	/**
	 * A java.util.Date holds only an instant with no zone, so nothing here enforces UTC.
	 */
	private Date timerUTC;
}
