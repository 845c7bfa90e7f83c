package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.dao.telegram.TelegramChatRoom;
import com.melvavik.mailbox.dao.TelegramDao;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Chat rooms (Telegram and LINE) that a user's bot has joined. Each write runs in its own
 * transaction on the writer data source.
 */
@Component
public class TelegramManager {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private TelegramDao telegramDao;

	/**
	 * Saves the chat room for the user and returns its new id.
	 */
	public String saveChatRoom(final String userId, final TelegramChatRoom telegramChatRoom) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			String id = telegramDao.saveTelegramChatRoom(conn, userId, telegramChatRoom);

			conn.commit();
			return id;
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
	 * Deletes every row of the chat id, whatever the user.
	 */
	public void removeChatRoom(final String chatId) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			telegramDao.removeTelegramChatRoom(conn, chatId);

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

	public void updateChatRoomName(final String chatId, final String name) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);

			telegramDao.updateChatRoomName(conn, chatId, name);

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
