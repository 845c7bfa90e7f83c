/*
 * Drives EmailMarketingDashboardDao for marketing campaign dashboards. The increment, build and
 * delete methods each run one DAO call on a connection taken from the writer template's DataSource
 * with auto-commit off, return the DAO's int after commit, and roll back, rethrow and close on
 * failure. The read methods delegate, and listEmailMarketingInfoDashboard combines link statistics
 * and open/click data into one response object.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.user.email.dashboard.EmailMarketingInfoDashboard;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserEmailDashboard;
import com.melvavik.mailbox.dao.EmailMarketingDashboardDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingDashboardManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;	

	@Autowired
	private EmailMarketingDashboardDao emailMarketingDashboardDao;
	
	
	/**
	 * The DAO's result is returned only after commit succeeds; a failing commit rolls back and
	 * throws instead of returning a value.
	 */
	public int incrementEmailMarketingDashboard(EmailMarketingDashboard dashboard) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			int status = emailMarketingDashboardDao.incrementEmailMarketingDashboard(conn, dashboard);
			conn.commit();
			return status;
			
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
	 * Delegates to the DAO's buildEmailMarketingDashboard under the same transaction frame as the
	 * increment.
	 */
	public int buildUserEmailDashboard(EmailMarketingDashboard dashboard) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			int status = emailMarketingDashboardDao.buildEmailMarketingDashboard(conn, dashboard);
			conn.commit();
			return status;
			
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
	 * Returns the DAO's result after committing the delete; a failure rolls the delete back before
	 * rethrowing.
	 */
	public int deleteEmailMarketingDashboard(EmailMarketingDashboard dashboard) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			int status = emailMarketingDashboardDao.deleteEmailMarketingDashboard(conn, dashboard);
			conn.commit();
			return status;
			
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
	 * Plain read through the DAO with no connection handling here.
	 */
	public List<UserEmailDashboard> listEmailMarketingDashboard(String emailMarketingId) throws SQLException, Exception {
		return emailMarketingDashboardDao.listEmailMarketingDashboard(emailMarketingId);
	}
	
	/**
	 * Passes the marketing id and param unchanged to the DAO and returns its long.
	 */
	public long findKeyTimes(String emailMarketingId, String param) throws SQLException, Exception {
		return emailMarketingDashboardDao.findKeyTimes(emailMarketingId, param);
	}
	
	/**
	 * Runs two independent DAO reads, links first and then the open/click series, with no shared
	 * connection, and places them in the builder's links and serp fields.
	 */
	public EmailMarketingInfoDashboard listEmailMarketingInfoDashboard(String emailMarketingId) throws SQLException, Exception {
	 	return EmailMarketingInfoDashboard.builder()
	 			.links(emailMarketingDashboardDao.listEmailMarketingLinkStatistics(emailMarketingId))
	 			.serp(emailMarketingDashboardDao.listEmailMarketingOpenClick(emailMarketingId))
	 			.build();
	}

}
