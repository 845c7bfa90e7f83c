/*
 * Thin read-only layer over ErrorDao for error codes and locales; ErrorInstance uses the
 * per-locale listing to fill its startup cache.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.error.LocaleError;
import com.melvavik.mailbox.dao.ErrorDao;
import com.common.object.exception.ErrorCode;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ErrorManager {

	@Autowired
	private ErrorDao errorDao;

	/**
	 * Looks up one error code by name within the given locale string.
	 */
	public ErrorCode findParam(final String name, final String locale) throws SQLException, Exception {
		return errorDao.findParam(name, locale);
	}

	public List<ErrorCode> listAllParamByLocale(final String locale) throws SQLException, Exception {
		return errorDao.listAllParamByLocale(locale);
	}

	public List<ErrorCode> listAllParam() throws SQLException, Exception {
		return errorDao.listAllParam();
	}

	public List<LocaleError> listAllLocale() throws SQLException, Exception {
		return errorDao.listAllLocale();
	}

}
