/*
 * Stores and reads sender email configurations held in two tables: email_config holds the sender,
 * type, encrypted settings, transaction limit, status and memo, and user_email_config links a user
 * to one config row. Reads go through the injected JdbcTemplate and fill beans by matching column
 * aliases to properties. Writes take a caller-supplied JDBC Connection and never commit or close
 * it, so several calls can share one transaction. Methods take one of two different ids, the
 * email_config id or the user_email_config link id, and passing the wrong one matches nothing.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfig;
import com.melvavik.mailbox.bean.dao.UserSettingPlain;
import com.melvavik.mailbox.bean.dao.email.EmailConfigRegister;
import com.melvavik.mailbox.bean.dao.email.EmailConfigUpdate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailConfigDao {
	
	/**
	 * Every read in this class goes through this template, injected from the bean qualified
	 * jdbcTemplateWriter; the write methods use the caller's Connection instead.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns each config of the given type linked to the user. Because the type test is on the
	 * joined email_config row, a link row with no matching config never appears. No match gives an
	 * empty list, not null.
	 */
	public List<EmailConfig> listEmailConfigByUserType(final String userId, final int type) {
		
		return jdbcTemplateReader.query(" select user_id userId, encrypt_setting encryptSetting, type from user_email_config A"
				+ " left join email_config B ON (A.email_config_id= B.id)"
				+ " where A.user_id = ? and B.type = ?   "
									,new BeanPropertyRowMapper<EmailConfig>(
										EmailConfig.class)
										, new Object[] {userId, type});
		
	}

	/**
	 * Looks up one config by its email_config id, limited to links owned by userId. It returns
	 * null when the user has no link to it, and queryForObject throws if the user reaches it
	 * through more than one link.
	 */
	public EmailConfig findEmailConfigByUserId(final String userId, final String id) {
		try {
			return jdbcTemplateReader.queryForObject(" select user_id userId, encrypt_setting encryptSetting, type from user_email_config A"
					+ " left join email_config B ON (A.email_config_id= B.id)"
					+ " where A.user_id = ? and B.id = ?   "
										,new BeanPropertyRowMapper<EmailConfig>(
										EmailConfig.class)
										, new Object[] {userId, id});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * Reads only the protocol fields of an email_config row by its own id. The join runs through
	 * user_email_config, so a config with no link gives null, and a config shared by several links
	 * makes queryForObject throw.
	 */
	public ProtocolConfig findEmailConfigById(final String id) {
		try {
			return jdbcTemplateReader.queryForObject(" select encrypt_setting encryptSetting, type "
					+ " from user_email_config A"
					+ " left join email_config B ON (A.email_config_id= B.id)"
					+ " where B.id = ?   "
										,new BeanPropertyRowMapper<ProtocolConfig>(
												ProtocolConfig.class)
										, new Object[] {id});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * Follows the config from its user link through protocol group membership to the marketing
	 * campaign, and adds the group's sender and email. The SQL binds emailConfigid first and
	 * emailMarketingId second, the reverse of the parameter order.
	 */
	public ProtocolConfig findEmailConfigByEmailMarketingGroup(final String emailMarketingId, final String emailConfigid) {
		StringBuffer sql = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(
					sql.append(" select encrypt_setting encryptSetting, type, D.sender, D.email ")
					.append(" from user_email_config A left join email_config B ON (A.email_config_id= B.id)")
					.append("\tleft join protocol_config_group C ON (A.id = C.user_email_config_id)")
					.append("\tleft join protocol_group D ON (D.id = C.protocol_group_id)")
					.append("\tleft join email_marketing_group E ON (E.protocol_group_id = D.id)")
					.append(" where B.id = ? and E.email_marketing_id = ? ").toString()
										,new BeanPropertyRowMapper<ProtocolConfig>(
												ProtocolConfig.class)
										, new Object[] {emailConfigid, emailMarketingId});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * Unlike the lookups above, id here is the user_email_config link id, so at most one link row
	 * can match; null when it does not exist.
	 */
	public EmailConfig findProtocolEmailConfigById(final String id) {
		try {
			return jdbcTemplateReader.queryForObject(" select user_id userId, encrypt_setting encryptSetting, type from user_email_config A"
					+ " left join email_config B ON (A.email_config_id= B.id)"
					+ " where A.id = ?   "
										,new BeanPropertyRowMapper<EmailConfig>(
										EmailConfig.class)
										, new Object[] {id});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	/**
	 * Lists all of a user's configs, with the email_config id in id and the sender in name.
	 */
	public List<EmailConfig> listEmailConfigByUser(final String userId) {

		return jdbcTemplateReader
				.query(" select B.id, user_id userId, encrypt_setting encryptSetting, B.sender as name, type from user_email_config A"
						+ " left join email_config B ON (A.email_config_id= B.id)" + " where A.user_id = ?  "
					   , new BeanPropertyRowMapper<EmailConfig>(EmailConfig.class), new Object[] { userId });

	}
	
	/**
	 * Returns each linked config's plain and encrypted settings, keyed by the email_config id.
	 */
	public List<UserSettingPlain> listByUserSetting(final String userId) {

		return jdbcTemplateReader
				.query(" select B.id, setting, encrypt_setting as encryptSetting from user_email_config A"
						+ " left join email_config B ON (A.email_config_id= B.id)" + " where A.user_id = ? "
					   , new BeanPropertyRowMapper<UserSettingPlain>(UserSettingPlain.class), new Object[] { userId });

	}

	/**
	 * Pages the user's configs, but id here is the user_email_config link id, the value that
	 * updateEmailConfig and deleteUserEmailConfig expect. page is 1-based: page 3 with limit 10
	 * binds offset 20 and returns rows 21 to 30.
	 */
	public List<ProtocolConfig> listUserEmailConfigByUser(final String userId,final int page, final int limit) {
		
		StringBuffer sb = new StringBuffer();
		return jdbcTemplateReader.query(
				sb.append(" select A.id, sender as name, encrypt_setting as encryptSetting, type, B.status, B.memo, max_transaction as maxTransaction ")
					.append(" from user_email_config A left join email_config B ON (A.email_config_id= B.id)")	
					.append(" where A.user_id = ? LIMIT ?,? ").toString()
									,new BeanPropertyRowMapper<ProtocolConfig>(ProtocolConfig.class)
									, new Object[] {userId, (page-1)*limit, limit});
		
	}
	
	/**
	 * Counts the same link rows that listUserEmailConfigByUser pages over, so a user with none
	 * gets 0 from the count itself.
	 */
	public int countEmailConfigByUser(final String userId) {
		
		try {
			return jdbcTemplateReader.queryForObject(" select count(A.id) from user_email_config A where A.user_id = ? "
				, Integer.class, new Object[] {userId});
		} catch(org.springframework.dao.EmptyResultDataAccessException ex) {
			return 0;
		}
		
	}
	
	/**
	 * Returns the configs of all users, with no filter or paging.
	 */
	public List<EmailConfig> listEmailConfig() {
		StringBuffer sb = new StringBuffer();
		return jdbcTemplateReader.query(
				sb.append(" select user_id userId, encrypt_setting encryptSetting, type ")
				.append(" from user_email_config A left join email_config B ON (A.email_config_id= B.id)").toString()
										,new BeanPropertyRowMapper<EmailConfig>(EmailConfig.class));
	}
	
	/**
	 * Inserts a new email_config row and returns its id, a random UUID with the hyphens removed
	 * (32 hex characters). maxConnection is stored in max_transaction, and both timestamps come
	 * from the database clock.
	 */
	public String saveEmailConfig(final Connection conn, final EmailConfigRegister emailReg) throws SQLException, Exception{
		
		String sql = "INSERT INTO email_config(id, sender, type, encrypt_setting, max_transaction, created_time, modified_time) VALUES(?, ?, ?, ?, ?, now(), now())";
		
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailReg.getSender());
			psmt.setInt(++i, emailReg.getType());
			psmt.setBytes(++i, emailReg.getEncryptSetting());
			psmt.setInt(++i, emailReg.getMaxConnection());
			psmt.executeUpdate();
		}finally {
			// If prepareStatement failed, psmt is still null and this close throws, but that is
			// swallowed so the original SQLException reaches the caller; every statement in this
			// file is closed this way.
			try {psmt.close();}catch(Exception e){}
		}
		return id;
		
	}
	
	/**
	 * id is a user_email_config link id, and the subquery maps it to the linked email_config row.
	 * Updating through one link therefore changes the config for every link that shares it. An
	 * unknown link gives an empty subquery and updates nothing.
	 */
	public void updateEmailConfig(final Connection conn, final EmailConfigUpdate emailReg) throws SQLException, Exception{
		String sql = "UPDATE email_config set sender = ?, encrypt_setting=?, max_transaction = ?, modified_time = now() where id = (select email_config_id from user_email_config where id = ?) ";		
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setString(++i, emailReg.getSender());
			psmt.setBytes(++i, emailReg.getEncryptSetting());
			psmt.setInt(++i, emailReg.getMaxConnection());
			psmt.setString(++i, emailReg.getId());
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	
	}
	
	/**
	 * Unlike updateEmailConfig, id here is the email_config id itself, and only the encrypted
	 * settings and modified time change.
	 */
	public void updateSettingEmailConfig(final Connection conn,final String id, final byte[] encryptSetting) throws SQLException, Exception{
		String sql = "UPDATE email_config set encrypt_setting = ?, modified_time = now() where id = ? ";		
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setBytes(++i, encryptSetting);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	
	}
	
	/**
	 * Sets status and memo on the email_config row addressed by its own id; these are the columns
	 * that listUserEmailConfigByUser reports.
	 */
	public void updateStatusEmailConfig(final Connection conn, final String id, final int status, final String memo) throws SQLException, Exception{
		String sql = "UPDATE email_config set status=?, memo=?, modified_time = now() where id = ? ";
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setInt(++i, status);
			psmt.setString(++i, memo);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	
	}
	
	/**
	 * Deletes only the link row and returns the number of rows removed, which is 0 for an unknown
	 * id. The email_config row it pointed to remains.
	 */
	public int deleteUserEmailConfig(final Connection conn,final String id) throws SQLException, Exception{
		String sql = "DELETE FROM user_email_config  where id = ? ";
		
				
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	
	}
	
	/**
	 * Links a user to an existing config by the emailConfigId that saveEmailConfig returned, and
	 * returns the new link id, generated the same way.
	 */
	public String saveUserEmailConfig(final Connection conn, final String userId, final String emailConfigId) throws SQLException, Exception{
		
		String sql = "INSERT INTO user_email_config(id, user_id, email_config_id, created_time) VALUES(?, ?, ?, now())";
		
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, emailConfigId);
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}
		return id;
		
	}

}
