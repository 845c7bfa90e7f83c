/*
 * Reads shared, enabled, non-deleted email groups from user_upload_group_email through a Spring
 * JdbcTemplate, and updates group sharing and member status through a JDBC Connection the caller
 * supplies. The read methods map rows onto UserEmailGroup with BeanPropertyRowMapper, relying on
 * the aliases number (from updated_number) and total (a correlated count of rows in
 * user_upload_group_email_info). Single-row lookups turn an empty result into null or 0. The two
 * update methods close only their PreparedStatement and leave commit, rollback and closing of the
 * connection to the caller.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserUploadEmailGroupDao {


	/**
	 * Despite the field name, this is wired to the bean qualified jdbcTemplateWriter, and every
	 * read in this class runs through it.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;


	/**
	 * Looks up the owner of a group by id alone, ignoring isdelete, share and isenable, and
	 * returns null when no row matches; queryForObject still throws if more than one row matches,
	 * because only the empty-result subclass is caught.
	 */
	public String findUserIdByGroupId(final String id) {
		try {

			return jdbcTemplateReader.queryForObject(" select user_id from user_upload_group_email A where A.id = ? ", String.class, new Object[] { id });

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Compares status with isenable while fixing isdelete = 0 and share = 1. A.id is not selected,
	 * so the returned bean's id is not set by the mapper. total counts every info row of the
	 * group, whatever its status.
	 */
	public UserEmailGroup findUserEmailGroupById(final String id, final int status) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb
					.append(" select A.name, A.updated_number as number, ")
					.append(" (select count(id) from user_upload_group_email_info where user_upload_group_email_id = A.id) as total, ")
					.append("  A.memo, A.description   ")
					.append(" from user_upload_group_email A ")
					.append(" where A.id = ? and A.isdelete = 0 and share = 1 and A.isenable = ?  ")
					.toString(),
					new BeanPropertyRowMapper<>(UserEmailGroup.class),
					new Object[] { id, status });

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Like the id lookup but keyed on an exact name and also selecting A.id. If two shared groups
	 * have the same name, queryForObject throws instead of returning null.
	 */
	public UserEmailGroup findUserEmailGroupByName(final String name, final int status) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb
					.append(" select A.id, A.name, A.updated_number as number, A.memo, A.description,  ")
					.append(" (select count(id) from user_upload_group_email_info where user_upload_group_email_id = A.id) as total ")
					.append(" from user_upload_group_email A ")
					.append(" where A.name = ? and A.isdelete = 0 and share = 1 and A.isenable = ?  ")
					.toString(),
					new BeanPropertyRowMapper<>(UserEmailGroup.class),
					new Object[] { name, status });

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Wraps name in % for a substring match, so % or _ inside name also act as wildcards, and a
	 * null name becomes the pattern "%null%". No total column is selected.
	 */
	public List<UserEmailGroup> searchUserEmailGroupByName(final String name) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.query(sb
					.append(" select A.id, A.name, A.updated_number as number, A.description, A.memo ")
					.append(" from user_upload_group_email A ")
					.append(" where A.name like ? and A.isdelete = 0 and share = 1 and A.isenable = 1 ")
					.toString(),
					new BeanPropertyRowMapper<>(UserEmailGroup.class),
					new Object[] { "%"+name+"%" });

		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Uses the same filter as searchUserEmailGroupByName, so this count matches the size of that
	 * list; count always yields one row, so the result is 0 or more.
	 */
	public int countUserEmailGroupByName(final String name) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb
					.append(" select count(A.id) ")
					.append(" from user_upload_group_email A ")
					.append(" where A.name like ? and A.isdelete = 0 and share = 1 and A.isenable = 1 ")
					.toString(),
					Integer.class,
					new Object[] { "%"+name+"%" });

		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}

    /**
     * Sets share to status only where both user_id and id match, so a group owned by another user
     * matches nothing and the result is 0. The statement is not committed here.
     */
    public int updateShare(final Connection conn, final String userId, final String id, final int status) throws SQLException, Exception {

        String sql = "UPDATE user_upload_group_email set share = ? where user_id = ? and id = ? ";

		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);

			// The pre-incremented counter binds the placeholders in SQL order, 1 to 3; adding a
			// column to the SQL needs a matching set call in the same position.
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, userId);
			psmt.setString(++i, id);

			return psmt.executeUpdate();

		} finally {
			try {
				// If prepareStatement threw, psmt is still null; the NullPointerException from
				// close is swallowed here, so the original SQLException is the one that
				// propagates.
				psmt.close();
			} catch (Exception e) {}
		}
	}


	/**
	 * Same connection rules as updateShare. Returns the number of rows whose status changed.
	 */
	public int updateGroupEmailInfo(Connection conn, final String groupId, final String emailId, int status) throws SQLException, Exception {
		String sql = "UPDATE user_upload_group_email_info set status = ? where user_upload_group_email_id = ? and email_id = ? and status <> ? ";

		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);

			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, groupId);
			psmt.setString(++i, emailId);
			// The fourth placeholder repeats status for the status <> ? guard, so a second
			// identical call matches no rows and returns 0.
			psmt.setInt(++i, status);
			return psmt.executeUpdate();

		} finally {
			try {
				psmt.close();
			} catch (Exception e) {}
		}
	}
}
