/*
 * Loads localized error definitions from the error table, mapping its description column to the
 * message property of ErrorCode. It serves one name in one locale, every name in one locale, all
 * rows, or en_US rows paired with their zh_TW text.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.error.LocaleError;
import com.common.object.exception.ErrorCode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ErrorDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns null when the name has no row in that locale; a name stored twice for the same
	 * locale throws, since only the empty result is caught.
	 */
	public ErrorCode findParam(final String name, final String locale) {
		try {
			return jdbcTemplateReader.queryForObject(" select name, code, description message from error where name = ? and locale = ? ",
					new BeanPropertyRowMapper<>(ErrorCode.class), name, locale);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	public List<ErrorCode> listAllParamByLocale(final String locale) {
		return jdbcTemplateReader.query(" select name, code, description message from error where locale = ? ",
				new BeanPropertyRowMapper<>(ErrorCode.class), locale);
	}

	/**
	 * Unlike the per-locale queries this also selects locale, so each name appears once per locale
	 * it has.
	 */
	public List<ErrorCode> listAllParam() {
		return jdbcTemplateReader.query(" select name, code, locale, description message from error ",
				new BeanPropertyRowMapper<>(ErrorCode.class));
	}

	/**
	 * Each en_US row is joined to the zh_TW row with the same code; without a translation the left
	 * join keeps the row with a null zh_TW description, and two zh_TW rows for one code would
	 * repeat it.
	 */
	public List<LocaleError> listAllLocale() {
		StringBuffer sb = new StringBuffer();
		return jdbcTemplateReader.query(
				sb
						.append("SELECT T2.code, T2.name AS name, T2.description as description_en_US, T3.description as description_zh_TW ")
						.append(" FROM error AS T2")
						.append(" LEFT JOIN error T3 ON T3.code=T2.code AND T3.locale='zh_TW'")
						.append(" WHERE T2.locale='en_US'")
						.toString(),
				new BeanPropertyRowMapper<>(LocaleError.class));
	}

}
