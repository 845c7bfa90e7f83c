/*
 * Keeps the email-marketing schedule table and its history in step. Each write takes a connection
 * from the writer data source, turns auto-commit off, changes the schedule, and appends a history
 * row on the same connection, so a history entry is committed only with its schedule change. The
 * connection is rolled back on any exception, rethrown, and always closed. A separate read method
 * pages schedules that are waiting, with a total.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.dao.ScheduleDao;
import com.melvavik.schedule.bean.api.response.schedule.EmailMarkeingScheduleInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ScheduleManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	
	@Autowired
	private ScheduleDao scheduleDao;
	
	/**
	 * Registers or re-registers a campaign's schedule, then logs its status to the history with
	 * the memo "-".
	 */
	public void schedleRegister(final String emailMarketingId, final int type, final String cron, final String source, final int maxNumber, final int status, final String message) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			// Works as an insert-or-update: an integrity violation on the insert, such as an
			// existing row for this campaign, leads to an update with the same values on the same
			// connection. Other SQL errors pass to the outer catch and roll everything back.
			try {
				
				this.scheduleDao.saveEmailMarketingSchedule(conn, emailMarketingId, type, cron, source, maxNumber, status, message);
			}
			catch (SQLIntegrityConstraintViolationException ex) {
				
				this.scheduleDao.updateScheduleInfo(conn, emailMarketingId, type, cron, source, maxNumber, status, message);
			}
						
			this.scheduleDao.saveEmailMarektingScheduleHistory(conn, emailMarketingId, status, "-");
			
			conn.commit();
		}
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	public void updateSchedleStatus(final String emailMarketingId, final String cron, final int status, final String memo) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			
			// A non-blank cron also updates the schedule information with the new cron. null, ""
			// or "   " changes only the status and memo, and leaves the stored cron as it is.
			if (StringUtils.isNotBlank(cron)) {
				this.scheduleDao.updateScheduleInfoStatus(conn, emailMarketingId, cron, status, memo);
			}
			else {
				this.scheduleDao.updateScheduleStatus(conn, emailMarketingId, status, memo);
			}
						
			// Every status change, with or without cron, adds a history row that carries the
			// caller's memo.
			this.scheduleDao.saveEmailMarektingScheduleHistory(conn, emailMarketingId, status, memo);
			
			conn.commit();
		}
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	/**
	 * Pages the waiting schedules; the total counts all waiting schedules and ignores page and
	 * limit.
	 */
	public EmailMarkeingScheduleInfo listWaittingScheduleInfo(final int page, final int limit) throws SQLException, Exception {
		
		return EmailMarkeingScheduleInfo.builder()
										.list(this.scheduleDao.listWaittingScheduleInfo(page, limit))
										.total(this.scheduleDao.countWaittingScheduleInfo())
										.build();
	}
}
