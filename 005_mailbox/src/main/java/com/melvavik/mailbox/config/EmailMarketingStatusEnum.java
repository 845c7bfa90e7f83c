/*
 * Lifecycle states of an email-marketing job, each with a numeric code and a Traditional Chinese
 * description.
 */
package com.melvavik.mailbox.config;

public enum EmailMarketingStatusEnum {
	INIT(0, "初始化"),
	FINISH_SEND(1, "已完成郵件寄出"),
	SENDING(2, "郵件寄送中"),
	RECEIVING(3, "接收人上傳處理中"),
	ABNORMAL(4, "異常"),
	RECEIVED(5, "收件人上傳處理完成"),
	SCHEDULE(6, "進入排程中"),
	REVOKE_SCHEDULE(7, "已取消排程"),
	DATA_PREPARING(8, "郵件初始化準備中");
	
	/**
	 * Set explicitly by the constructor. Codes 0 to 8 happen to match declaration order, but
	 * reordering the constants would not change them.
	 */
	private int status;
	private String description;
	
	private EmailMarketingStatusEnum(int status, String description) {
		this.status = status;
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

}
