/*
 * Describes one order as a serializable Lombok bean holding ids, names, price, quantity, type and
 * status codes, memo, creation time and card number.
 */
package com.melvavik.mailbox.bean.api.response.user.order;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor 
@AllArgsConstructor
public class UserOwnOrder implements Serializable {
	private static final long serialVersionUID = -5494093094691847088L;

	private String id;
	private String orderNo;

	private String lastname;
	private String firstname;

	/**
	 * Held as a double, unlike number, which uses BigDecimal.
	 */
	private double price;
	private BigDecimal number;// 配送邮箱数量
	private int type;// 1邮箱  2目录
	private int status;// 状态
	private String memo;// 备注
	private String createdTime;// 订单创建时间
	private String card5No;// 配送的邮箱卡号
}
