/*
 * One-constant enum that maps IMAGE_Server to the parameter key string image_server.
 */
package com.melvavik.mailbox.config;

public enum ParamKey {
	IMAGE_Server("image_server")
	;
	private String key;

	ParamKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}

}
