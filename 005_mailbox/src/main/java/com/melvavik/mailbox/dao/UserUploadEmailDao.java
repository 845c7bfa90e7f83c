/*
 * Records and lists status rows for a user's receivers, each with an integer type and status and a
 * reason. Insert and update methods run one prepared statement on a Connection the caller
 * supplies, and never commit or close it. They return the new id or the affected row count. The
 * list and count methods query through the injected JdbcTemplate with the same filters, so the
 * count matches the listed rows.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.open.EmailUnSubscrber;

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
public class UserUploadEmailDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * save unsubscrber and bounced email status
	 * @param conn
	 * @param emailInfoId
	 * @param type
	 * @param status
	 * @param emailMarketinId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveUserUploadEmailStatus(final Connection conn, final String emailInfoId, final int type, final int status, final String emailMarketinId) throws SQLException, Exception {
		// user_id and reason are looked up by subqueries: the owner of the email_info row and the
		// subject of the email_marketing row. A subquery that finds no row inserts null.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO user_upload_receiver_status(id, user_id, email_info_id, type, status, reason, created_time) ")
		.append("	VALUES(?, (select user_id from email_info where id = ?), ?, ?, ?, (select subject from email_marketing where id =? ), now())");
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sb.toString());
		
			// emailInfoId is bound twice: once for the user_id subquery and once as the
			// email_info_id column.
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailInfoId);
			psmt.setString(++i, emailInfoId);
			psmt.setInt(++i, type);
			psmt.setInt(++i, status);
			psmt.setString(++i, emailMarketinId);
			psmt.executeUpdate();
			return id;
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * revoke email send
	 * @param conn
	 * @param id marketing_receiver.id
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public int revokeEmailSend(final Connection conn, final String id, final String reason) throws SQLException, Exception {
		StringBuffer sb = new StringBuffer();
		// INSERT ... SELECT adds one row per marketing_receiver row matching id, with type and
		// status fixed at 1 and a key built in the database by uuid(). The return value is the
		// insert count, so 0 means no receiver had this id.
		sb.append(" INSERT INTO user_upload_receiver_status(id, user_id, email_info_id, marketing_receiver_id, type, status, reason, created_time)")
		.append(" select replace(uuid(), '-', ''), B.user_id, (select id from email_info where email_id = A.email_id and user_id = B.user_id ) as emailInfoId, A.id, ")
		.append(" 1, 1, ?, now()")
		.append(" from marketing_receiver A left join user_email_marketing B ON(A.email_marketing_id = B.email_marketing_id)")
		.append(" where A.id = ? ");
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sb.toString());
		
			int i = 0;
			psmt.setString(++i, reason);
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * wether update unsubscrber status
	 * @param conn
	 * @param id
	 * @param status
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public int updateEmailUnSubscrberStatus(final Connection conn, final String id, final int status, final String reason) throws SQLException, Exception {
		// Matches marketing_receiver_id, which revokeEmailSend fills in, so every status row for
		// that receiver changes. saveUserUploadEmailStatus does not set that column.
		String sql = "UPDATE user_upload_receiver_status set status=?, reason=? where marketing_receiver_id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, reason);
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * wether update unsubscrber status
	 * @param conn
	 * @param id
	 * @param status
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public int updateEmailUnSubscrberStatusByUploadId(final Connection conn, final String id, final int status, final String reason) throws SQLException, Exception {
		// Matches the primary key, such as the id returned by saveUserUploadEmailStatus.
		String sql = "UPDATE user_upload_receiver_status set status=?, reason=? where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, reason);
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * list email unsubscrber
	 * @param userId
	 * @param type
	 * @param status
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<EmailUnSubscrber> listEmailUnSubscrber(final String userId, final int type, final int status, final int page, final int limit) {
		StringBuffer sb = new StringBuffer();
		// Left joins add the email, name and gender without dropping status rows. createdTime is
		// aliased for the bean mapper. Page 2 with limit 10 skips 10 rows. There is no ORDER BY.
		return jdbcTemplateReader.query(sb.append(" select A.id, C.email, B.name, B.gender, A.type, A.reason, A.created_time createdTime ")
				.append(" from user_upload_receiver_status A left join email_info B ON (A.email_info_id = B.id)")
				.append("	left join email C ON(B.email_id = C.id)")
				.append(" where A.user_id = ? and A.type = ? and A.status = ? ")
				.append(" limit ?,? ")
				.toString(), new BeanPropertyRowMapper(EmailUnSubscrber.class), new Object[] {userId, type, status, (page - 1) * limit, limit});
	}
	
	/**
	 * count email unsubscrber
	 * @param userId
	 * @param type
	 * @param status
	 * @return
	 */
	public int countEmailUnSubscrber(final String userId, final int type, final int status) {
		StringBuffer sb = new StringBuffer();
		try {
			
			// Counts with listEmailUnSubscrber's filters; that method's left joins drop no rows,
			// so this is the full total.
			return jdbcTemplateReader.queryForObject(sb.append(" select count(A.id) ")
					.append(" from user_upload_receiver_status A ")
					.append(" where A.user_id = ? and A.type = ? and A.status = ? ")
					.toString(), Integer.class, new Object[] {userId, type, status});
		}
		catch(EmptyResultDataAccessException ex) {
			return 0;
		}
	}
}
