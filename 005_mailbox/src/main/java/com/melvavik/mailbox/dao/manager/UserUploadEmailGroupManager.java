/*
 * Serves a user's uploaded e-mail groups by passing lookups and statistics through to a group DAO
 * and a statistics DAO, and building list-plus-total or event responses from their results. Its
 * single write, updateShare, runs in its own transaction on a connection taken from the writer
 * template's DataSource, which is committed, or rolled back on failure, and then closed.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.statistics.UserReceiverEventStatisticsInfo;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;
import com.melvavik.mailbox.bean.api.response.user.email.group.client.UserEmailGroupList;
import com.melvavik.mailbox.dao.UserUploadEmailGroupDao;
import com.melvavik.mailbox.dao.UserUploadGroupStatistics;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserUploadEmailGroupManager {

	/**
	 * Used only by updateShare, to open a connection whose transaction this class controls.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private UserUploadEmailGroupDao userUploadEmailGroupDao;

	@Autowired
	private UserUploadGroupStatistics userUploadGroupStatistics;

	/**
	 * The list and the total are both filtered by the same name but come from two separate
	 * queries.
	 */
	public UserEmailGroupList searchUserEmailGroupBy(String name) throws SQLException, Exception {
		return UserEmailGroupList.builder().list(userUploadEmailGroupDao.searchUserEmailGroupByName(name))
				.total(userUploadEmailGroupDao.countUserEmailGroupByName(name)).build();
	}

	public UserEmailGroup findUserEmailGroupByName(final String name, final int status) throws SQLException, Exception {
		return userUploadEmailGroupDao.findUserEmailGroupByName(name, status);
	}

	public UserEmailGroup findUserEmailGroupById(final String id, final int status) throws SQLException, Exception {
		return userUploadEmailGroupDao.findUserEmailGroupById(id, status);
	}

	public String findUserIdByGroupId(final String groupId) throws SQLException, Exception {
		return userUploadEmailGroupDao.findUserIdByGroupId(groupId);
	}

	/**
	 * event holds per-day counts limited to the given number of days, while eventTotal comes from
	 * a count by event type that takes no days, so the totals are not bounded by that window.
	 */
	public UserReceiverEventStatisticsInfo countTimeByEventByDays(final String userId, final String groupId, final int days) throws SQLException, Exception {
		return UserReceiverEventStatisticsInfo.builder().event(userUploadGroupStatistics.countTimeByEventByDays(userId, groupId, days))
				.eventTotal(userUploadGroupStatistics.countTimeByEventType(userId, groupId)).build();
	}

	/**
	 * Returns the DAO's int result; the return inside try runs only after commit, and finally then
	 * closes the connection before the caller receives the value.
	 */
	public int updateShare(final String userId, final String id, final int status) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			int result = userUploadEmailGroupDao.updateShare(conn, userId, id, status);
			conn.commit();
			return result;
		} catch (SQLException ex) {
			// Any failure undoes the uncommitted share update before it is rethrown.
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
