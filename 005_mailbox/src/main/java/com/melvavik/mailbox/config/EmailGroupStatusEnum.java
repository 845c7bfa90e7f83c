package com.melvavik.mailbox.config;

/**
 * Status of an upload group (user_upload_group_email.status). Only FINISH (1) groups feed
 * campaign receivers and subscriptions.
 */
public enum EmailGroupStatusEnum {
	FINISH(1, "Receivers are ready"),
	HANDLING(2, "Receivers are being uploaded"),
	ERROR(3, "Receiver upload failed");

	private int status;
	private String message;

	private EmailGroupStatusEnum(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
