/*
 * Holds one click record for a marketing email recipient: who clicked, the clicked area's title
 * and link, client device, browser and OS details, IP, and creation time as text. Lombok generates
 * accessors, equals/hashCode, both constructors and a builder, and gender defaults to 0 when left
 * unset.
 */
package com.melvavik.mailbox.bean.api.response.email.open;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 点击明细实体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MarketingReceiverClick implements Serializable {

	/**
	 * Fixed serial version keeps serialized records readable while the field set stays unchanged.
	 */
	private static final long serialVersionUID = 5592708801757319571L;

	/**
	 * 邮箱地址
	 */
	private String email;
	/**
	 * 姓名
	 */
	private String name;
	
	/**
	 * 点击区域
	 */
	private String title;
	
	/**
	 * 连接地址
	 */
	private String link;
	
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
