package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.dao.EmailMarketingLinkDao;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Tracked links of a campaign. Each write runs in its own transaction on the writer data source.
 */
@Component
public class EmailMarketingLinkManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private EmailMarketingLinkDao emailMarketingLinkDao;

	/**
	 * Saves the link and returns its new id.
	 */
	public String saveEmailLink(final EmailMarketingLink enity) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			String id = emailMarketingLinkDao.saveEmailLink(conn, enity);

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
	 * Sets the link's isDelete flag to the given value; the row stays.
	 */
	public void deleteMailMarketinTag(final String id, final int isDelete) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			emailMarketingLinkDao.removeEailLink(conn, id, isDelete);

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
