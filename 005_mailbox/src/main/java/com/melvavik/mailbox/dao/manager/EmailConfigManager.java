/*
 * Coordinates EmailConfigDao calls for email sending configurations. Each write method borrows a
 * raw connection from the writer template's DataSource, turns off auto-commit, runs the DAO work
 * on it, commits, and on any exception rolls back, rethrows and closes the connection in finally.
 * Read methods delegate straight to the DAO, and two of them pair a list with a separate count in
 * a builder-made response.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfigInfo;
import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfig;
import com.melvavik.mailbox.bean.api.response.email.config.ProtocolConfigInfo;
import com.melvavik.mailbox.bean.dao.UserSettingPlain;
import com.melvavik.mailbox.bean.dao.email.EmailConfigRegister;
import com.melvavik.mailbox.bean.dao.email.EmailConfigUpdate;
import com.melvavik.mailbox.dao.EmailConfigDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailConfigManager {

	/**
	 * Used only to reach its DataSource for connections that the write methods manage by hand.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private EmailConfigDao emailConfigDao;
	
	/**
	 * Inserts the config and then the row linking it to userId in one transaction, passing the id
	 * returned by the first insert to the second; if the link insert fails, the config insert is
	 * rolled back as well.
	 */
	public String saveEmailConfig(final String userId, EmailConfigRegister emailReg) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String email_config_id = "";
		try {
			// With auto-commit left on, each DAO statement would commit by itself and the rollback
			// below would have nothing to undo.
			conn.setAutoCommit(false);

			email_config_id = emailConfigDao.saveEmailConfig(conn, emailReg);
			emailConfigDao.saveUserEmailConfig(conn, userId, email_config_id);

			conn.commit();
			return email_config_id;
			
		} catch (SQLException ex) {
			// Both catch blocks roll back and rethrow the same exception; if rollback itself
			// throws, that exception replaces the original.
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
	 * Runs a single DAO update inside the same commit-or-rollback frame as saveEmailConfig.
	 */
	public void updateEmailConfig(EmailConfigUpdate emailReg) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			emailConfigDao.updateEmailConfig(conn, emailReg);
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
	 * The setting arrives already encrypted as bytes and is handed to the DAO as is.
	 */
	public void updateSettingEmailConfig(String id, byte[] encryptSetting) throws SQLException, Exception {
		
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			
			emailConfigDao.updateSettingEmailConfig(conn, id, encryptSetting);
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
	 * Writes status and memo in one DAO call, so both change together or not at all.
	 */
	public void updateStatusEmailConfig(String id, int status, String memo) throws SQLException, Exception {
		
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			
			emailConfigDao.updateStatusEmailConfig(conn, id, status, memo);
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
	 * Same single-call transaction frame; the DAO decides what deleting the user's config removes.
	 */
	public void deleteUserEmailConfig(String id) throws SQLException, Exception {

		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			emailConfigDao.deleteUserEmailConfig(conn, id);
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
	
	
	public List<EmailConfig> listEmailConfigByUserType(String userId, int type) throws SQLException, Exception {
		List<EmailConfig> emailconfigs = emailConfigDao.listEmailConfigByUserType(userId, type);
		return emailconfigs;
	}

	
	/**
	 * The list and the total come from two separate queries outside any shared transaction, so a
	 * change between them can make total differ from the list size.
	 */
	public EmailConfigInfo listEmailConfigByUser(String userId) throws SQLException, Exception {
		List<EmailConfig> list = emailConfigDao.listEmailConfigByUser(userId);

		return EmailConfigInfo.builder()
				.list(list)
				.total(emailConfigDao.countEmailConfigByUser(userId))
				.build();
	}
	
	/**
	 * total comes from the same countEmailConfigByUser call as listEmailConfigByUser, not from the
	 * paged list, so it does not depend on page or limit.
	 */
	public ProtocolConfigInfo listUserEmailConfigByUser(String userId,  int page, int limit) throws SQLException, Exception {
		List<ProtocolConfig> list = emailConfigDao.listUserEmailConfigByUser(userId, page, limit);
		
		return ProtocolConfigInfo.builder()
				.list(list)
				.total(emailConfigDao.countEmailConfigByUser(userId))
				.build();
	}

	
	public List<UserSettingPlain> listByUserSetting(String userId) throws SQLException, Exception {

		return emailConfigDao.listByUserSetting(userId);
	}

	public List<EmailConfig> listEmailConfig() throws SQLException, Exception {

		return emailConfigDao.listEmailConfig();
	}


	public EmailConfig findEmailConfigByUserId(String userId, String id) throws SQLException, Exception {

		return emailConfigDao.findEmailConfigByUserId(userId, id);
	}

	public ProtocolConfig findEmailConfigById(String id) throws SQLException, Exception {

		return emailConfigDao.findEmailConfigById(id);
	}
	
	/**
	 * Both ids go straight to the DAO in this order, marketing id first.
	 */
	public ProtocolConfig findEmailConfigByEmailMarketingGroup(String emailMarketingId,String emailConfigid) throws SQLException, Exception {
		
		return emailConfigDao.findEmailConfigByEmailMarketingGroup(emailMarketingId,emailConfigid);
	}

	public EmailConfig findProtocolEmailConfigById(String id) throws SQLException, Exception {

		return emailConfigDao.findProtocolEmailConfigById(id);
	}
	
}
