/*
 * Manages protocol groups, which tie a user's sending email configurations to a shared OAuth
 * record, a name, a sender and an address. Each write method takes a connection from the writer
 * data source, turns auto-commit off, runs one or more DAO writes on it, and commits. On any
 * exception it rolls back and rethrows, and it always closes the connection. The read methods call
 * ProtocolGroupDao directly without a connection. Paged methods pair a list query with a separate
 * count query in a response builder.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.protocol.UserEmailConfigInProtocolGroup;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailConfigInProtocolGroupInfo;
import com.melvavik.mailbox.bean.api.response.email.group.UserProtoclGroupInfo;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.dao.EmailOauthDao;
import com.melvavik.mailbox.dao.ProtocolGroupDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ProtocolGroupManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	
	@Autowired
	private ProtocolGroupDao protocolGroupDao;
	
	@Autowired
	private EmailOauthDao emailOauthDao;
	
	/**
	 * Creates a group and its OAuth records as a chain, all in one transaction. The id returned by
	 * each insert is the key for the next: saveOauth, then saveUserOauth, then saveProtoclGroup.
	 */
	public void saveProtocolGroup(final String groupId, final String userId, final EmailOauthBuilder oauthBuilder, 
			final String name, final String sender, final String email) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			// Keeps the OAuth rows from being committed on their own if the group insert later
			// fails.
			conn.setAutoCommit(false);
			
			String oauthId = this.emailOauthDao.saveOauth(conn, oauthBuilder);
			// Links the user to the new OAuth row under the builder's type; the returned id is
			// what the group row stores.
			String userOuathId = this.emailOauthDao.saveUserOauth(conn, userId, oauthId, oauthBuilder.getType());
			
			this.protocolGroupDao.saveProtoclGroup(conn, groupId, userId, userOuathId, name, sender, email);
			
			conn.commit();
		}
		catch (SQLException ex) {
			
			// Removes both OAuth rows as well as any partial group row, so no orphan credentials
			// remain.
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			// Closes on success and failure alike; the connection is not reused after any of these
			// methods.
			conn.close();
		}
	}
	
	/**
	 * Adds an email configuration to a protocol group and returns the new membership id from the
	 * DAO. The id is returned only after commit succeeds; if the insert or the commit throws, the
	 * insert is rolled back and the id is never seen.
	 */
	public String addProtocolGroup(final String userId, final String protocolGroupId, final String userEmailConfigId) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		String id = null;
		try {
			
			conn.setAutoCommit(false);
			
			id = this.protocolGroupDao.addProtocolGroup(conn, userId, protocolGroupId, userEmailConfigId);
			
			conn.commit();
			
			return id;
		}
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	/**
	 * Removes one membership from a group. updateLeaveProtocolGroupSort runs first, then
	 * removeProtocolConfigGroupById, on one connection, so the sort change and the removal commit
	 * together or not at all.
	 */
	public void leaveProtocolGroup(final String userId, final String groupId, final String id) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			
			this.protocolGroupDao.updateLeaveProtocolGroupSort(conn, groupId, id);
			
			this.protocolGroupDao.removeProtocolConfigGroupById(conn, userId, groupId, id);
			
			conn.commit();
		}
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	/**
	 * Changes a group's name, sender and address in one short transaction. The DAO is given only
	 * the row id, not userId.
	 */
	public void updateGroupName(final String userId,final String id, final String name, final String sender, final String email)  throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			
			this.protocolGroupDao.updateGroupName(conn, id, name, sender, email);
			
			conn.commit();
		} 
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	/**
	 * Deletes a group in three DAO steps on one connection, in a fixed order: removeProtocolGroup,
	 * deleteProtocolConfigGroup, deleteProtocolGroup. A failure in any step rolls back the ones
	 * before it.
	 */
	public void removeProtocolGroup(final String id)  throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			
			this.protocolGroupDao.removeProtocolGroup(conn, id);
			
			this.protocolGroupDao.deleteProtocolConfigGroup(conn, id);
			this.protocolGroupDao.deleteProtocolGroup(conn, id);
			
			conn.commit();
		} 
		catch (SQLException ex) {
			
			conn.rollback();
			throw ex;
		}
		catch (Exception ex) {
			
			conn.rollback();
			throw ex;
		}
		finally {
			
			conn.close();
		}
	}
	
	/**
	 * total comes from countProtocolGroup(userId) and does not depend on page or limit.
	 */
	public UserProtoclGroupInfo listProtocolGroup(final String userId, final int page, final int limit) throws SQLException, Exception {
		
		return UserProtoclGroupInfo.builder()
				   .list(this.protocolGroupDao.listProtocolGroup(userId, page, limit))
				   .total(this.protocolGroupDao.countProtocolGroup(userId))
				   .build();
	}
	
	/**
	 * Turns the DAO's count into a yes or no: 0 gives false, and any positive count, such as 1 or
	 * 2, gives true.
	 */
	public boolean existGroup(final String userId, final String groupId) throws SQLException, Exception {
		
		return this.protocolGroupDao.existGroup(userId, groupId) > 0;
	}
	
	/**
	 * Reads through to the DAO with no connection or transaction of its own; the result is
	 * returned as is.
	 */
	public String findGroupIdByMarktingId(final String emailMarketingId) throws SQLException, Exception {
		
		return this.protocolGroupDao.findGroupIdByMarktingId(emailMarketingId);
	}
	
	public UserProtoclGroup findGroupById(final String groupId) throws SQLException, Exception {
		
		return this.protocolGroupDao.findGroupById(groupId);
	}		

	/**
	 * Pages the user's email configurations that have not joined the group, with a total from the
	 * matching count query.
	 */
	public UserEmailConfigInProtocolGroupInfo listUserNonEmailConfigInProtocolGroup(final String userId, final String groupId, final int page, final int limit) 
			throws SQLException, Exception {
		
		return UserEmailConfigInProtocolGroupInfo.builder()
				   .list(this.protocolGroupDao.listUserNonEmailConfigInProtocolGroup(userId, groupId, page, limit))
				   .total(this.protocolGroupDao.countUserNonEmailConfigInProtocolGroup(userId, groupId))
				   .build();
	}
	
	/**
	 * Mirrors the method above for configurations that have joined the group; it has the same
	 * two-query shape, so list and total can differ if rows change between the calls.
	 */
	public UserEmailConfigInProtocolGroupInfo listUserJoinEmailConfigInProtocolGroup(final String userId, final String groupId, final int page, final int limit) 
			throws SQLException, Exception {
		
		return UserEmailConfigInProtocolGroupInfo.builder()
				   .list(this.protocolGroupDao.listUserJoinEmailConfigInProtocolGroup(userId, groupId, page, limit))
				   .total(this.protocolGroupDao.countUserJoinEmailConfigInProtocolGroup(userId, groupId))
				   .build();
	}

	/**
	 * Returns the whole list without paging or a total.
	 */
	public List<UserEmailConfigInProtocolGroup> listUserEmailConfigInProtocolGroup(final String userId, final String groupId) throws SQLException, Exception {
		
		return this.protocolGroupDao.listUserEmailConfigInProtocolGroup(userId, groupId);
	}
	
	/**
	 * Narrows the user's sendable configurations by key, type and group in one DAO query.
	 */
	public List<UserEmailConfigInProtocolGroup> listMyGroupSendable(final String userId, final String key, final int type, final String groupId) 
			throws SQLException, Exception {
		
		return this.protocolGroupDao.listMyGroupSendable(userId, key, type, groupId);
	}
	
	/**
	 * Like listMyGroupSendable, but with no group filter.
	 */
	public List<UserEmailConfigInProtocolGroup> listMySendable(final String userId, final String key, final int type) 
			throws SQLException, Exception {
		
		return this.protocolGroupDao.listMySendable(userId, key, type);
	}
}
