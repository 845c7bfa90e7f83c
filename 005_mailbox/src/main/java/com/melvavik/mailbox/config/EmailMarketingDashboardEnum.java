/*
 * Email-marketing dashboard metrics, each with the fixed string returned by getParam. START and
 * END map to keys that differ from their constant names.
 */
package com.melvavik.mailbox.config;

public enum EmailMarketingDashboardEnum {
	START("MAIL_START_TIME"),
	END("MAIL_END_TIME"),
	FAIL("FAIL"),
	RECEIVERS("RECEIVERS"),
	TRANSACTION("TRANSACTION"),
	CLICK("CLICK"),
	OPEN("OPEN");
	
	private String param;

	private EmailMarketingDashboardEnum(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
	
}
