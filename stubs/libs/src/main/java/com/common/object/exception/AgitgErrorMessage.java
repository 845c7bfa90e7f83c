// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.exception;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of error messages by locale (e.g. en_US) and code, filled by ErrorInstance.
 */
public class AgitgErrorMessage {

	private final Map<String, Map<Integer, ErrorCode>> messages = new ConcurrentHashMap<>();

	private AgitgErrorMessage() {
	}

	private static class LazyHolder {
		private static final AgitgErrorMessage INSTANCE = new AgitgErrorMessage();
	}

	public static AgitgErrorMessage getInstance() {
		return LazyHolder.INSTANCE;
	}

	/** Replaces the codes of one locale. */
	public void put(String locale, Map<Integer, ErrorCode> codes) {
		messages.put(locale, codes);
	}

}
