/*
 * Stores OAuth records together with their user links, optional email-group links, addresses and
 * secret keys, and reads configs and owners back by key. Each write opens its own connection from
 * the writer DataSource with auto-commit off. It commits only after every DAO call has succeeded,
 * otherwise rolls back and rethrows, and always closes the connection. Reads go straight to
 * EmailOauthDao without a transaction.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.group.UserSubscribeOauthInfo;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthKeyChange;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthSecretKeyBuilder;
import com.melvavik.mailbox.bean.dao.oauth.UserOauthInfo;
import com.melvavik.mailbox.bean.dao.user.UserOauthSecretKey;
import com.melvavik.mailbox.dao.EmailOauthDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailOauthManager {
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	/**
	 * Every read and write in this class goes through this DAO; write calls get the transaction's
	 * connection, read calls get none.
	 */
	@Autowired
	private EmailOauthDao emailOauthDao;
	// oauth

	public String saveEmailProtocolOuath(final String userId, final String emailGroupId, final EmailOauthBuilder enity)
			throws SQLException, Exception {
		// The three inserts share one transaction, so a failure in any of them undoes the others
		// and leaves no half-linked OAuth record.
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		// The empty initial value is never returned: the only return follows the commit, and every
		// catch rethrows.
		String oauthId = "";
		try {
			conn.setAutoCommit(false);
			// Order matters: the id produced by this insert keys both the group link and the user
			// link that follow.
			oauthId = emailOauthDao.saveOauth(conn, enity);
			emailOauthDao.saveOauthProtocolGroup(conn, oauthId, emailGroupId);
			emailOauthDao.saveUserOauth(conn, userId, oauthId, enity.getType());
			conn.commit();
			return oauthId;
		} catch (SQLIntegrityConstraintViolationException ex) {
			conn.rollback();
			throw ex;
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

	public String saveUserOuath(final String userId, final EmailOauthBuilder enity) throws SQLException, Exception {
		// Same as the group variant but stores only the OAuth record and its user link; the link
		// type is taken from the entity.
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String oauthId = "";
		try {
			conn.setAutoCommit(false);
			oauthId = emailOauthDao.saveOauth(conn, enity);
			emailOauthDao.saveUserOauth(conn, userId, oauthId, enity.getType());
			conn.commit();
			return oauthId;
		} catch (SQLIntegrityConstraintViolationException ex) {
			conn.rollback();
			throw ex;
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

	public String saveOauthAddress(final String oauthId, final String address) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String id = "";
		try {
			conn.setAutoCommit(false);
			// Returns the id the DAO assigns to the new address row, valid only once the commit
			// below succeeds.
			id = emailOauthDao.saveOauthAddress(conn, oauthId, address);
			conn.commit();
			return id;
		} catch (SQLIntegrityConstraintViolationException ex) {
			conn.rollback();
			throw ex;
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

	public int deleteOauthAddress(final String id) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			// The DAO's int result is returned only after a successful commit.
			int status = emailOauthDao.deleteOauthAddress(conn, id);
			conn.commit();
			return status;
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

	public String saveUserKey(final String userId, final EmailOauthSecretKeyBuilder enity) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String oauthId = "";
		try {
			conn.setAutoCommit(false);
			// The returned id comes from the DAO's key insert for this user.
			oauthId = emailOauthDao.saveUserKey(conn, userId, enity);
			conn.commit();
			return oauthId;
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

	public void updateOAuthStatus(final String id, final int status) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			// The status integer is passed through as given; its meaning is set by the DAO.
			emailOauthDao.updateOAuthStatus(conn, id, status);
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

	public void updateOauthKey(final EmailOauthKeyChange enity) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			// All key-change fields travel inside the entity; this method only wraps the update in
			// a transaction.
			emailOauthDao.updateOauthKey(conn, enity);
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

	/**
	 * Read path without a transaction; the list is returned as the DAO gives it.
	 */
	public List<EmailConfig> listEmailConfigByOauthKey(final String key) throws SQLException, Exception {
		List<EmailConfig> emailconfigs = emailOauthDao.listEmailConfigByOauthKey(key);
		return emailconfigs;
	}

	public UserOauthInfo findUserOauthByOauthKey(final String key) throws SQLException, Exception {
		return emailOauthDao.findUserOauthByOauthKey(key);
	}

	public UserSubscribeOauthInfo findUserSubscribeByOauthKey(final String key) throws SQLException, Exception {
		return emailOauthDao.findUserSubscribeByOauthKey(key);
	}
	
	/**
	 * Returns the DAO's String answer for whether the address is registered under the key, not a
	 * boolean.
	 */
	public String existAddress(final String key, final String address) throws SQLException, Exception {
		return emailOauthDao.existAddress(key, address);
	}

	/**
	 * type selects which of the user's secrets the DAO looks up.
	 */
	public UserOauthSecretKey findOauthSecretByUserId(final String userId, final int type) throws SQLException, Exception {
		return emailOauthDao.findOauthSecretByUserId(userId, type);
	}

}
