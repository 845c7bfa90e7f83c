/*
 * Stores the links placed in marketing emails, resolves a link id to its URL, and resolves a
 * receiver to contact details. Writes take the caller's Connection and leave commit and close to
 * it, while reads use the injected template. Links are retired by writing an isDelete flag, one
 * link or a whole campaign at a time, so their rows remain.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.dao.response.email.EmailInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingLinkDao {
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Inserts a link with a generated 32-character hex id and returns that id, which
	 * findEmailMarketingLinkByclickId later resolves.
	 */
	public String saveEmailLink(final Connection conn, final EmailMarketingLink enity) throws SQLException, Exception {

		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO email_marketing_link(id, user_id, email_marketing_id, title, link, created_time) ")
			.append("\tVALUES(?, ?, ?, ?, ?, now())");

		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getUserId());
			psmt.setString(++i, enity.getEmailMarketingId());
			psmt.setString(++i, enity.getTitle());
			psmt.setString(++i, enity.getLink());
			
			psmt.executeUpdate();
			
			return id;
		} finally {
			try {
				// A null psmt from a failed prepare makes this throw; it is swallowed so the
				// original exception propagates.
				psmt.close();
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Writes the given isDelete value on one link, addressed by its id.
	 */
	public void removeEailLink(final Connection conn, final String id, final int isDelete) throws SQLException, Exception{
		String sql = "UPDATE email_marketing_link set isDelete = ? where id = ? ";		
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setInt(++i, isDelete);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	}
	
	/**
	 * Applies the same flag update to every link of the campaign whose id is passed.
	 */
	public void removeEmailLinkByEmailMarketingId(final Connection conn, final String id, final int isDelete) throws SQLException, Exception{
		String sql = "UPDATE email_marketing_link set isDelete = ? where email_marketing_id = ? ";		
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i=0;
			psmt.setInt(++i, isDelete);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally {
			try {psmt.close();}catch(Exception e){}
		}	
		
	}
	
	/**
	 * clickId is matched against email_marketing_link.id without checking isDelete, so flagged
	 * links still resolve; null when no link has that id.
	 */
	public String findEmailMarketingLinkByclickId(final String clickId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" SELECT link FROM email_marketing_link where id = ?  ").toString()
										, String.class , new Object[] {clickId});
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}

	/**
	 * Resolves a marketing receiver to its email address through a subquery on the email table,
	 * plus name and gender from email_info, which are null when no email_info row exists. If
	 * several email_info rows share the email, the join yields several rows and queryForObject
	 * throws.
	 */
	public EmailInfo findUserEmailInfoByReceiverId(final String receiverId) {

		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" SELECT (select email from email where A.email_id = id) as email, B.name, B.gender")
										.append(" FROM marketing_receiver A left join email_info B ON (A.email_id = B.email_id)")
										.append("\tleft join user_email_marketing C ON (A.email_marketing_id = C.email_marketing_id and C.user_id = B.user_id)")
										.append(" where A.id = ? ").toString()
					 ,new BeanPropertyRowMapper<EmailInfo>(EmailInfo.class), new Object[] {receiverId });
		} catch (EmptyResultDataAccessException ex) {
			return null;
		}

	}

}
