/*
 * Groups click records with a total count, for example for a response. Total is set independently
 * of the list, so nothing here keeps it equal to the list size.
 */
package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 所有点击邮件详情信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MarketingReceiverClickInfo implements Serializable{

	private static final long serialVersionUID = 3911175012591458040L;

	/**
	 * 点击明细集合
	 */
	private List<MarketingReceiverClick> list;
	
	/**
	 * 总数
	 */
	private int total;
}
