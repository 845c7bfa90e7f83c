/*
 * Serves paged lists of marketing receivers, each result pairing one list query with a separate
 * count query, and adds tag lists to records keyed by their emailMarketingId. It also builds a
 * per-user sending summary from three DAOs and runs single-statement receiver writes in manual
 * transactions. Reads call the DAOs without a connection. Each write borrows a connection from the
 * writer template's DataSource, turns off auto-commit and passes the connection to the DAO. It
 * then commits, or rolls back and rethrows on any exception, and closes the connection in finally.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.MarketingReceiverDetailInfo;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiverInfo;
import com.melvavik.mailbox.bean.api.response.email.UserMarketingReceiver;
import com.melvavik.mailbox.bean.api.response.email.UserMarketingReceiverInfo;
import com.melvavik.mailbox.bean.api.response.user.email.report.UserEmailMarketingStatistics;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.config.UserEmailDashboardEnum;
import com.melvavik.mailbox.dao.EmailMarketingDao;
import com.melvavik.mailbox.dao.EmailMarketingDashboardDao;
import com.melvavik.mailbox.dao.EmailMarketingTagDao;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.UserDashboardDao;
import com.common.object.util.TimeUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingReceiverManager {
	/**
	 * Used only to reach its DataSource, which supplies the connections that the transactional
	 * write methods open and close themselves.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	@Autowired
	private MarketingReceiverDao marketingReceiverDao;
	@Autowired
	private EmailMarketingDao emailMarketingDao;
	@Autowired
	private UserDashboardDao userDashboardDao;
	@Autowired
	private EmailMarketingTagDao emailMarketingTagDao;
	@Autowired
	private EmailMarketingDashboardDao emailMarketingDashboardDao;

	/**
	 * A returned page of N records costs N tag queries plus the list query and the count query,
	 * because tags are fetched one record at a time.
	 */
	public UserMarketingReceiverInfo listMyEmailMarkeing(final String userId, final List<Integer> status, int page,
			int limit) throws SQLException, Exception {
		List<UserMarketingReceiver> list = marketingReceiverDao.listMyEmailMarketing(userId, status, page, limit);
		// Tags are looked up by each record's emailMarketingId, so records that share a marketing
		// id get separate but equal lookups.
		for (UserMarketingReceiver receiver : list) {
			receiver.setTags(emailMarketingTagDao.listMailTag(receiver.getEmailMarketingId()));
		}
		return UserMarketingReceiverInfo.builder().list(list)
				.total(marketingReceiverDao.countMyEmailMarkeingReceiver(userId, status)).build();
	}

	/**
	 * Same shape as the status listing, but filtered by email group, with its count taken from the
	 * group-specific DAO method.
	 */
	public UserMarketingReceiverInfo listMyEmailMarkeingByEmailGroup(final String userId, final String groupId,
			int page, int limit) throws SQLException, Exception {
		List<UserMarketingReceiver> list = marketingReceiverDao.listMyEmailMarkeingByEmailGroup(userId, groupId, page,
				limit);
		for (UserMarketingReceiver receiver : list) {
			receiver.setTags(emailMarketingTagDao.listMailTag(receiver.getEmailMarketingId()));
		}
		return UserMarketingReceiverInfo.builder().list(list)
				.total(marketingReceiverDao.countMyEmailMarkeingReceiverByGroup(userId, groupId)).build();
	}

	public UserMarketingReceiver findEmailMarkeingById(final String userId, final String emailMarketingId)
			throws SQLException, Exception {
		// If the DAO returns null for this user and id, the following setTags call throws
		// NullPointerException instead of returning null.
		UserMarketingReceiver record = marketingReceiverDao.findEmailMarkeingById(userId, emailMarketingId);
		record.setTags(emailMarketingTagDao.listMailTag(emailMarketingId));
		return record;
	}

	/**
	 * Three independent figures: current sendable from the user dashboard under EMAIL_INCOME, the
	 * sent total aggregated from a date string whose pattern fixes the day to 01 so it always
	 * names the first of the current month, and the ready total summed over TRANSACTION marketing
	 * in SCHEDULE status.
	 */
	public UserEmailMarketingStatistics statMyEmailMarkeing(final String userId) throws SQLException, Exception {
		return UserEmailMarketingStatistics.builder()
				.myLastSendableTotal(userDashboardDao.findCurrentSendable(userId,
						UserAssetsEnum.EMAIL_INCOME.getParam()))
				.mySentableTotal(emailMarketingDashboardDao.aggregateParamDateScore(userId,
						UserEmailDashboardEnum.SEND.getParam(), TimeUtils.getInstance().toString(new Date(), "yyyy-MM-01")))
				.readySendableTotal(emailMarketingDao.sumEmailMarketingReadySend(userId,
						EmailMarketingDashboardEnum.TRANSACTION.getParam(), EmailMarketingStatusEnum.SCHEDULE.getStatus()))
				.build();
	}

	public MarketingReceiverDetailInfo listMarketingReceiverDetailByEmailMarketingId(final String userId,
			final String emailMarketingId, int page, int limit) throws SQLException, Exception {
		// The list is filtered by userId and the page values, while the total is counted by
		// emailMarketingId alone.
		MarketingReceiverDetailInfo result = MarketingReceiverDetailInfo.builder()
				.list(marketingReceiverDao.listMarketingReceiverDetailByEmailMarketingId(userId, emailMarketingId, page,
						limit))
				.total(marketingReceiverDao.countMarketingReceiverDetailByEmailMarketingId(emailMarketingId)).build();
		return result;
	}

	/**
	 * startRow and limit go to the DAO unchanged; the total comes from a separate count on the
	 * same emailMarketingId.
	 */
	public MarketingReceiverInfo listMarketingReceiverByEmailMarketingId(final String emailMarketingId, int startRow,
			int limit) throws SQLException, Exception {
		return MarketingReceiverInfo.builder()
				.list(marketingReceiverDao.listMarketingReceiverByEmailMarketingId(emailMarketingId, startRow, limit))
				.total(marketingReceiverDao.countMarketingReceiverByEmailMarketingId(emailMarketingId)).build();
	}

	/**
	 * Uses the "All" list and count DAO methods, which are distinct from the plain pair used just
	 * above.
	 */
	public MarketingReceiverInfo listAllMarketingReceiverByEmailMarketingId(final String emailMarketingId, int startRow,
			int limit) throws SQLException, Exception {
		return MarketingReceiverInfo.builder()
				.list(marketingReceiverDao.listAllMarketingReceiverByEmailMarketingId(emailMarketingId, startRow, limit))
				.total(marketingReceiverDao.countAllMarketingReceiverByEmailMarketingId(emailMarketingId)).build();
	}

	/**
	 * Plain pass-through; unlike its neighbours it declares no checked exceptions.
	 */
	public int countAllMarketingReceiverByEmailMarketingId(final String emailMarketingId) {
		return marketingReceiverDao.countAllMarketingReceiverByEmailMarketingId(emailMarketingId);
	}

	public MarketingReceiverInfo listPreparingSendMarketingReceiverByEmailMarketingId(final String userId,
			final String emailMarketingId, int startRow, int limit) throws SQLException, Exception {
		// The list takes userId but the preparing-send total is counted by emailMarketingId only.
		return MarketingReceiverInfo.builder()
				.list(marketingReceiverDao.listPreparingSendMarketingReceiverByEmailMarketingId(userId,
						emailMarketingId, startRow, limit))
				.total(marketingReceiverDao.countPreparingSendMarketingReceiverByEmailMarketingId(emailMarketingId))
				.build();
	}

	public int countPreparingSendMarketingReceiverByEmailMarketingId(final String emailMarketingId)
			throws SQLException, Exception {
		return marketingReceiverDao.countPreparingSendMarketingReceiverByEmailMarketingId(emailMarketingId);
	}

	public int countExpectReceivers(final String emailMarketingId) throws SQLException, Exception {
		return marketingReceiverDao.countExpectReceivers(emailMarketingId);
	}

	public void deleteMarketingReceiverByEmailMarketingId(String emailMarketinId) throws SQLException, Exception {
		// The connection comes straight from the DataSource, so this method alone must commit,
		// roll back and close it.
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			// With auto-commit off, the DAO's statements take effect only at commit and can be
			// undone together by rollback.
			conn.setAutoCommit(false);
			marketingReceiverDao.deleteMarketingReceiverByEmailMarketingId(conn, emailMarketinId);
			conn.commit();
		} catch (SQLException ex) {
			// Rolls back and rethrows the same exception, so callers see the original failure; the
			// SQLException and Exception branches behave the same.
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			// Runs on success and on failure, so the connection is released on every path.
			conn.close();
		}
	}

	public void removeMarketingReceiverById(final String id, final int isDelete) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			// isDelete is passed to the DAO unchanged; this method applies no rule to its value.
			marketingReceiverDao.removeMarketingReceiverById(conn, id, isDelete);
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

	public void deleteMarketingReceiverById(String id) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			marketingReceiverDao.deleteMarketingReceiverById(conn, id);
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

	public void updateSender(final String id, final String name, final String email) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			// Writes the given name and email for the record id within one commit.
			marketingReceiverDao.updateSender(conn, id, name, email);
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
