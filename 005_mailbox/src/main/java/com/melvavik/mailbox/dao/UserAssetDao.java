/*
 * Keeps per-user balances in user_asset and frozen amounts in user_asset_freeze, each row
 * identified by user_id and a field name. Inserts create a row with a starting amount. Updates add
 * a signed delta only when the result stays at or above zero, and report through the row count
 * whether it applied. The find methods compute the same post-delta amount under the same guard
 * without writing, returning null when no row qualifies. Writes use the caller's Connection so
 * several can share one transaction, while reads use the JdbcTemplate.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.assets.UserAssetAvailible;
import com.melvavik.mailbox.bean.api.response.user.assets.UserAssetFreeze;

import java.math.BigDecimal;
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
public class UserAssetDao {
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * Nothing here checks for an existing row with the same user and field, and the update methods
	 * below touch every row matching that pair.
	 */
	public String saveUserAssets (final Connection conn, final String userId, final String field, final BigDecimal amount) throws SQLException, Exception {
		String sql = "INSERT INTO user_asset (id, user_id, field, amount, created_time) VALUES (?, ?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
        PreparedStatement psmt = null;
        try {
        	psmt = conn.prepareStatement(sql);
            int i = 0;
            
        	psmt.setString(++i, id);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, field);
        	// setBigDecimal passes the amount as an exact decimal, keeping its scale.
        	psmt.setBigDecimal(++i, amount);

        	psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
        return id;
	}

	public String saveUserAssetFreeze (final Connection conn, final String userId, final String field, final BigDecimal amount) throws SQLException, Exception {
		String sql = "INSERT INTO user_asset_freeze (id, user_id, field, amount, created_time) VALUES (?, ?, ?, ?, now())";
		String id = UUID.randomUUID().toString().replace("-", "");
        PreparedStatement psmt = null;
        
        try {
        	psmt = conn.prepareStatement(sql);
            int i = 0;
            
        	psmt.setString(++i, id);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, field);
        	psmt.setBigDecimal(++i, amount);

        	psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
        return id;
	}
	
	public int updateUserAssets (final Connection conn, final String userId, final String field, final BigDecimal amount) throws SQLException, Exception {
		// The amount is a signed delta, and the guard is evaluated on the value before the update.
		// With a balance of 10, a delta of -4 leaves 6 and returns 1, while -15 would give -5, so
		// no row matches and 0 is returned. 0 is also returned when the user has no row for the
		// field.
		String sql = "UPDATE user_asset set amount = amount + ? where user_id = ? and field = ? and 0 <= amount + ? ";
        PreparedStatement psmt = null;
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setBigDecimal(++i, amount);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, field);
        	// The delta is bound a second time for the guard, and both bindings must carry the
        	// same value or the check would test a different result than the one written.
        	psmt.setBigDecimal(++i, amount);

        	return psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}
	
	public int updateUserAssetFreeze (final Connection conn, final String userId, final String field, final BigDecimal amount) throws SQLException, Exception {
		// Applies the same signed delta and non-negative rule as updateUserAssets, but to the
		// frozen amounts.
		String sql = "UPDATE user_asset_freeze set amount = amount + ? where user_id = ? and field = ? and 0 <= amount + ? ";
        PreparedStatement psmt = null;
        
        try {
            psmt = conn.prepareStatement(sql);
            
            int i = 0;
            
            psmt.setBigDecimal(++i, amount);
        	psmt.setString(++i, userId);
        	psmt.setString(++i, field);
        	psmt.setBigDecimal(++i, amount);

        	return psmt.executeUpdate();
        }
		finally {
            try {psmt.close();} catch (Exception e2) {}
        }
	}
	
	/**
	 * Only previews the result: it takes no lock, so callers still need the row count of the
	 * guarded update. A missing row and an overdrawing delta both produce no row and so null. More
	 * than one matching row makes queryForObject throw an exception that is not caught here.
	 */
	public UserAssetAvailible findAvailibleAsset (final String userId, final String field, final BigDecimal amount) {
		StringBuffer sb = new StringBuffer();
		try {
			// The bind order amount, userId, field, amount follows the placeholders: the one in
			// the select list first, then the three in the where clause.
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id, A.amount, A.amount+? as afterAmount ")
			.append(" from user_asset A ")
			.append(" where user_id = ? and field = ? and 0 <= amount + ? ").toString(),
			new BeanPropertyRowMapper<UserAssetAvailible>(UserAssetAvailible.class), amount, userId, field, amount);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	public UserAssetFreeze findFreezeAsset (final String userId, final String field, final BigDecimal amount) {
		StringBuffer sb = new StringBuffer();
		try {
			// BeanPropertyRowMapper fills the UserAssetFreeze property named after this alias,
			// afterAssets rather than the afterAmount used for user_asset.
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id, A.amount, A.amount+? as afterAssets ")
			.append(" from user_asset_freeze A ")
			.append(" where user_id = ? and field = ? and 0 <= amount + ? ").toString(),
			new BeanPropertyRowMapper<UserAssetFreeze>(UserAssetFreeze.class), amount, userId, field, amount);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
    }

	/**
	 * The user is resolved from an oauth auth_key whose status is 1. If no such key exists, the
	 * subquery yields NULL, user_id = NULL matches nothing, and the method returns null. The
	 * subquery must return at most one user_id, or the database rejects the statement.
	 */
	public UserAssetAvailible findAvailibleAssetsByKey (final String key, final String field, final BigDecimal value) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id, A.amount, A.amount+? as afterAmount ")
			.append(" from user_asset A ")
			.append(" where user_id = (select user_id from user_oauth A left join oauth B ON (A.oauth_id = B.id ) where B.auth_key = ? and B.status = 1) " 
					+ "and field = ? and 0 <= amount + ? ").toString(),
			new BeanPropertyRowMapper<UserAssetAvailible>(UserAssetAvailible.class), value, key, field, value);
		}
		catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

}
