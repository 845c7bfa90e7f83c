/*
 * Loads error codes from the database into the shared AgitgErrorMessage singleton, one map per
 * locale, so that messages can be looked up later by locale and numeric code.
 */
package com.melvavik.mailbox.dao.manager;

import com.common.object.exception.AgitgErrorMessage;
import com.common.object.exception.ErrorCode;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ErrorInstance {

	@Autowired
	private ErrorManager errorManager;

	/**
	 * Queries once for each locale the JVM reports, keyed by locale.toString() such as "en_US",
	 * and skips locales with no rows; a repeated code overwrites the earlier entry in the map.
	 */
	public void initial() throws SQLException, Exception {
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			List<ErrorCode> codes = errorManager.listAllParamByLocale(locale.toString());
			if (!codes.isEmpty()) {
				Gson gson = new Gson();
				Map<Integer, ErrorCode> codeMap = new HashMap<Integer, ErrorCode>();
				for (ErrorCode code : codes) {
					codeMap.put(code.getCode(), code);
				}
				AgitgErrorMessage.getInstance().put(locale.toString(),codeMap);
			}
		}
	}
}
