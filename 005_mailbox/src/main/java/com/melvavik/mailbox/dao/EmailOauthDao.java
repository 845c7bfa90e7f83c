/*
 * Reads and writes the API-key records that tie an auth_key to users, allowed addresses, protocol
 * groups and email configs. Lookups go through the injected JdbcTemplate and turn an empty
 * single-row result into null or 0. The save, update and delete methods run on a Connection the
 * caller passes in, so the caller controls commit, rollback and closing. Each insert makes its own
 * 32-character hex id and returns it, and the reads join oauth.id to the oauth_id columns the
 * other inserts fill, so the id saveOauth returns is the oauthId those inserts expect.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.group.UserSubscribeOauthInfo;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthKeyChange;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthSecretKeyBuilder;
import com.melvavik.mailbox.bean.dao.oauth.UserOauthInfo;
import com.melvavik.mailbox.bean.dao.user.UserOauthSecretKey;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailOauthDao {

	/**
	 * Receives the JdbcTemplate bean qualified jdbcTemplateWriter; every read method here runs
	 * through it, while the writes use the caller's Connection.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Walks from an active oauth row (status 1) with the given key through oauth_protocol_group,
	 * protocol_config_group and user_email_config to email_config. Although these are left joins,
	 * the closing E1.status = 1 filter drops any row where the chain stops short, so only active
	 * configs actually reached are returned. An unknown or inactive key gives an empty list, and a
	 * config linked through several groups appears once per link.
	 */
	public List<EmailConfig> listEmailConfigByUserOauthKey(final String key) {
		StringBuilder sb = new StringBuilder();
		sb.append("select E1.id, E1.max_transaction maxTransaction, E1.encrypt_setting encryptSetting")
				.append(" from (").append(" select id").append(" from oauth A")
				.append(" where A.auth_key = ? and A.status = 1 ").append(" ) A1 left join oauth_protocol_group B1 ON (A1.id = B1.oauth_id)")
				.append("\tleft join protocol_config_group C1 ON (C1.protocol_group_id = B1.protocol_group_id )")
				.append("\tleft join user_email_config D1 ON (C1.user_email_config_id = D1.id )")
				.append("\tleft join email_config E1 ON (D1.email_config_id = E1.id)")
				.append(" where E1.status = 1");
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<>(EmailConfig.class), key);
	}

	/**
	 * Same walk as listEmailConfigByUserOauthKey, but routed through user_oauth and the
	 * protocol_group owned by that user_oauth, and each row also carries the user_id and the
	 * protocol group id.
	 */
	public List<EmailConfig> listEmailConfigByOauthKey(final String key) {
		StringBuilder sb = new StringBuilder();
		sb.append("select B1.user_id, F1.id protocolGroupId, E1.id, E1.max_transaction maxTransaction, E1.encrypt_setting encryptSetting")
				.append("\t\t\t\t from (  select id from oauth A")
				.append("\t\t\t\t where A.auth_key = ? and A.status = 1 ")
				.append("\t\t\t\t ) A1 left join user_oauth B1 ON (A1.id = B1.oauth_id)")
				.append("\t\t\t\t\tleft join protocol_group F1 ON (F1.user_oauth_id = B1.id )")
				.append("\t\t\t\t\tleft join protocol_config_group C1 ON (C1.protocol_group_id = F1.id)")
				.append("\t\t\t\t\tleft join user_email_config D1 ON (C1.user_email_config_id = D1.id )")
				.append("\t\t\t\t\tleft join email_config E1 ON (D1.email_config_id = E1.id)")
				.append("\t\t\t\t where E1.status = 1 ");
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<>(EmailConfig.class), key);
	}

	/**
	 * Returns the user and oauth ids for an active key whose user_oauth link has type 1, or null
	 * when none matches; only the empty case is caught, so a key with two such links makes
	 * queryForObject throw.
	 */
	public UserOauthInfo findUserOauthByOauthKey(final String key) {
		StringBuilder sb = new StringBuilder();
		sb.append(" select B.user_id userId, oauth_id oauthId ")
				.append(" from oauth A left join user_oauth B ON (A.id = B.oauth_id) ")
				.append(" where A.auth_key = ? and B.type = 1 and A.status = 1 ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), new BeanPropertyRowMapper<>(UserOauthInfo.class), key);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	/**
	 * Like findUserOauthByOauthKey but for type 3 links, and it also needs an active, enabled
	 * user_upload_group_email row, whose id comes back as groupId. Null when nothing matches; more
	 * than one matching group throws.
	 */
	public UserSubscribeOauthInfo findUserSubscribeByOauthKey(final String key) {
		StringBuilder sb = new StringBuilder();
		sb.append(" select B.user_id userId, oauth_id oauthId, C.id as groupId")
				.append(" from oauth A left join user_oauth B ON (A.id = B.oauth_id) ")
				.append("\tleft join user_upload_group_email C ON (C.user_oauth_id = B.id)")
				.append(" where A.auth_key = ? and B.type = 3 and A.status = 1 and C.status = 1 and C.isenable = 1 ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), new BeanPropertyRowMapper<>(UserSubscribeOauthInfo.class), key);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	/**
	 * Fetches the stored key pair for a user and key type, or null when the user has none of that
	 * type.
	 */
	public UserOauthSecretKey findOauthSecretByUserId(final String userId, int type) {
		try {
			return jdbcTemplateReader.queryForObject(" SELECT A.public_key publicKey, A.secret_key secretKey from user_key A where A.user_id = ? and type = ? ",
					new BeanPropertyRowMapper<>(UserOauthSecretKey.class), userId, type);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	/**
	 * Returns the oauth id when the address is registered in oauth_ip for that key, otherwise
	 * null. The same address stored twice for one key makes queryForObject throw.
	 */
	public String existAddress(final String key, final String address) {
		StringBuilder sb = new StringBuilder();
		sb.append(" select A.id ").append(" from oauth A left join oauth_ip B ON(A.id = B.oauth_id) ")
				.append(" where A.auth_key = ? and B.address = ? ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), String.class, key, address);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	public String saveOauth(final Connection conn, final EmailOauthBuilder enity) throws SQLException, Exception {
		// expired_time is computed by the database: with getDays() = 30 it becomes the current
		// time plus 30 days.
		String sql = "INSERT INTO oauth(id, auth_key, expired_time, status, created_time, modified_time) VALUES(?, ?, DATE_ADD(now(), INTERVAL ? DAY), ?, now(), now())";
		// A UUID's 36 characters minus its four hyphens leave a 32-character hex id, the form
		// every insert in this class uses.
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			// The pre-increment keeps each setter's index in step with the placeholders, starting
			// at 1.
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getKey());
			psmt.setInt(++i, enity.getDays());
			psmt.setInt(++i, enity.getStatus());

			psmt.executeUpdate();
		} finally {
			// Closing in finally releases the statement even when executeUpdate throws; the
			// Connection itself stays open for the caller.
			try { psmt.close(); } catch (Exception e) {}
		}

		return id;
	}

	/**
	 * Stores the two key byte arrays as binary columns; getPrivateKey fills the secret_key column
	 * that findOauthSecretByUserId later reads back as secretKey.
	 */
	public String saveUserKey(final Connection conn, final String userId, final EmailOauthSecretKeyBuilder enity) throws SQLException, Exception {
		String sql = "INSERT INTO user_key(id, user_id, type, public_key, secret_key, created_time) VALUES(?, ?, ?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setInt(++i, enity.getType());
			psmt.setBytes(++i, enity.getPublicKey());
			psmt.setBytes(++i, enity.getPrivateKey());

			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}

		return id;
	}

	/**
	 * Creates the link that listEmailConfigByUserOauthKey follows. The group id is bound before
	 * the oauth id to match the column order.
	 */
	public String saveOauthProtocolGroup(final Connection conn, final String oauthId, final String emailGroupId) throws SQLException, Exception {
		String sql = "INSERT INTO oauth_protocol_group(id, protocol_group_id, oauth_id, created_time) VALUES(?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailGroupId);
			psmt.setString(++i, oauthId);
			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}

		return id;
	}

	/**
	 * The type stored here decides which finder sees the link: findUserOauthByOauthKey matches
	 * type 1, while the subscribe and receiver queries match type 3.
	 */
	public String saveUserOauth(final Connection conn, final String userId, final String oauthId, int type) throws SQLException, Exception {
		String sql = "INSERT INTO user_oauth(id, user_id, oauth_id, type, created_time) VALUES(?, ?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, oauthId);
			psmt.setInt(++i, type);
			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}

		return id;
	}

	/**
	 * Registers an address for an oauth row; existAddress is the matching lookup.
	 */
	public String saveOauthAddress(final Connection conn, final String oauthId, final String address) throws SQLException, Exception {
		String sql = "INSERT INTO oauth_ip(id, oauth_id, address, created_time) VALUES(?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, oauthId);
			psmt.setString(++i, address);
			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}

		return id;
	}

	/**
	 * Deletes by the oauth_ip row id, not by key or address, and returns the number of rows
	 * removed, 0 when the id is unknown.
	 */
	public int deleteOauthAddress(final Connection conn, final String id) throws SQLException, Exception {
		String sql = "DELETE FROM oauth_ip where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Replaces the key and restarts its expiry from now, for example 7 days from the call, while
	 * keeping the same oauth id, so existing user, address and group links stay attached.
	 */
	public void updateOauthKey(final Connection conn, final EmailOauthKeyChange enity) throws SQLException, Exception {
		String sql = "UPDATE oauth set auth_key = ?, expired_time=DATE_ADD(now(), INTERVAL ? DAY), modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, enity.getKey());
			psmt.setInt(++i, enity.getDays());
			psmt.setString(++i, enity.getId());

			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Changes only the status; the lookups that require status 1 stop seeing the key once it holds
	 * any other value.
	 */
	public void updateOAuthStatus(final Connection conn, final String id, int status) throws SQLException, Exception {
		String sql = "UPDATE oauth set status = ?, modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, id);

			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Pages through the recipients uploaded to the type 3 group bound to the key; page is 1-based,
	 * so page 3 with limit 10 binds offset 20 and returns rows 21 to 30. The email address comes
	 * from a correlated lookup by email_id. When the key has no such group the subquery yields
	 * null, the comparison matches nothing and the list is empty.
	 */
	public List<EmailReceiver> listReceiverEmailInfoByReceiverKey(final String key, int page, int limit) {
		List<Object> obj = new ArrayList<>();

		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT A.name, A.gender, A.email_id, A.birth, ( SELECT email from email where id = A.email_id) as email")
				.append("\t\tFROM email_info A left join user_upload_group_email_info B1 ON(A.id = B1.email_info_id)")
				.append("\t\twhere B1.user_upload_group_email_id = ( ")
				.append("\t\t\tSELECT C.id ")
				.append("\t\t\tFROM oauth A LEFT JOIN user_oauth B ON(A.id = B.oauth_id)")
				.append("\t\t\t\tLEFT JOIN user_upload_group_email C ON(C.user_oauth_id = B.id  )")
				.append("\t\t\tWHERE B.`type`  = 3 ")
				.append("\t\t \t\tand A.auth_key = ? ")
				.append("\t\t) ")
				.append("\tLIMIT ?,? ");

		// Arguments are collected in placeholder order: the key, then the offset and the row count
		// for LIMIT.
		obj.add(key);
		obj.add((page - 1) * limit);
		obj.add(limit);
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<>(EmailReceiver.class), obj.toArray());
	}

	/**
	 * Counts with the same filter as listReceiverEmailInfoByReceiverKey but without LIMIT, so a
	 * total of 25 with limit 10 means 3 pages.
	 */
	public int countReceiverEmailInfoByReceiverKey(final String key) {
		StringBuffer sb = new StringBuffer();
		try {
			// count(*) includes rows whose name is null, matching the list query.
			sb.append(" SELECT count(*) ")
					.append("\t\tFROM email_info A left join user_upload_group_email_info B1 ON(A.id = B1.email_info_id)")
					.append("\t\twhere B1.user_upload_group_email_id = ( ")
					.append("\t\t\tSELECT C.id ")
					.append("\t\t\tFROM oauth A LEFT JOIN user_oauth B ON(A.id = B.oauth_id)")
					.append("\t\t\t\tLEFT JOIN user_upload_group_email C ON(C.user_oauth_id = B.id  )")
					.append("\t\t\tWHERE B.`type`  = 3 and A.auth_key = ? ")
					.append("\t\t) ");
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, key);
		} catch (EmptyResultDataAccessException ex) {

		}
		return 0;
	}
}
