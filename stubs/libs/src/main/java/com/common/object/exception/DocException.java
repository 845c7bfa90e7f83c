// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.exception;

/**
 * A failure carrying the result code that the service answers with.
 */
public class DocException extends Exception {

	private static final long serialVersionUID = -2290764503377226412L;

	/** code answered for this failure */
	private final ErrorCode errorCode;

	public DocException(ErrorCode errorCode) {
		super(errorCode.getMessage());
		this.errorCode = errorCode;
	}

	public DocException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/** The message is the cause's, or the code's when the cause has none. */
	public DocException(ErrorCode errorCode, Throwable cause) {
		super(cause.getMessage() != null ? cause.getMessage() : errorCode.getMessage(), cause);
		this.errorCode = errorCode;
	}

	/** A code answered by another service. */
	public DocException(int code, String message) {
		super(message);
		this.errorCode = ErrorCode.builder().code(code).message(message).build();
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

}
