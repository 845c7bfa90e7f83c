/*
 * Reads and writes the tables behind a user's uploaded email addresses: upload groups
 * (user_upload_group_email), the rows linking an email into a group, the links between marketing
 * campaigns and groups, and per-domain count tables. Read methods go through the injected
 * JdbcTemplate and map columns onto response beans by name with BeanPropertyRowMapper. Single-row
 * reads turn an empty result into null or 0. Write methods take a Connection from the caller and
 * run one prepared statement each without committing or closing it, so the caller owns the
 * transaction. Groups are soft-deleted through an isdelete flag, and most reads of the group table
 * filter on isdelete = 0.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroup;
import com.melvavik.mailbox.bean.api.response.user.email.UserUploadEmail;
import com.melvavik.mailbox.bean.api.response.user.email.group.EmailMarketingGroupEmail;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailRadio;
import com.melvavik.mailbox.bean.api.response.user.email.report.UserEmail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring-managed singleton with no mutable state besides the injected template, so concurrent
 * calls share only that template.
 */
@Component
public class UserEmailDao
{
	/**
	 * Injects the bean qualified as jdbcTemplateWriter under the field name jdbcTemplateReader;
	 * every read query in this class runs through it.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * 上传邮箱列表
	 * @param userId
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserUploadEmail> listUserEmail(final String userId, final int page, final int limit) {
		// Rows are a user's email_info entries joined to their address, newest modification first.
		// The offset is (page - 1) * limit, so page 3 with limit 20 skips 40 rows, and page must
		// start at 1.
		StringBuffer sb = new StringBuffer();
		final List<UserUploadEmail> userUploadEmails = jdbcTemplateReader.query(
				sb.append(" select A.id, A.name, A.gender, B.email, A.status, A.modify_time modifyTime")
				.append(" from email_info A left join email B ON (A.email_id = B.id)")
				.append(" where user_id = ? ")
				.append(" order by A.modify_time desc ")
				.append(" LIMIT ?,? ").toString(), 
				new BeanPropertyRowMapper<>(UserUploadEmail.class),
				new Object[] { userId, (page - 1) * limit, limit });
		return userUploadEmails;
	}
	
	/**
	 * 根据 id 获取上传组信息
	 * @param id
	 * @return
	 */
	public UserEmailGroup findUserEmailGroupById(final String id) {
		// Only non-deleted groups are found; the select fills just name, status and isenable, so
		// other bean fields stay at their defaults.
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(
					sb.append(" select A.name, A.status, A.isenable  ")
					.append(" from user_upload_group_email A ")
					.append(" where id = ? and A.isdelete = 0 ").toString(), 
					new BeanPropertyRowMapper<UserEmailGroup>(UserEmailGroup.class), new Object[] { id });
		} catch (EmptyResultDataAccessException ex) {
			// queryForObject throws EmptyResultDataAccessException when no row matches, and this
			// maps it to null. More than one row is not caught and still throws.
			return null;
		}
	}

	/**
	 * 找到默认分组
	 * @param userId
	 * @param type
	 * @return
	 */
	public String findMyDefaultGroup(final String userId, final String type) {
		StringBuffer sb = new StringBuffer();
		// Expects at most one live group per user and type. A missing group yields null, and a
		// second matching group makes queryForObject throw.
		try {
			return jdbcTemplateReader.queryForObject(
					sb.append(" select A.id ")
					.append(" from user_upload_group_email A ")
					.append(" where user_id = ? and type = ? and A.isdelete = 0 ").toString(), 
					String.class, new Object[] { userId, type });
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * 根据邮件id找到分组id
	 * @param id
	 * @return
	 */
	public String findGroupIdByUploadEmailInfoId(final String id) {
		StringBuffer sb = new StringBuffer();
		try {
			// Looks up the group that owns a link row in user_upload_group_email_info, by the
			// link's own id; null when the id is unknown.
			return jdbcTemplateReader.queryForObject(
					sb.append(" select A.user_upload_group_email_id ")
					.append(" from user_upload_group_email_info A ")
					.append(" where A.id = ?  ").toString(), 
					String.class, new Object[] { id });
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * 统计用户邮箱数量
	 * @param userId
	 * @return
	 */
	public int countUserEmailByEmailGroup(final String userId) {
		try {
			// SUM over no rows still returns one row holding NULL, and IFNULL turns that into 0.
			// So the result is the total of updated_number across the user's live groups, or 0
			// when there are none.
			return jdbcTemplateReader.queryForObject(" select IFNULL(sum(A.updated_number), 0) from user_upload_group_email A where A.user_id = ? and isdelete =0 ", Integer.class, userId);
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * 保存上传组信息
	 * @param conn
	 * @param userId
	 * @param userOauthId
	 * @param type
	 * @param name
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveEmailGroup(final Connection conn, String userId, String userOauthId, String type, String name) throws SQLException,
	Exception {
		// Both timestamps come from the database clock, so created_time and modify_time start
		// equal.
		String sql = 
				"INSERT INTO user_upload_group_email(id, user_id, user_oauth_id, name, type, created_time, modify_time) VALUES(?, ?, ?, ?, ?, now(), now())";
		// A random UUID with its dashes removed gives a 32-character hex key. It is returned so
		// the caller can link emails or campaigns to the new group.
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			// The pre-increment counter binds parameters in the order the placeholders appear: id,
			// user_id, user_oauth_id, name, type.
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, userOauthId);
			psmt.setString(++i, name);
			psmt.setString(++i, type);
			psmt.executeUpdate();
			return id;
		} finally {
			// Closing in finally releases the statement whether or not the update threw. Any close
			// error is swallowed so it cannot replace the exception from the update.
			try {
				psmt.close();
			} catch (Exception ex) {

			}
		}
	}
	
	/**
	 * 更新上传组信息
	 * @param conn
	 * @param id
	 * @param name
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String updateEmailGroup(final Connection conn, String id, String name) throws SQLException,
	Exception {
		// Renames the group and refreshes modify_time. The id is returned unchanged, whether or
		// not a row matched.
		String sql = 
				"UPDATE user_upload_group_email set name = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, name);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 更新上传组更新的邮箱数量
	 * @param conn
	 * @param id
	 * @param number
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String updateEmailGroupNumber(final Connection conn, String id, int number) throws SQLException,
	Exception {
		// Overwrites updated_number with an absolute value, unlike incurmentEmailGroupNumber,
		// which adds to it.
		String sql = 
				"UPDATE user_upload_group_email set updated_number = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, number);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 增加上传组更新的邮箱数量
	 * @param conn
	 * @param id
	 * @param number
	 * @throws SQLException
	 * @throws Exception
	 */
	public void incurmentEmailGroupNumber(final Connection conn, String id, int number) throws SQLException,
	Exception {
		// The addition runs in the database, so a negative number lowers the count. Callers on the
		// same row do not overwrite each other's deltas, as a read-then-set would.
		String sql = 
				"UPDATE user_upload_group_email set updated_number = updated_number + ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, number);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 启用组
	 * @param conn
	 * @param id
	 * @param status
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String enableEmailGroup(final Connection conn, String id, int status) throws SQLException,
	Exception {
		// Writes the given value into isenable. listEnableUserEmailGroup and both
		// countEnableUserEmailGroup overloads only pick groups where it is 1.
		String sql = 
				"UPDATE user_upload_group_email set isenable = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 删除组
	 * @param conn
	 * @param id
	 * @param isdelete
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String removeEmailGroup(final Connection conn, String id, int isdelete) throws SQLException,
	Exception {
		// Soft delete: the row stays and only isdelete changes. Reads that filter on isdelete = 0
		// stop returning the group once it is set to anything else.
		String sql = 
				"UPDATE user_upload_group_email set isdelete = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, isdelete);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 更新组状态
	 * @param conn
	 * @param id
	 * @param status
	 * @param message
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String updateEmailGroupStatus(final Connection conn, String id, int status, String message) throws SQLException,
	Exception {
		// Stores the status together with a memo text in one statement, so the two always change
		// together.
		String sql = 
				"UPDATE user_upload_group_email set status = ?, memo = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, message);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}

	/**
	 * 上传组列表带分页
	 * @param userId
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserEmailGroup> listUserEmailGroup(final String userId, final int page, final int limit) {
		// Placeholder values are collected in the same order as the fragments spliced into the SQL
		// below, so the user value comes before the paging values.
		List<Object> objs = new ArrayList<>();
		StringBuffer sb = new StringBuffer();
		String user = "";
		// A blank userId drops the user filter, and the query then lists live groups of every
		// user.
		if (StringUtils.isNotBlank(userId)) {
			user = " and user_id = ? ";
			objs.add(userId);
		}
		String pager = "";
		// Only a positive page adds LIMIT. With page 0 or less every matching row comes back, and
		// limit is ignored.
		if (page > 0) {
			pager = " LIMIT ?,? ";
			objs.add(( page - 1 ) *limit);
			objs.add(limit);
		}
		// isenable is selected under the alias isdelete, so the mapper fills the bean's isdelete
		// property with the enable flag. authKey comes from the oauth record behind the group's
		// user_oauth_id. receivers is updated_number, and topics counts the campaign links that
		// use the group.
		final List<UserEmailGroup> userUploadEmails = jdbcTemplateReader.query(
				sb.append(" select id, name, user_id as userId, share, isenable isdelete, status, description, memo, modify_time modifyTime, ")
				.append(" (select auth_key from oauth left join user_oauth ON (oauth.id = user_oauth.oauth_id) where user_oauth.id = A.user_oauth_id  ) as authKey, ")
				.append(" updated_number as receivers, ")
				.append(" (select count(id) from email_marketing_group_email B where B.user_upload_group_email_id = A.id) as topics ")
				.append(" FROM user_upload_group_email A ")
				.append(" where A.isdelete = 0 [USER]   ")
				.append(" [PAGER] ")
				.toString().replace("[USER]", user).replace("[PAGER]", pager), 
				new BeanPropertyRowMapper<>(UserEmailGroup.class),
				objs.toArray());
		return userUploadEmails;
	}
	
	/**
	 * 上传组列表带分页
	 * @param userId
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserEmailGroup> listUserEmailGroupSmallInfo(final String userId, final int page, final int limit) {
		// Lighter list of the user's live groups with only id, name, share, the enable flag (again
		// aliased as isdelete) and status.
		List<Object> objs = new ArrayList<>();
		StringBuffer sb = new StringBuffer();
		// Unlike listUserEmailGroup, the user filter is always in the SQL. A null userId matches
		// no rows, because user_id = NULL is never true.
		objs.add(userId);
		String pager = "";
		if (page > 0) {
			pager = " LIMIT ?,? ";
			objs.add(( page - 1 ) *limit);
			objs.add(limit);
		}
		final List<UserEmailGroup> userUploadEmails = jdbcTemplateReader.query(
				sb.append(" select id, name, share, isenable isdelete, status ")
				.append(" FROM user_upload_group_email A ")
				.append(" where A.isdelete = 0 and user_id = ?  ")
				.append(" [PAGER] ")
				.toString().replace("[PAGER]", pager), 
				new BeanPropertyRowMapper<>(UserEmailGroup.class),
				objs.toArray());
		return userUploadEmails;
	}
	
	
	
	/**
	 * 统计上传组数量
	 * @param userId
	 * @return
	 */
	public int countUserEmailGroup(final String userId) {
		try {
			// count() always yields one row, so this returns 0 for a user without live groups.
			return jdbcTemplateReader.queryForObject(" select count(A.id) from user_upload_group_email A where A.user_id = ? and A.isdelete = 0 ", Integer.class, userId);
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * mail marketing add user group email list
	 * @param emailMarketingId
	 * @return
	 */
	public List<EmailMarketingGroupEmail> listSelectedUserEmailGroupByEmailMarketing(String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		// Lists the campaign-to-group link rows of one marketing campaign. The id returned is the
		// link's id, which deleteMailMarketinGroupEmail takes.
		return jdbcTemplateReader.query(
				sb.append(" select id, (select name from user_upload_group_email where user_upload_group_email_id = id ) name from email_marketing_group_email where email_marketing_id = ? ").toString(), 
				new BeanPropertyRowMapper<>(EmailMarketingGroupEmail.class), new Object[] {emailMarketingId});
	}
	
	/**
	 * mail marketing add user group email list
	 * @param userId
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserEmailGroup> listEnableUserEmailGroup(String userId, String emailMarketingId, int page, int limit) {
		StringBuffer sb = new StringBuffer();
		// Offers the user's groups that can still be added to a campaign: status 1, enabled, not
		// deleted, and not yet linked to that campaign by the NOT EXISTS check. Placeholders bind
		// as userId, campaign id, offset, limit.
		return jdbcTemplateReader.query(
				sb.append(" select id, name, share, isenable isdelete, status, description,memo, modify_time modifyTime ")
				.append(" from user_upload_group_email A ")
				.append(" where user_id = ? and status = 1 and isenable = 1 and A.isdelete = 0 ")
				.append(" and not exists (select id from email_marketing_group_email where email_marketing_id = ? and user_upload_group_email_id = A.id )\t  ")
				.append(" LIMIT ?,? ").toString(), 
				new BeanPropertyRowMapper<>(UserEmailGroup.class), new Object[] {userId, emailMarketingId, ( page - 1 ) * limit, limit});
	}
	
	/**
	 * mail marketing add user group email count
	 * @param userId
	 * @param emailMarketingId
	 * @return
	 */
	public int countEnableUserEmailGroup(final String userId, String emailMarketingId) {
		StringBuffer sb = new StringBuffer();
		try {
			// Uses the same filter as listEnableUserEmailGroup without paging, so the two must
			// change together for page totals to match the listed rows.
			return jdbcTemplateReader.queryForObject(
					sb.append(" select count(id) ")
					.append(" from user_upload_group_email A ")
					.append(" where user_id = ? and status = 1 and isenable = 1 and A.isdelete = 0 ")
					.append(" and not exists (select id from email_marketing_group_email where email_marketing_id = ? and user_upload_group_email_id = A.id ) ").toString(), 
						Integer.class, 
						new Object[] { userId, emailMarketingId});
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * mail marketing add user group email count
	 * @param userId
	 * @return
	 */
	public int countEnableUserEmailGroup(final String userId) {
		StringBuffer sb = new StringBuffer();
		try {
			// Counts the user's enabled, status-1, live groups without excluding groups already
			// linked to any campaign.
			return jdbcTemplateReader.queryForObject(
					sb.append(" select count(id) ")
					.append(" from user_upload_group_email A ")
					.append(" where user_id = ? and isenable = 1 and status = 1 and A.isdelete = 0 ").toString(), 
						Integer.class, 
						new Object[] { userId });
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * 保存组内邮箱
	 * @param conn
	 * @param groupId
	 * @param emailInfoId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveGroupEmailInfo(final Connection conn, String groupId, String emailInfoId) throws SQLException,
	Exception {
		// email_id is filled by a subquery from the email_info row. If that row does not exist,
		// the subquery yields NULL and the link is saved without an address.
		String sql = 
				"INSERT INTO user_upload_group_email_info(id, user_upload_group_email_id, email_id, email_info_id, created_time) "
				+ "VALUES(?, ?, (select email_id from email_info where id = ?) , ?, now())";
		// Same 32-character dashless UUID key scheme as the group ids; the new link id is
		// returned.
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, groupId);
			// emailInfoId is bound twice: once for the subquery that resolves email_id and once
			// for the email_info_id column.
			psmt.setString(++i, emailInfoId);
			psmt.setString(++i, emailInfoId);
			psmt.executeUpdate();
			return id;
		} finally {
			try {
				psmt.close();
			} catch (Exception ex) {

			}
		}
	}
	
	/**
	 * 更新组信息
	 * @param conn
	 * @param id
	 * @param email_id
	 * @param email_info_id
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String updateEmailGroupEmail(final Connection conn, String id, String email_id, String email_info_id) throws SQLException,
	Exception {
		// Repoints an existing link row at another address and email_info entry. Its group stays
		// the same.
		String sql = 
				"UPDATE user_upload_group_email_info set email_id = ?, email_info_id = ? where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, email_id);
			psmt.setString(++i, email_info_id);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 更新上传组描述
	 * @param conn
	 * @param id
	 * @param description
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String updateEmailGroupDescriptionById(final Connection conn, String id, String description) throws SQLException,
	Exception {
		// Unlike the other group updates, this one leaves modify_time as it was, so list ordering
		// by modify_time does not change.
		String sql = 
				"UPDATE user_upload_group_email set description = ? where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, description);
			psmt.setString(++i, id);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * save email_marketing_group_email
	 * @param conn
	 * @param emailMarketingId
	 * @param userUploadGroupEmailId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveEmailMarketingGroupEmail(final Connection conn, final String emailMarketingId, final String userUploadGroupEmailId) 
			throws SQLException, Exception {
		// Links one upload group to one marketing campaign under a new dashless UUID id, which is
		// returned.
		String sql = 
				"INSERT INTO email_marketing_group_email(id, email_marketing_id, user_upload_group_email_id, created_time) "
				+ "VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailMarketingId);
			psmt.setString(++i, userUploadGroupEmailId);
			psmt.executeUpdate();
			return id;
		} finally {
			try {
				psmt.close();
			} catch (Exception ex) {

			}
		}
	}
	
	/**
	 * 删除email marketing group email
	 * @param conn
	 * @param id
	 * @throws SQLException
	 * @throws Exception
	 */
	public void deleteMailMarketinGroupEmail(final Connection conn, String id) throws SQLException,
	Exception {
		// Removes a single campaign-to-group link by the link's own id; the group itself is
		// untouched.
		String sql = 
				"DELETE FROM email_marketing_group_email WHERE id = ?";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 查询上传邮箱域名比例
	 * @param userId
	 * @param top
	 * @return
	 */
	public List<UserEmailRadio> listUserEmailRadioFromEmailInfo(final String userId, final int top) {
		StringBuffer sql = new StringBuffer();
		sql.append("select *")
		   .append(" from (")
		   .append(" select SUBSTRING_INDEX(A.email, '@', -1) as emailType, count(*) num")
		   .append(" from email A left join email_info B ON (A.id = B.email_id)")
		   .append(" where user_id = ? ")
		   .append(" group by SUBSTRING_INDEX(A.email, '@', -1)")
		   .append(") A1")
		   .append(" order by num desc")
		   .append(" limit ? ");
		// The user_id filter runs after the left join, so only addresses with an email_info row
		// for that user are counted.
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper<>(UserEmailRadio.class), new Object[] {userId, top});
	}
	
	/**
	 * 查询上传邮箱域名比例
	 * @param userId
	 * @param top
	 * @return
	 */
	public List<UserEmailRadio> listUserEmailRadio(final String userId, final int top) {
		StringBuffer sql = new StringBuffer();
		// Reads the stored per-domain counts and sums them by email_type. Leftover rows from an
		// earlier save for the same domain add into the total rather than being replaced.
		sql.append("select email_type, sum(number) as num")
		   .append(" from user_email_radio ")
		   .append(" where user_id = ? ")
		   .append(" group by email_type ")
		   .append(" order by num desc ")
		   .append(" limit ? ");
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper<>(UserEmailRadio.class), new Object[] {userId, top});
	}
	
	/**
	 * 查询组内邮箱域名比例
	 * @param userId
	 * @param groupId
	 * @param top
	 * @return
	 */
	public List<UserEmailRadio> listUserEmailGroupRadio(final String userId, final String groupId, final int top) {
		StringBuffer sql = new StringBuffer();
		// Reads the stored domain counts for one group as they were saved, with no summing and no
		// sort in the query.
		sql.append("select email_type, number as num ")
		   .append(" from user_email_group_radio ")
		   .append(" where user_id = ? and group_id = ? ")
		   .append(" limit ? ");
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper<>(UserEmailRadio.class), new Object[] {userId, groupId, top});
	}
	
	/**
	 * 保存邮箱比例
	 * @param conn
	 * @param userId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveUserEmailRadio(final Connection conn, String userId, int top) throws SQLException, Exception {
		StringBuffer sql = new StringBuffer();
		// Copies the live per-domain counts (the same grouping as listUserEmailRadioFromEmailInfo)
		// into user_email_radio for the top N domains. It only inserts, so rows for the user stay
		// unless deleteUserEmailRadio runs first. The returned UUID is generated here and is not
		// bound into the insert.
		sql.append("INSERT INTO user_email_radio(user_id, email_type, number)")
		   .append(" select user_id, mailType, num")
		   .append(" from (")
		   .append(" select B.user_id, SUBSTRING_INDEX(A.email, '@', -1) as mailType, count(*) num")
		   .append(" from email A left join email_info B ON (A.id = B.email_id)")
		   .append(" where user_id = ? ")
		   .append(" group by SUBSTRING_INDEX(A.email, '@', -1)")
		   .append(" ) A1")
		   .append(" order by num desc")
		   .append(" limit ?");
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql.toString());
			int i = 0;
			psmt.setString(++i, userId);
			psmt.setInt(++i, top);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 保存邮箱比例
	 * @param conn
	 * @param userId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveUserEmailGroupRadio(final Connection conn, String userId, String groupId, int top) throws SQLException, Exception {
		StringBuffer sql = new StringBuffer();

		// INSERT IGNORE makes MySQL skip rows that would violate a unique key instead of failing
		// the statement. The inner query counts domains only among addresses linked to the given
		// group.
		sql.append("INSERT IGNORE INTO user_email_group_radio(user_id, group_id, email_type, number)")
		   .append(" select user_id, ?, mailType, num")
		   .append(" from (")
		   .append(" select B.user_id, SUBSTRING_INDEX(A.email, '@', -1) as mailType, count(*) num")
		   .append(" from email A left join email_info B ON (A.id = B.email_id) ")
		   .append(" left join user_upload_group_email_info C ON(C.email_info_id = B.id)")
		   .append(" where user_id = ? and C.user_upload_group_email_id = ? ")
		   .append(" group by SUBSTRING_INDEX(A.email, '@', -1)")
		   .append(" ) A1")
		   .append(" order by num desc")
		   .append(" limit ? ");
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql.toString());
			int i = 0;
			// groupId is bound twice, first as the literal group_id value in the select list and
			// then in the WHERE filter, with userId in between and top last, matching placeholder
			// order.
			psmt.setString(++i, groupId);
			psmt.setString(++i, userId);
			psmt.setString(++i, groupId);
			psmt.setInt(++i, top);
			psmt.executeUpdate();
			return id;
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * delete user email radio
	 * @param conn
	 * @param userId
	 * @throws SQLException
	 * @throws Exception
	 */
	public void deleteUserEmailRadio(final Connection conn, String userId) throws SQLException,
	Exception {
		// Clears all stored domain counts of the user, across all email types.
		String sql = 
				"DELETE FROM user_email_radio WHERE user_id = ?";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * delete user email group radio
	 * @param conn
	 * @param userId
	 * @param groupId
	 * @throws SQLException
	 * @throws Exception
	 */
	public void deleteUserEmailGroupRadio(final Connection conn, String userId, String groupId) throws SQLException,
	Exception {
		// Clears stored domain counts for one group of one user only; other groups keep their
		// rows.
		String sql = 
				"DELETE FROM user_email_group_radio WHERE user_id = ? and group_id = ?";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, userId);
			psmt.setString(++i, groupId);
			psmt.executeUpdate();
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
	
	/**
	 * 上传邮箱列表
	 * @param user
	 * @param page
	 * @param limit
	 * @return
	 */ 
	public List<UserEmail> listUserEmailInfo(UserUploadEmailRequest user, int page, int limit) {
		List<Object> obj = new ArrayList<Object>();
		// The user id is added here for the inner filter and again after the paging values for the
		// outer email_info filter, matching the placeholder order user, group, email, offset,
		// limit, user.
		obj.add(user.getUserId());
		StringBuffer sb = new StringBuffer();
		// The inner query pages over group-to-email links of the user's live groups before the
		// outer join adds email_info details. The outer filter on B1.user_id can drop rows, so a
		// page may hold fewer than limit entries. valuable sums the values of active, non-deleted
		// tags on the email_info entry, or 0 when there are none. unsubscribers counts receiver
		// status rows of type 1 and status 1 whose marketing receiver points at the link id.
		sb.append(" select A1.*, B1.id emailInfoId, B1.name, B1.mobile, B1.gender, B1.birth, B1.status emailStatus, A1.subscriberStatus, ")
		  .append(" (select IFNULL(sum(valuable), 0) from user_email_tag A where A.email_info_id = B1.id and A.status = 1 and A.isdelete = 0) as valuable,")
		  .append(" ( select count(*) ")
		  .append(" from user_upload_receiver_status A ")
		  .append(" left join marketing_receiver B ON (A.`marketing_receiver_id` = B.id)")
		  .append(" where B.user_upload_group_email_id = A1.groupUploadId and A.type = 1 and A.status = 1 ) as unsubscribers ")
		  .append(" from (")
		  .append(" select A.id as groupUploadId, B.id as groupId, B.name as groupName, A.email_id, C.email, B.status groupStatus, A.status subscriberStatus ")
		  .append(" from email C left join user_upload_group_email_info A ON (C.id = A.email_id)  ")
		  .append(" \tright join user_upload_group_email B ON (A.user_upload_group_email_id = B.id) ")
		  .append(" where user_id = ? and B.isdelete = 0 [Group] [Email] ")
		  .append(" limit ?, ?")
		  .append(" ) A1 left join email_info B1 ON (A1.email_id = B1.email_id) ")
		  .append(" where B1.user_id = ? ");
		// Group name and email filters are optional. Each is spliced in only when it is non-blank,
		// and its value is added before the paging values so positions still line up.
		String group = "";
		if (StringUtils.isNotBlank(user.getGroupName())) {
			group = " AND B.name like ? ";
			obj.add("%" + user.getGroupName() + "%");
		}
		String email = "";
		if (StringUtils.isNotBlank(user.getEmail())) {
			email = " AND C.email like ? ";
			obj.add("%" + user.getEmail() + "%");
		}
		// Offset is (page - 1) * limit, so page 1 starts at row 0 and page 2 with limit 10 starts
		// at row 10.
		obj.add((page - 1) * limit);
		obj.add(limit);
		// Second binding of the user id, for the outer WHERE B1.user_id = ? that closes the SQL.
		obj.add(user.getUserId());
		String sql = sb.toString().replace("[Group]", group).replace("[Email]", email);
		final List<UserEmail> groups = jdbcTemplateReader.query(
				sql,
				new BeanPropertyRowMapper<>(UserEmail.class), obj.toArray());
		return groups;
	}
	
	/**
	 * 上传邮箱列表
	 * @param user
	 * @param page
	 * @param limit
	 * @return
	 */ 
	public List<UserEmail> listUserEmailInfoByName(UserUploadEmailRequest user, int page, int limit) {
		List<Object> obj = new ArrayList<Object>();
		obj.add(user.getUserId());
		StringBuffer sb = new StringBuffer();
		// Pages first over the user's email_info entries whose name matches, then joins their
		// addresses, group links and groups. Paging therefore counts contacts, not group links,
		// and one contact in two groups gives two rows.
		sb.append(" select A.id as groupUploadId, B.id as groupId, B.name as groupName, A.email_id, C.email, B.status groupStatus, A.status subscriberStatus, B1.emailInfoId, B1.name, B1.birth, B1.mobile, B1.gender, B1.emailStatus,")
		  .append(" (select IFNULL(sum(valuable), 0) from user_email_tag A where A.email_info_id = B1.emailInfoId and A.status = 1 and A.isdelete = 0) as valuable ")
		  .append(" from (")
		  .append(" select id emailInfoId, email_id, mobile, birth, name, gender, status emailStatus ")
		  .append(" from email_info ")
		  .append(" where user_id = ? AND name like ? ")
		  .append(" limit ?,? ")
		  .append(" ) B1 left join email C ON (B1.email_id = C.id) ")
		  .append("\tleft join user_upload_group_email_info A ON (C.id = A.email_id) ")
		  .append("\tleft join user_upload_group_email B ON (A.user_upload_group_email_id = B.id)  ")
		  .append(" where user_id = ? and B.isdelete = 0 [Group] [Email] ");
		// The name is always wrapped as %name%, so a blank name matches every entry and a null
		// name becomes the text "%null%".
		obj.add("%" + user.getName() + "%");
		obj.add((page - 1) * limit);
		obj.add(limit);
		obj.add(user.getUserId());
		
		// Here the optional filters sit after the outer user_id placeholder, so their values are
		// added after the paging values, unlike in listUserEmailInfo.
		String group = "";
		if (StringUtils.isNotBlank(user.getGroupName())) {
			group = " AND B.name like ? ";
			obj.add("%" + user.getGroupName() + "%");
		}
		String email = "";
		if (StringUtils.isNotBlank(user.getEmail())) {
			email = " AND C.email like ? ";
			obj.add("%" + user.getEmail() + "%");
		}
		
		String sql = sb.toString().replace("[Group]", group).replace("[Email]", email);
		final List<UserEmail> groups = jdbcTemplateReader.query(
				sql,
				new BeanPropertyRowMapper<>(UserEmail.class), obj.toArray());
		return groups;
	}
	
	/**
	 * count user email info
	 * @param user
	 * @return
	 */
	public int countUserEmailInfo(UserUploadEmailRequest user) {
		List<Object> obj = new ArrayList<Object>();
		obj.add(user.getUserId());
		StringBuffer sb = new StringBuffer();
		// Counts with the same joins and filters as the inner query of listUserEmailInfo but
		// without paging or the outer email_info filter. The total can therefore exceed the rows
		// that listing returns across all pages.
		sb.append(" select count(C.id) ")
		  .append(" from email C left join user_upload_group_email_info A ON (C.id = A.email_id)  ")
		  .append(" right join user_upload_group_email B ON (A.user_upload_group_email_id = B.id) ")
		  .append(" where user_id = ? and B.isdelete = 0 [Group] [Email] ");
		// Group name and email are matched with the same LIKE pattern used by the list
		// queries.
		String group = "";
		if (StringUtils.isNotBlank(user.getGroupName())) {
			group = " AND B.name like ? ";
			obj.add("%" + user.getGroupName() + "%");
		}
		String email = "";
		if (StringUtils.isNotBlank(user.getEmail())) {
			email = " AND C.email like ? ";
			obj.add("%" + user.getEmail() + "%");
		}
		String sql = sb.toString().replace("[Group]", group).replace("[Email]", email);
		try {
			// Passing the collected list as an array binds the user id first, then the group and
			// email patterns only when they were added.
			return jdbcTemplateReader.queryForObject(sql, Integer.class, obj.toArray());
		} catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * 删除组内邮件
	 * @param conn
	 * @param id
	 * @throws SQLException
	 * @throws Exception
	 */
	public void deleteEmailFromGroup(final Connection conn, String id) throws SQLException,
	Exception {
		// Deletes one link row by its id, taking the email out of its group; the email and the
		// email_info entry stay, and updated_number on the group is not changed.
		String sql = 
				" DELETE FROM user_upload_group_email_info WHERE id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try
			{
				psmt.close();
			} catch (Exception ex) {
				
			}
		}
	}
}
