/*
 * Stores, renames and deletes chat room rows in telegram_chatroom, and lists each user's email
 * protocol settings joined with their chat rooms. The three write methods run on a Connection the
 * caller passes in, so commit, rollback and closing the connection stay with the caller; each
 * closes only the PreparedStatement it opened. The two list methods go through the injected
 * JdbcTemplate and map columns to UserProtocolInfo properties by their aliases. Rows are removed
 * and renamed by chat_id, while the insert creates its own primary id.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.dao.UserProtocolInfo;
import com.melvavik.mailbox.bean.dao.telegram.TelegramChatRoom;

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
public class TelegramDao {
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	public String saveTelegramChatRoom (final Connection conn, final String userId, final TelegramChatRoom telegramChatRoom) throws SQLException, Exception {
		String sql = "INSERT INTO telegram_chatroom(id, user_id, chat_id, protocol, chat_type, name, status, created_time, modify_time) VALUES(?, ?, ?, ?, ?, ?, ?, now(), now())";
        PreparedStatement psmt = null;
        // A random UUID with its hyphens removed gives a 32-character hex key, which is returned
        // so the caller can refer to the new row.
        String id = UUID.randomUUID().toString().replace("-", "");
        
        try {
        	
        	psmt = conn.prepareStatement(sql);
        	
        	// Pre-incrementing i numbers the parameters 1, 2, 3 and so on in placeholder order, so
        	// a new column must be bound at the matching position.
        	int i = 0;
        	
        	psmt.setString(++i, id);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, telegramChatRoom.getChatId());
        	psmt.setInt(++i, telegramChatRoom.getProtocol());
        	psmt.setInt(++i, telegramChatRoom.getChatType());
        	psmt.setString(++i, telegramChatRoom.getName());
        	psmt.setInt(++i, telegramChatRoom.getStatus());
            
        	
        	psmt.executeUpdate();
        	
        	return id;
        }
		finally {
            // Closing in finally releases the statement whether or not the insert failed. The
            // empty catch stops a close error, or the null left when prepareStatement threw, from
            // replacing the original exception.
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	public void removeTelegramChatRoom (final Connection conn, final String chatId) throws SQLException, Exception {
		
		// Every row with this chat_id is deleted, and zero matching rows is not an error.
		String sql = "DELETE FROM telegram_chatroom where chat_id = ? ";
        PreparedStatement psmt = null;
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setString(++i, chatId);
            
        	psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	public void updateChatRoomName (final Connection conn, final String chatId, final String name) throws SQLException, Exception {
		String sql = "UPDATE telegram_chatroom set name = ? where chat_id = ? ";
        PreparedStatement psmt = null;

        try {
            psmt = conn.prepareStatement(sql);
            int i = 0;

            psmt.setString(++i, name);
            psmt.setString(++i, chatId);
            
            // The update count is ignored, so an unknown chat_id changes nothing and reports
            // nothing.
            psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}
	
	public List<UserProtocolInfo> listUserTelegramInfo () {
		
		// The left joins keep every user_email_config row. A user with no chat room still appears,
		// with null chatId, name and chatType. A user with two chat rooms appears once per chat
		// room for each config row.
		return jdbcTemplateReader.query(" select A.user_id as userId, B.type as protocolType, chat_id chatId, name, C.chat_type as chatType from user_email_config A " + 
				"left join email_config B ON (A.email_config_id = B.id)\t" + 
				"left join telegram_chatroom C ON (C.user_id = A.user_id)",
				new BeanPropertyRowMapper<UserProtocolInfo>(UserProtocolInfo.class));
	}

	public List<UserProtocolInfo> listUserTelegramInfoByUser (String userId) {
		
		// The same join, filtered to one user. It gives an empty list when that user has no
		// user_email_config row.
		return jdbcTemplateReader.query(" select A.user_id as userId, B.type as protocolType, chat_id chatId, name, C.chat_type as chatType from user_email_config A " + 
				"left join email_config B ON (A.email_config_id = B.id)\t" + 
				"left join telegram_chatroom C ON (C.user_id = A.user_id)  where A.user_id = ? ",
				new BeanPropertyRowMapper<UserProtocolInfo>(UserProtocolInfo.class), userId);
	}
}
