package com.melvavik.mailbox.config;

/**
 * Stored in marketing_receiver.type; the receiver lists read back rows with type 1.
 */
public enum EmailMarketingReceiverStatus {
	INIT(1);

	private int status;

	private EmailMarketingReceiverStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

}
