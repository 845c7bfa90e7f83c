package com.melvavik.schedule.config;

/**
 * Status of email_marekting_schedule, shared by mailbox and black-schedule. WAIT (3) is what the
 * waiting-schedule list reads.
 */
public enum ScheduleStatusEnum {
	FINISH(1, "Schedule finished"),
	HANDLING(2, "Schedule is running"),
	WAIT(3, "Waiting for schedule"),
	ERROR(4, "Schedule failed"),
	REVOKE(5, "Schedule revoked");

	private int status;
	private String message;

	private ScheduleStatusEnum(int status, String message) {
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
