/*
 * Holds one open record for a marketing email recipient, with the same identity, device, browser,
 * OS, IP and time fields as a click record but no title or link. Lombok generates accessors,
 * constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 开信明细实体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MarketingReceiverOpen implements Serializable {

	/**
	 * Fixed serial version keeps serialized records compatible while fields stay unchanged.
	 */
	private static final long serialVersionUID = -7271997222989178839L;
	/**
	 * 邮箱地址
	 */
	private String email;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 性别
	 */
	private int gender;
	
	/**
	 * 设备
	 */
	private String device;
	
	/**
	 * 浏览器
	 */
	private String browser;
	
	/**
	 * 操作系统
	 */
	private String os;
	
	
	/**
	 * 操作系统版本
	 */
	private String osVer;
	
	
	/**
	 * 浏览器版本
	 */
	private String browserVer;
	
	/**
	 * 客户端IP
	 */
	private String clientIp;
	
	/**
	 * 创建时间
	 */
	private String createdTime;
	
}
