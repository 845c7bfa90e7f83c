/*
 * User dashboard fields mapped to string keys. LAST_SEND_NUM's key is camel case, while FILESIZE's
 * matches its name.
 */
package com.melvavik.mailbox.config;

public enum UserDashboardEnum {
	LAST_SEND_NUM("lastSendNum"),
	FILESIZE("FILESIZE");
	
	private String param;

	private UserDashboardEnum(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
	
	
}
