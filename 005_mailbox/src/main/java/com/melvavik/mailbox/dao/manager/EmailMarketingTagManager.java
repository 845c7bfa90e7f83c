package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagBuilder;
import com.melvavik.mailbox.dao.EmailMarketingTagDao;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Tags of a campaign. Each write runs in its own transaction on the writer data source.
 */
@Component
public class EmailMarketingTagManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private EmailMarketingTagDao emailMarketingTagDao;

	/**
	 * Saves the tag and returns its new id.
	 */
	public String saveEmailMarketingTag(final EmailMarketingTagBuilder tag) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			String id = emailMarketingTagDao.saveEmailMarketingTag(conn, tag);

			conn.commit();
			return id;
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.close();
		}
	}

	/**
	 * Deletes the tag row; an unknown id changes nothing.
	 */
	public void deleteMailMarketinTag(final String id) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			emailMarketingTagDao.deleteMailMarketinTag(conn, id);

			conn.commit();
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.close();
		}
	}

}
