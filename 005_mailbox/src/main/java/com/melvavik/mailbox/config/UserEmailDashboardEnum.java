/*
 * Single-constant enum giving the email dashboard key SEND through getParam.
 */
package com.melvavik.mailbox.config;

public enum UserEmailDashboardEnum {
	SEND("SEND");
	
	private String param;

	private UserEmailDashboardEnum(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
	
}
