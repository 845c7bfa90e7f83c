/*
 * Serializable holder of five integer settings, with Lombok accessors, equality, builder and
 * constructors.
 */
package com.melvavik.mailbox.bean.dao.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class UserLevel implements Serializable {
	private static final long serialVersionUID = -3013526568701065170L;
	
	/**
	 * All fields are int, so the all-args constructor accepts any reordering of arguments without
	 * a compile error.
	 */
	private int number;
	private int config;
	private int group;
	private int level;
	private int maxMailThread;
	
}
