/*
 * Serializable data holder for an order looked up by id. Lombok generates the no-argument and
 * all-field constructors, a builder, accessors and toString, and bases equals and hashCode on all
 * five instance fields.
 */
package com.melvavik.mailbox.bean.dao.user.order;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
@Getter
@Setter
public class UserOrderByOrderId implements Serializable {
	private static final long serialVersionUID = -3755355318230219098L;
	private String id;
	private int type;
	private int status;
	private double price;
	private BigDecimal number;
}
