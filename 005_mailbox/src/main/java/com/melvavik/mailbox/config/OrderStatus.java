package com.melvavik.mailbox.config;

/**
 * Status of user_order. A new order is INIT (0), the column's default; only INIT orders may be
 * cancelled.
 */
public enum OrderStatus {
	INIT(0, "Waiting for payment"),
	SUCESS(1, "Success"),
	FAIL(2, "Fail"),
	CANCEL(3, "Cancelled");

	private int status;
	private String description;

	private OrderStatus(int status, String description) {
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
