/*
 * Pairs a list of UserOwnOrder entries with an int total in a serializable Lombok bean offering
 * builder, accessors and both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.order;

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
public class UserOrderInfo implements Serializable {

	private static final long serialVersionUID = -2645005782460727014L;

	private List<UserOwnOrder> list;
	private int total;
	
}
