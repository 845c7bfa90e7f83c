/*
 * Carries a list of UserTemplate entries plus a count, with Lombok-generated accessors, builder
 * and constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor 
@AllArgsConstructor
public class UserTemplateInfo implements Serializable {

	private static final long serialVersionUID = 5173853564750942939L;

	private List<UserTemplate> list;
	/**
	 * Set independently and never derived from the list's size; stays 0 unless assigned.
	 */
	private int total;
 
}
