/*
 * Reads and writes rows of user_email_tag, the named tags with a value that a user attaches to an
 * email record. The write methods take a JDBC Connection from the caller and never commit or close
 * it, so the caller owns the transaction. The read methods use the injected JdbcTemplate instead.
 * Deletion only sets the isdelete column, and the listing returns only rows whose flag is 0.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRequest;
import com.melvavik.mailbox.bean.api.response.user.email.tag.UserEmailTag;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailTagDao {

	/**
	 * Injected template used by both query methods. The qualifier picks the bean named
	 * jdbcTemplateWriter.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	public String saveUserEmailTag(final Connection conn, final UserEmailTagRequest enity) throws SQLException, Exception {
		String sql = "INSERT INTO user_email_tag(id, user_id, email_info_id, name, valuable, created_time)"
				   + " VALUES(?, ?, ?, ?, ?, now())";
		
		PreparedStatement psmt = null;
		// The primary key is a random UUID with its four hyphens removed, so 36 minus 4 gives 32
		// hex characters. It is returned so the caller can refer to the new tag.
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getUserId());
			psmt.setString(++i, enity.getUserEmailId());
			psmt.setString(++i, enity.getName());
			psmt.setInt(++i, enity.getValue());

			psmt.executeUpdate();
		} finally {
			// If prepareStatement threw, psmt is still null. The exception from close is swallowed
			// here, so the original SQLException is the one that propagates.
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
        return id;
	}
	
	/**
	 * Renames a tag and sets its value, but only when the row also belongs to userId. The id is
	 * returned whether or not a row matched.
	 */
	public String updateUserEmailTagValuable(final Connection conn, final String userId, final String id, final String name, final int value) throws SQLException, Exception {
		String sql = " UPDATE user_email_tag set name=?, valuable=? where id = ? and user_id = ? ";

		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, name);
			psmt.setInt(++i, value);
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
        return id;
	}
	
	/**
	 * Matches on id alone, with no user_id check, and writes status into isdelete together with
	 * the new valuable.
	 */
	public String updateUserEmailTag(final Connection conn, final String id, final int valuable, final int status) throws SQLException, Exception {
		String sql = " UPDATE user_email_tag set valuable = ?, isdelete=? where id = ? ";
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, valuable);
			psmt.setInt(++i, status);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
        return id;
	}
	/**
	 * Soft delete that writes status into isdelete for the row owned by userId. The id is returned
	 * even when no row matched.
	 */
	public String removeUserEmailTag(final Connection conn, final String userId, final String id, final int status) throws SQLException, Exception {
		String sql = " UPDATE user_email_tag set isdelete=? where id = ? and user_id = ? ";
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
        return id;
	}
	
	public List<UserEmailTag> listUserEmailTag(final String userId, final String emailInfoId) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select A.id, A.name, A.valuable ")
		  .append(" from user_email_tag A  ")
		  .append(" where A.user_id = ? and A.email_info_id = ? and A.isdelete = 0 ");
		
		// BeanPropertyRowMapper fills each UserEmailTag by matching the selected column names to
		// its properties.
		return jdbcTemplateReader.query(sb.toString(),
								 new BeanPropertyRowMapper(UserEmailTag.class), new Object[] { userId, emailInfoId });
	}
	
	public String findUserEmailTag(final String emailInfoId, final String name) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id ")
						    					  .append(" from user_email_tag A ")
						    					  .append(" where email_info_id = ? and name = ? ").toString(),
														String.class,  
														new Object[] { emailInfoId, name }); 
		} catch(EmptyResultDataAccessException ex) {
			// queryForObject throws EmptyResultDataAccessException when no row matches, and that
			// becomes null here. The lookup ignores isdelete, so a soft-deleted tag with the same
			// name is still found.
			return null;
		}
	}

	
}
