package com.melvavik.mailbox.config;

/**
 * Type of user_order. Purchase is the type 1 that order creation writes.
 */
public enum OrderType {
	Purchase(1);

	private int type;

	private OrderType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
