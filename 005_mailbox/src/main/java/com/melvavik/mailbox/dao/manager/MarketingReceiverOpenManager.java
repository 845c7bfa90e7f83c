/*
 * Records when a marketing email receiver opens a message, and serves read-only open and click
 * statistics. save is the only write path: it takes a connection from the writer data source and
 * turns auto-commit off, so the open row and any dashboard increment commit or roll back together.
 * The lookup and check around those writes are called without that connection. The listing and
 * statistics methods pass straight through to the open DAO and open no transaction here.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverOpenInfo;
import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverStatistics;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.dao.EmailMarketingDashboardDao;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.MarketingReceiverOpenDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MarketingReceiverOpenManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	
	@Autowired
	private MarketingReceiverOpenDao marketingReceiverOpenDao;
	
	@Autowired
	private EmailMarketingDashboardDao emailMarketingDashboardDao;
	
	@Autowired
	private MarketingReceiverDao marketingReceiverDao;
	
	/**
	 * Records one open for a receiver; isCount decides whether this open may also raise the
	 * campaign's OPEN counter on the dashboard.
	 */
	public void save(final String receiverId, final String ua, final ActiveUserAgent agent, final String ip, boolean isCount)
			throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			// With auto-commit off, the open row and the dashboard increment below become one unit
			// of work that is only kept at commit.
			conn.setAutoCommit(false);
						
			String emailMarketingId = this.marketingReceiverDao.findMarketingId(receiverId);
			// A receiver with no marketing id (null, empty or whitespace) ends the call with
			// nothing written; the finally block still closes the connection.
			if (StringUtils.isBlank(emailMarketingId)) {
				
				return;
			}
									
			this.marketingReceiverOpenDao.save(conn, receiverId, ua, agent, ip);
			
			// The counter moves only when existOpenReceiver returns false and isCount is true;
			// with isCount false it never moves, whatever the check returns.
			if (!this.marketingReceiverOpenDao.existOpenReceiver(receiverId) && isCount) {
				
				// Adds a score of 1.0 under the OPEN parameter for this receiver's campaign, on
				// the same connection as the open row.
				this.emailMarketingDashboardDao.incrementEmailMarketingDashboard(conn, EmailMarketingDashboard.builder()
						  .emailMarketingId(emailMarketingId)
						  .param(EmailMarketingDashboardEnum.OPEN.getParam())
						  .score(1.0)
						  .build());	
			}
			
			conn.commit();
		}
		catch (SQLException ex) {
			
			// Undoes the uncommitted open row and any increment before the exception goes on to
			// the caller.
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			// Runs on every path, including the early return for a blank marketing id and the
			// rethrow after rollback.
			conn.close();
		}
	}
	
	/**
	 * Builds one page of opens and the overall match count from two separate queries with the same
	 * id and email filter; page and limit only affect the list.
	 */
	public MarketingReceiverOpenInfo listMarketingReceiverOpenByEmailMarketingId(final String emailMarketingId, final String email, int page, int limit) 
			throws SQLException, Exception {
		
		return MarketingReceiverOpenInfo.builder()
				   .list(this.marketingReceiverOpenDao.listMarketingReceiverOpenByEmailMarketingId(emailMarketingId, email, page, limit))
				   .total(this.marketingReceiverOpenDao.countMarketingReceiverOpenByEmailMarketingId(emailMarketingId, email))
				   .build();
	}
	
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenWeekByEmailMarketing(final String emailMarketingId, int days)
			throws SQLException, Exception {
		
		return this.marketingReceiverOpenDao.statMarketingReceiverOpenWeekByEmailMarketing(emailMarketingId, days);
	}
	
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenWeekByUser(final String userId, int days)
			throws SQLException, Exception {
		
		return this.marketingReceiverOpenDao.statMarketingReceiverOpenWeekByUser(userId, days);
	}
	
	public List<MarketingReceiverStatistics> statMarketingReceiverOpenDateByUser(final String userId, int days)
			throws SQLException, Exception {
		
		return this.marketingReceiverOpenDao.statMarketingReceiverOpenDateByUser(userId, days);
	}
	
	public List<MarketingReceiverStatistics> statMarketingReceiverClickDateByUser(final String userId, int days)
			throws SQLException, Exception {
		
		return this.marketingReceiverOpenDao.statMarketingReceiverClickDateByUser(userId, days);
	}
}
