// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.util;

/**
 * Names of the HTTP request headers the services read.
 */
public enum HttpHeader {
	X_FORWARDED_FOR("X-Forwarded-For"), USER_AGENT("User-Agent");

	private String key;

	private HttpHeader(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
