/*
 * Serializable response holder of four int counters, made through the Lombok builder or either
 * constructor, with generated accessors and equality.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserSentStatisticsByUser implements Serializable{
	private static final long serialVersionUID = 3731715448933194577L;
	/**
	 * Ints default to zero, so any counter the builder leaves unset reads as 0.
	 */
	private int total;
	private int success;
	private int fail;
	private int settings;
}
