// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.exception;

/**
 * Built-in result codes. SUCCESS is 0; every other constant has its own non-zero code.
 */
public enum AgitgCode {
	SUCCESS(0, "Success"),
	GENERAL_ERROR(1, "General error"),
	ILLEGAL_ARGUMENT(2, "Illegal argument"),
	SQL_ERROR(3, "Database error"),
	DATA_DUPLICATE(4, "Data is duplicated"),
	USER_ILLEGAL(5, "User is illegal"),
	USER_DUPLICIATED(6, "User is duplicated"),
	USER_PRIVIAGE_FAIL(7, "User has no privilege"),
	USER_UNAVALABLE_NUMBER(8, "User has no available number"),
	OAUTH_PRIVIAGE_FAIL(9, "Authorization failed"),
	DUPLICATE_AUTHKEY(10, "Authorization key is duplicated"),
	DUPLICATE_AUTHADDRESS(11, "Authorization address is duplicated"),
	ASSETS_INSUFFICIENT(12, "Assets are insufficient"),
	MAX_SEND_NUMBER_INFFICIENT(13, "Maximum send number is insufficient"),
	OVER_CONFIG_LIMIT(14, "Number of configurations is over the limit"),
	PROTOCOL_NOT_DEFINED(15, "Protocol is not defined"),
	SMTP_UNSETTING(16, "SMTP is not set"),
	ILLEGAL_MAIL_MARKETING_ID(17, "Email marketing id is illegal"),
	SENDING_MAIL_MARKETING_ID(18, "Email marketing is sending"),
	HANDING_RECEIVER_MAIL_MARKETING_ID(19, "Email marketing is handling receivers"),
	EMAIL_MARKTING_FINISHED_SEND(20, "Email marketing has finished sending"),
	EMAIL_MARKTING_SCHEDULING(21, "Email marketing is scheduled"),
	EMAIL_MARKTING_SCHEDULING_FAIL(22, "Email marketing schedule failed"),
	OVER_NUM_MARKETING_ATTACHMENT(23, "Number of attachments is over the limit"),
	OVER_FILE_SIZE_MARKETING_ATTACHMENT(24, "Size of attachments is over the limit");

	private ErrorCode status;

	private AgitgCode(int code, String message) {
		this.status = ErrorCode.builder().name(name()).code(code).message(message).build();
	}

	public ErrorCode getStatus() {
		return status;
	}

}
