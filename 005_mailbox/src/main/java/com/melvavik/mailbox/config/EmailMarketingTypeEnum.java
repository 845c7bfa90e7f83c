package com.melvavik.mailbox.config;

/**
 * How a campaign was created. Campaign lists read back only NORMAL (type 1).
 */
public enum EmailMarketingTypeEnum {
	NORMAL(1), API(2);

	private int type;

	private EmailMarketingTypeEnum(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
