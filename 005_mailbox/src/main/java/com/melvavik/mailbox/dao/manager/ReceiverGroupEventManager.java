/*
 * Stores and reads receiver-group events such as birthdays and festivals, and the event calendar.
 * save and deleteEvent each take a connection from the writer data source with auto-commit off,
 * commit one DAO write, roll back and rethrow on any exception, and close the connection in
 * finally. Every other method reads through ReceiverGroupEventDao without a connection.
 * listUserGroupEvent combines a list and a separate count into one response.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventBuilder;
import com.melvavik.mailbox.bean.api.response.email.ReceiverEvent;
import com.melvavik.mailbox.bean.api.response.email.ReceiverEventGroup;
import com.melvavik.mailbox.bean.api.response.event.FestivalEvent;
import com.melvavik.mailbox.bean.api.response.event.UserGroupEventInfo;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserBirth;
import com.melvavik.mailbox.bean.dao.EventCalendar;
import com.melvavik.mailbox.dao.ReceiverGroupEventDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ReceiverGroupEventManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;
	
	@Autowired
	private ReceiverGroupEventDao receiverGroupEventDao;
	
	/**
	 * Inserts one event and returns the id produced by the DAO, but only once the commit has
	 * succeeded.
	 */
	public String save(final ReceiverGroupEventBuilder enity) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		String id = null;
		try {
			
			conn.setAutoCommit(false);
			
			id = this.receiverGroupEventDao.save(conn, enity);
									
			conn.commit();
			
			return id;
		}
		catch (SQLIntegrityConstraintViolationException ex) {
			
			conn.rollback();
			throw ex;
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
	
	public List<UserBirth> listUserBirthday(final String groupId, final String birth, final int page, int limit) throws SQLException, Exception {
		
		return this.receiverGroupEventDao.listUserBirthday(groupId, birth, page, limit);
	}
	
	public List<UserBirth> listUserFestival(final String groupId, final int eventId, final int page, final int limit) throws SQLException, Exception {
		
		return this.receiverGroupEventDao.listUserFestival(groupId, eventId, page, limit);
	}
	
	/**
	 * Declares no checked exceptions and opens no transaction; it reads straight through to the
	 * DAO.
	 */
	public List<ReceiverEventGroup> listEvent(final int eventId, final int page, final int limit) {
		
		return this.receiverGroupEventDao.listEvent(eventId, page, limit);
	}
	
	public ReceiverEvent findEvent(final String userId, final String id) {
		
		return this.receiverGroupEventDao.findEvent(userId, id);
	}
	
	public List<FestivalEvent> listFestivalEvent(final String locale, final int page, int limit) {
		
		return this.receiverGroupEventDao.listFestivalEvent(locale, page, limit);
	}
	
	public List<FestivalEvent> searchFestivalEvent(final String locale, final String keyword, final int page, int limit) {
		
		return this.receiverGroupEventDao.searchFestivalEvent(locale, keyword, page, limit);
	}
	
	/**
	 * Delegates to the DAO method spelled lisEventCalendar, with only the locale as a filter.
	 */
	public List<EventCalendar> listEventCalendar(String locale) {
		
		return this.receiverGroupEventDao.lisEventCalendar(locale);
	}
	
	/**
	 * The list is filtered by userId, locale and groupId, but total is counted from userId and
	 * groupId only, so the locale has no effect on the total.
	 */
	public UserGroupEventInfo listUserGroupEvent(final String userId, final String locale, final String groupId, final int page, int limit) {
		
		return UserGroupEventInfo.builder()
				   .list(this.receiverGroupEventDao.listUserGroupEvent(userId, locale, groupId, page, limit))
				   .total(this.receiverGroupEventDao.countUserGroupEvent(userId, groupId))
				   .build();
	}
	
	/**
	 * Deletes one event for a user. userId goes to the DAO along with the id, on a connection
	 * whose delete is committed or rolled back as a unit.
	 */
	public void deleteEvent(final String userId, final String id) throws SQLException, Exception {
		
		Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
		try {
			
			conn.setAutoCommit(false);
			
			this.receiverGroupEventDao.deleteEvent(conn, userId, id);
									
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
}
