/*
 * Receiver list types, each with a short code and a folder name.
 */
package com.melvavik.mailbox.config;

public enum UserReceiverTypeEnum {
	USER_DEFINE("UE", ""),
	MSE("MSE", "My Subscribe E-Mail");

	private String param;
	/**
	 * USER_DEFINE has an empty folder name, while MSE has a named one.
	 */
	private String folder;
	private UserReceiverTypeEnum(String param, String folder) {
		this.param = param;
		this.folder = folder;
	}
	public String getParam() {
		return param;
	}
	public String getFolder() {
		return folder;
	}
	
}
