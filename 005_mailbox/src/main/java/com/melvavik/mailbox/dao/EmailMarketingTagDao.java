/*
 * Writes and reads tags attached to email marketing campaigns. The insert and delete run on a
 * Connection the caller supplies, so the caller controls commit and closing; each method closes
 * only its own PreparedStatement. The list query goes through the injected JdbcTemplate instead.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagBuilder;
import com.melvavik.mailbox.bean.api.response.email.tag.MailTag;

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
public class EmailMarketingTagDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	public String saveEmailMarketingTag(final Connection conn, EmailMarketingTagBuilder tag) throws SQLException, Exception {
		StringBuffer sb = new StringBuffer();
		// created_time is set by the database clock, not by the caller.
		sb.append("INSERT INTO email_marketing_tag(id, user_id, email_marketing_id, title, created_time) VALUES(?, ?, ?, ?, now())");
		PreparedStatement psmt = null;

		// The id is a random UUID with its dashes removed, giving 32 hex characters. It is
		// generated before the insert so that it can be returned to the caller.
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, tag.getUserId());
			psmt.setString(++i, tag.getEmailMarketingId());
			psmt.setString(++i, tag.getName());
			psmt.executeUpdate();
			return id;
		} finally {
			// Failures while closing are swallowed, so they never replace the update's result or
			// its exception.
			try {
				psmt.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Deleting an id that does not exist affects no rows and raises nothing here.
	 */
	public void deleteMailMarketinTag(final Connection conn, String id) throws SQLException, Exception {
		String sql = "DELETE FROM email_marketing_tag WHERE id = ?";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * The argument is a campaign id, not a tag id. Each returned MailTag carries the tag's id and
	 * title.
	 */
	public List<MailTag> listMailTag(String id) {
		try {
			return jdbcTemplateReader.query(" select id, title " + "  from email_marketing_tag " + " where email_marketing_id = ? ",
					new BeanPropertyRowMapper<MailTag>(MailTag.class), id);
		} catch (EmptyResultDataAccessException ex) {
			return new ArrayList<MailTag>();
		}
	}
}
