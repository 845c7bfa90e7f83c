package com.melvavik.mailbox.config;

/**
 * Stored in marketing_receiver.type for receivers taken from e-mail groups; the same code as
 * EmailMarketingReceiverStatus.INIT, so group receivers show in the type 1 lists.
 */
public enum EmailMarketingReceiverType {
	NORMAL(1);

	private int type;

	private EmailMarketingReceiverType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
