/*
 * Message channels, each with a numeric code from 1 to 3 returned by getType.
 */
package com.melvavik.mailbox.config;

public enum ProtocolTypeEnum {
	EMAIL(1), TELEGRAM(2), LINE(3);
	private int type;
	private ProtocolTypeEnum(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
}
