/*
 * Reads and writes user accounts across the email, user and email_info tables, plus daily send
 * counts, level settings, oauth keys and the web menu for a level. Generated ids link the tables:
 * user.email_id refers to email.id, and email_info rows carry both a user_id and an email_id.
 * Single-row lookups use queryForObject and turn the no-row case into null, or 0 for the send
 * count. Writes use the caller's Connection and close only their own statement.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.email.UserInfoByAdmin;
import com.melvavik.mailbox.bean.api.response.user.oauth.UserOauthKey;
import com.melvavik.mailbox.bean.dao.user.UserInfo;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.bean.dao.user.UserRegEmailInfo;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.bean.dao.user.WebMenu;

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
public class UserDao {
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns null when no email row has this address. If several rows did, queryForObject would
	 * throw instead.
	 */
	public String findEmailIdByEmail (final String email) {
		try {
			return jdbcTemplateReader.queryForObject("select id from email where email = ?", String.class, email);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Finds the email_info row for a user and email pair, the same pair updateUserInfo uses as its
	 * key, and returns null when none exists.
	 */
	public String findEmailInfoIdByEmail (final String userId, final String emailId) {
		try {
			return jdbcTemplateReader.queryForObject("select id from email_info where user_id = ? and email_id = ?", String.class, userId, emailId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public UserRegEmailInfo findUserRegisterEmailInfoIdByEmail (final String userId, final String emailId) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" select id, name from email_info where user_id = ? and email_id = ? ").toString(),
					new BeanPropertyRowMapper<UserRegEmailInfo>(UserRegEmailInfo.class), userId, emailId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Returns null when no user row references this email id.
	 */
	public String findUserIdByEmailId (final String emailid) {
		try {
			return jdbcTemplateReader.queryForObject("select id from user where email_id = ?", String.class, emailid);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public String findEmailByUserId (final String userId) {
		try {
			// Both the inner join and status = 1 filter rows, so null means the user is missing,
			// is not in status 1, or has no matching email row.
			return jdbcTemplateReader.queryForObject(" SELECT B.email from user A inner join email B ON (A.email_id = B.id) where A.id = ? and A.status = 1 ", String.class, userId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public String findSecretCodeByUserId (final String userId) {
		try {
			// Returns null both when no user in status 1 matches and when the stored secret_code
			// is itself null.
			return jdbcTemplateReader.queryForObject(" SELECT A.secret_code from user A where A.id = ? and status = 1 ", String.class, userId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public UserSecretKey findSecretKeyByUserId (final String userId) {
		try {
			// The column aliases let BeanPropertyRowMapper fill publicKey, secretKey and
			// secretCode, with the same status = 1 filter as the lookups above.
			return jdbcTemplateReader.queryForObject(" SELECT A.public_key publicKey, A.secret_key secretKey, A.secret_code secretCode from user A where A.id = ? and status = 1 ", 
					new BeanPropertyRowMapper<UserSecretKey>(UserSecretKey.class), userId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	public String saveEmail (final Connection conn, final String email) throws SQLException, Exception {
		String sql = "INSERT INTO email(id, email, created_time) VALUES(?, ?, now())";
        PreparedStatement psmt = null;
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setString(++i, id);
        	psmt.setString(++i, email);

            psmt.executeUpdate();
            
            return id;
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	public String saveUser (final Connection conn, final UserInfo userInfo) throws SQLException, Exception {
		// secret_code is not part of this insert. updateUserKey is the method in this class that
		// sets it, together with both keys.
		String sql = "INSERT INTO user(id, email_id, type, public_key, secret_key, status, created_time) VALUES(?, ?, ?, ?, ?, ?, now())";
        PreparedStatement psmt = null;
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
        	psmt = conn.prepareStatement(sql);
        	
        	int i = 0;
        	
        	psmt.setString(++i, id);
        	psmt.setString(++i, userInfo.getEmailId());
        	psmt.setInt(++i, userInfo.getType());
        	// The keys are bound as raw bytes with setBytes, unlike secret_code, which is a
        	// string.
        	psmt.setBytes(++i, userInfo.getPublicKey());
        	psmt.setBytes(++i, userInfo.getSecretKey());
        	psmt.setInt(++i, userInfo.getStatus());
            
        	
        	psmt.executeUpdate();
        	
        	return id;
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	/**
	 * The userId argument fills user_id, while the email id comes from userInfo. Neither status
	 * nor mobile is set by this insert.
	 */
	public String saveUserInfo (final Connection conn, final String userId, final UserInfo userInfo) throws SQLException, Exception {
		String sql = "INSERT INTO email_info(id, user_id, email_id, name, gender, picture, modify_time, created_time) VALUES(?, ?, ?, ?, ?, ?, now(), now())";
        PreparedStatement psmt = null;
        String id = UUID.randomUUID().toString().replace("-", "");
        
        try {
        	psmt = conn.prepareStatement(sql);
        	
        	int i = 0;
        	
        	psmt.setString(++i, id);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, userInfo.getEmailId());
        	psmt.setString(++i, userInfo.getName());
        	psmt.setInt(++i, userInfo.getGender());
        	psmt.setString(++i, userInfo.getPicture());
            
        	
        	psmt.executeUpdate();
        	
        	return id;
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	public String updateUserInfo (final Connection conn, final String userId, final UserInfo userInfo) throws SQLException, Exception {
		// The row is found by user_id and email_id rather than its own id. The update count is not
		// checked, so a missing row goes unreported.
		String sql = "UPDATE email_info set name=?, gender=?, picture=? where user_id = ? and email_id = ?";
        PreparedStatement psmt = null;
        String id = UUID.randomUUID().toString().replace("-", "");
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setString(++i, userInfo.getName());
            psmt.setInt(++i, userInfo.getGender());
        	psmt.setString(++i, userInfo.getPicture());
        	psmt.setString(++i, userId);
        	psmt.setString(++i, userInfo.getEmailId());
            
            
        	psmt.executeUpdate();
        	
        	return id;
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}
	
	public String updateUserInfoById (final Connection conn, final UserInfoByAdmin userInfo) throws SQLException, Exception {
		// This variant keys on email_info.id and writes mobile in place of picture.
		String sql = "UPDATE email_info set name=?, gender=?, mobile=? where id = ? ";
        PreparedStatement psmt = null;
        String id = UUID.randomUUID().toString().replace("-", "");
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setString(++i, userInfo.getName());
            psmt.setInt(++i, userInfo.getGender());
        	psmt.setString(++i, userInfo.getMobile());
        	psmt.setString(++i, userInfo.getId());
            
        	psmt.executeUpdate();
        	
        	return id;
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	/**
	 * Matches email_info.id, the same key updateUserInfoById uses.
	 */
	public void updateUserStatusById(final Connection conn, final String emailInfoId, final int status) throws SQLException, Exception {
		// The update count is discarded, so an unknown id silently changes nothing.
		String sql = "UPDATE email_info set status=? where id = ? ";
        PreparedStatement psmt = null;

        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            psmt.setInt(++i, status);
        	psmt.setString(++i, emailInfoId);
            
        	psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}

	/**
	 * All three key columns are replaced together. The returned count is 0 when no user has this
	 * id, and unlike the finders there is no status filter.
	 */
	public int updateUserKey (final Connection conn, final String userId, final String secretCode, final byte[] publicKey, final byte[] secretKey) throws SQLException, Exception {
		String sql = "UPDATE user set secret_code=?, public_key=?, secret_key=? where id = ? ";
        PreparedStatement psmt = null;
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setString(++i, secretCode);
        	psmt.setBytes(++i, publicKey);
        	psmt.setBytes(++i, secretKey);
        	psmt.setString(++i, userId);
            
        	return psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}
	
	public int myLastSendable (final String userId) {
		StringBuffer sb = new StringBuffer();
		try {
			// When the user has a user_dashboard row whose created_time equals today's date
			// formatted as YYYY-MM-DD, its times is used. Otherwise IFNULL falls back to the
			// number configured for the user's level. With a level number of 100 and no row today
			// the result is 100, and with a row holding 37 it is 37.
			Integer times = jdbcTemplateReader.queryForObject(sb.append(" SELECT IFNULL( B.times, (select number from user_level_sendable where level = A.level) ) as times")
				.append(" from user A left join user_dashboard B ON ( B.user_id = A.id and B.created_time = DATE_FORMAT(now(), '%Y-%m-%d') ) ")
				.append(" where A.id = ?  ").toString(), Integer.class, userId);
			// Null can still come back when neither source has a value, for example when the level
			// has no user_level_sendable row. Unboxing it directly would throw, so it becomes 0,
			// as does an unknown user.
			return times == null ? 0 : times;
		}
		catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}

	public UserLevel findUserLevel (final String userId) {
		StringBuffer sb = new StringBuffer();
		try {
			// The where test on B.id makes the left join act as a match on the user's level. null
			// therefore means the user is unknown or the level has no user_level_sendable row, and
			// several rows for one level would throw.
			return jdbcTemplateReader.queryForObject(sb.append(" SELECT A.number, A.config, A.group, B.level, A.max_mail_thread maxMailThread ")
				.append(" from user_level_sendable A left join user B ON (A.level = B.level) ")
				.append(" where B.id = ?  ").toString(), new BeanPropertyRowMapper<UserLevel>(UserLevel.class), userId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public UserOauthKey findUserOauthKey (final String userId, final int type) {
		StringBuffer sb = new StringBuffer();
		try {
			// The right join keeps user_oauth rows and tests type in the join condition. The where
			// test on A.status then drops rows whose oauth did not match, so only a key with
			// status 1 of the requested type is returned. The quoted alias 'key' maps auth_key to
			// the key property.
			return jdbcTemplateReader.queryForObject(sb.append(" select  A.auth_key 'key', A.expired_time expiredTime ")
				.append(" from oauth A right join user_oauth B ON (A.id = B.oauth_id and B.type = ? ) ")
				.append(" where B.user_id = ? and A.status = 1 ").toString(), new BeanPropertyRowMapper<UserOauthKey>(UserOauthKey.class), type, userId);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * Both level filters compare with < level + 1, which admits entries whose required level is at
	 * most the given one. For level 2, menu levels 0, 1 and 2 pass and 3 does not.
	 */
	public List<WebMenu> listUserWebmenu (final int level) {
		StringBuffer sb = new StringBuffer();
		// Builds a two-level menu. Top-level entries with parent 0 and status 1, allowed for the
		// level, are joined to their children. IFNULL makes childId the parent's own id when there
		// is no child, so the outer web_menu_level filter checks the child, or the parent itself
		// for a childless entry. childNum counts only children with status 1, and rows are ordered
		// by parent sort, then child sort.
		return jdbcTemplateReader.query(sb.append(" select A2.*")
			.append(" from (")
			.append("	select A1.id, A1.name parentName, A1.link as parentLink, A1.icon parentIcon, A1.sort asort, ")
			.append("\t (select count(*) from web_menu where A1.id = web_menu.parent and status = 1) childNum, IFNULL(B.id, A1.id) childId, B.name, B.link, B.sort as bsort")
			.append("	from (")
			.append("		select A.*")
			.append("		from web_menu A right join web_menu_level B ON (A.id = B.web_menu_id)")
			.append("		where A.parent = 0 and B.level < ? and A.status = 1 ")
			.append("	) A1 left join web_menu B ON (A1.id = B.parent) ")
			.append("	order by A1.sort, B.sort ASC	")
			.append(" ) A2")
			.append(" left join web_menu_level C ON (A2.childId = C.web_menu_id)")
			.append(" where C.level < ? ")
			.append(" order by asort, bsort ASC ").toString(), new BeanPropertyRowMapper<WebMenu>(WebMenu.class), level+1, level+1);
	}
}
