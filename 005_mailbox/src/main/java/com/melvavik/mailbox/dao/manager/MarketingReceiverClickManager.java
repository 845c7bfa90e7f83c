/*
 * Records link clicks against marketing receivers and serves click reports. save resolves the
 * receiver's marketing id, inserts the click and, when the unique-click check allows, adds 1.0 to
 * the CLICK dashboard score, all in one transaction on the writer DataSource. Report methods pass
 * straight to their DAOs without a transaction.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.link.click.MarketingReceiverClickRate;
import com.melvavik.mailbox.bean.api.response.email.open.MarketingReceiverClickInfo;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;
import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.dao.EmailMarketingDashboardDao;
import com.melvavik.mailbox.dao.EmailMarketingLinkDao;
import com.melvavik.mailbox.dao.MarketingReceiverClickDao;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.MarketingReceiverOpenDao;
import com.melvavik.mailbox.dao.response.email.EmailInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MarketingReceiverClickManager {
	/**
	 * Supplies the DataSource for save's manual transaction; the read methods do not use it.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private MarketingReceiverOpenDao marketingReceiverOpenDao;
	@Autowired
	private MarketingReceiverClickDao marketingReceiverClickDao;
	@Autowired
	private EmailMarketingDashboardDao emailMarketingDashboardDao;
	@Autowired
	private MarketingReceiverDao marketingReceiverDao;
	@Autowired
	private EmailMarketingLinkDao emailMarketingLinkDao;

	public void save(final String receiverId, final String linkId, final String ua, final ActiveUserAgent agent,
			final String ip) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			// update emailMarketingDashboard
			String emailMarketingId = marketingReceiverDao.findMarketingId(receiverId);
			// Unknown receivers return early; nothing has been written on conn yet, and finally
			// still closes it.
			if (StringUtils.isBlank(emailMarketingId)) {
				return;
			}
			// The click row is written before the unique-click check below runs.
			marketingReceiverOpenDao.saveClick(conn, receiverId, linkId, ua, agent, ip);
			// 唯一點擊
			if (!marketingReceiverOpenDao.existClickReceiver(receiverId, linkId)) {
				// Adds a score of 1.0 under CLICK for this marketing id, inside the same
				// transaction as the click insert.
				emailMarketingDashboardDao.incrementEmailMarketingDashboard(conn,
						EmailMarketingDashboard.builder().emailMarketingId(emailMarketingId)
								.param(EmailMarketingDashboardEnum.CLICK.getParam()).score(1.0).build());
			}
			conn.commit();
		} catch (SQLIntegrityConstraintViolationException ex) {
			// nothing to do
			conn.rollback();
			// A constraint violation during the insert rolls back both writes and is swallowed, so
			// the caller sees a normal return with no click counted.
			return;
		} catch (SQLException ex) {
			// Any other failure rolls back and propagates to the caller.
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
	 * Returns the DAO's String result for the click id, with no transaction.
	 */
	public String findEmailMarketingLinkByclickId(final String clickId) throws SQLException, Exception {
		return emailMarketingLinkDao.findEmailMarketingLinkByclickId(clickId);
	}

	public EmailInfo findUserEmailInfoByReceiverId(final String receiverId) throws SQLException, Exception {
		return emailMarketingLinkDao.findUserEmailInfoByReceiverId(receiverId);
	}

	public MarketingReceiverClickInfo listMarketingReceiverClickByEmailMarketingId(final String emailMarketingId,
			final String linkId, final String email, int page, int limit) throws SQLException, Exception {

		// The list and the total use the same emailMarketingId, linkId and email filters; only the
		// list takes page and limit.
		return MarketingReceiverClickInfo.builder()
				.list(marketingReceiverClickDao.listMarketingReceiverClickByEmailMarketingId(emailMarketingId, linkId,
						email, page, limit))
				.total(marketingReceiverClickDao.countMarketingReceiverClickByEmailMarketingId(emailMarketingId, linkId,
						email))
				.build();
	}

	/**
	 * Per-link click rates for one marketing id, returned as the DAO gives them.
	 */
	public List<MarketingReceiverClickRate> listLinkClickByEmailMarketingId(final String emailMarketingId) throws SQLException, Exception {
		return marketingReceiverClickDao.listLinkClickByEmailMarketingId(emailMarketingId);
	}
}
