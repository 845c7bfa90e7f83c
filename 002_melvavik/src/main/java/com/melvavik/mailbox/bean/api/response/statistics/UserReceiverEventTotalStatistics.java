/*
 * Serializable response holder pairing a type string with an int count; Lombok generates
 * accessors, equals/hashCode, a builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserReceiverEventTotalStatistics implements Serializable{
	/**
	 * Fixed value keeps serialized forms readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = -5771505015486235339L;
	private String type;
	private int num;
}
