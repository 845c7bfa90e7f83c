/*
 * Keeps per-campaign counters in email_marketing_dashboard as rows keyed by campaign id and param
 * with a numeric score, and reads campaign open, click and link statistics. Writes run on a
 * caller-supplied Connection so they join the caller's transaction. Reads use the injected
 * template. Counters can be incremented, overwritten, read, or deleted one param at a time.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.dashboard.EmailMarketingLinkStatistics;
import com.melvavik.mailbox.bean.api.response.user.email.dashboard.EmailMarketingSerpDashboard;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserEmailDashboard;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingDashboardDao {
	
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * Adds dashboard.getScore() to a counter row, creating the row when absent, so the score is
	 * bound twice: once for the insert and once for the increment. The fresh uuid id cannot
	 * collide, so the update branch runs only when the insert hits another unique key. An existing
	 * score of 5 and a delta of 2 end at 7. MySQL reports 1 for an insert and 2 for an update.
	 */
	public int incrementEmailMarketingDashboard(final Connection conn, final EmailMarketingDashboard dashboard) throws SQLException, Exception{
		
		StringBuffer sb = new StringBuffer();
		sb.append("    INSERT INTO email_marketing_dashboard(id, email_marketing_id, param, score, created_time) VALUES(replace(uuid(), '-', ''), ?, ?, ?, now() ) ")
			.append(" ON DUPLICATE KEY UPDATE score = score + ? ");
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i =0;
			psmt.setString(++i, dashboard.getEmailMarketingId());
			psmt.setString(++i, dashboard.getParam());
			psmt.setDouble(++i, dashboard.getScore());
			psmt.setDouble(++i, dashboard.getScore());
			return psmt.executeUpdate();
		} finally {
			try {psmt.close();}catch(Exception e){}
		}
		
	}
	
	/**
	 * Same upsert as incrementEmailMarketingDashboard, but it overwrites: an existing 5 with a new
	 * score of 2 ends at 2.
	 */
	public int buildEmailMarketingDashboard(final Connection conn, final EmailMarketingDashboard dashboard) throws SQLException, Exception{
		
		StringBuffer sb = new StringBuffer();
		sb.append(" INSERT INTO email_marketing_dashboard(id, email_marketing_id, param, score, created_time) VALUES(replace(uuid(), '-', ''), ?, ?, ?, now() ) ")
									.append(" ON DUPLICATE KEY UPDATE score = ? ");
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i =0;
			psmt.setString(++i, dashboard.getEmailMarketingId());
			psmt.setString(++i, dashboard.getParam());
			psmt.setDouble(++i, dashboard.getScore());
			psmt.setDouble(++i, dashboard.getScore());
			return psmt.executeUpdate();
		} finally {
			try {psmt.close();}catch(Exception e){}
		}
		
	}
	
	/**
	 * Returns all counters of one campaign; an empty list means it has none.
	 */
	public List<UserEmailDashboard> listEmailMarketingDashboard(final String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select email_marketing_id, param, score ")
										.append(" from email_marketing_dashboard A where email_marketing_id = ?  ").toString()
					  ,new BeanPropertyRowMapper<UserEmailDashboard>(UserEmailDashboard.class), new Object[] {emailMarketingId});
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * findKeyTimes on the caller's connection, so it sees the caller's uncommitted writes.
	 */
	public long findKeyTimes(final Connection conn, final String emailMarketingId, final String param) throws SQLException, Exception {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			psmt = conn.prepareStatement("select score from email_marketing_dashboard where email_marketing_id = ? and param = ?");
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.setString(++i, param);
			rs = psmt.executeQuery();
			// Returns 0 when no row matches, and only the first row when several do; score is read
			// as a long.
			return rs.next() ? rs.getLong("score") : 0;
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				psmt.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same lookup through the template rather than a caller's connection. It returns 0 when no row
	 * matches, and queryForObject throws if several do.
	 */
	public long findKeyTimes(final String emailMarketingId, final String param) {
		
		try {
			return jdbcTemplateReader.queryForObject("select score from email_marketing_dashboard where email_marketing_id = ? and param = ?",
					Long.class, new Object[] {emailMarketingId, param} );
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return 0;
		}
		
	}
	
	/**
	 * Sums times from user_email_dashboard, not the campaign table, for one user, field and day.
	 * date is compared as text with DATE_FORMAT's %Y-%m-%d output, so it must be year-month-day
	 * with hyphens. Rows with times 3 and 4 that day give 7. IFNULL turns the NULL sum of zero
	 * rows into 0.
	 */
	public long aggregateParamDateScore(final String userId, final String param, final String date) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(
					sb.append(" select IFNULL(sum(A.times), 0) as score ")
					.append(" from user_email_dashboard A ")
					.append(" where A.user_id = ? and A.field = ? and ? = DATE_FORMAT(A.created_time, '%Y-%m-%d')").toString()
					, Long.class, new Object[] {userId, param, date});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return 0;
		}
		
	}
	
	/**
	 * Removes one counter row by campaign and param, and returns the number deleted.
	 */
	public int deleteEmailMarketingDashboard(final Connection conn, final EmailMarketingDashboard dashboard) throws SQLException, Exception {

		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM email_marketing_dashboard where email_marketing_id = ? and param = ? ");
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i =0;
			psmt.setString(++i, dashboard.getEmailMarketingId());
			psmt.setString(++i, dashboard.getParam());
			return psmt.executeUpdate();
			
		} finally {
			try {psmt.close();}catch(Exception e){}
		}
		
	}
	
	/**
	 * Returns two rows, one tagged click and one tagged open, each counting that campaign's
	 * receiver events. A count is 0, not missing, when there are no events. The id is bound twice,
	 * once for each branch of the union.
	 */
	public List<EmailMarketingSerpDashboard> listEmailMarketingOpenClick(final String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select count(*) as number, 'click' as info ")
										.append(" from marketing_receiver_click ")
										.append(" where email_marketing_id = ? ")
										.append(" union all")
										.append(" select count(*) as number, 'open' as info ")
										.append(" from marketing_receiver_open")
										.append(" where email_marketing_id = ? ").toString()
					 ,new BeanPropertyRowMapper<EmailMarketingSerpDashboard>(EmailMarketingSerpDashboard.class), new Object[] {emailMarketingId, emailMarketingId});
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * Returns one row per link of the campaign, with its click count from a correlated subquery,
	 * so a link never clicked reports 0.
	 */
	public List<EmailMarketingLinkStatistics> listEmailMarketingLinkStatistics(final String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb.append(" select A.title, A.link, (select count(*) from marketing_receiver_click where email_marketing_link_id =  A.id) as number")
										.append(" from email_marketing_link A ")
										.append(" where A.email_marketing_id = ? ").toString()
					 ,new BeanPropertyRowMapper<EmailMarketingLinkStatistics>(EmailMarketingLinkStatistics.class), new Object[] {emailMarketingId});
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
}
