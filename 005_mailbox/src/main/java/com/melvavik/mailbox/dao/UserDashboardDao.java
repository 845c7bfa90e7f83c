/*
 * Keeps per-user, per-field counters in user_dashboard, each row stamped with the current day, and
 * reads quota figures from user_level_sendable and user_asset. Write methods take a
 * caller-supplied Connection and close only their own statement, so the caller owns the
 * connection, its commit and its rollback. buildUserDashboard both creates the day's row and
 * adjusts an existing one in a single statement. Read methods without a Connection go through the
 * injected JdbcTemplate, and the single-value reads fall back to 0 when no row matches.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.dao.user.dashboard.UserDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
public class UserDashboardDao {

    /**
     * Bean picked by the jdbcTemplateWriter qualifier; every method here that takes no Connection
     * runs its query through it.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * Inserts a fresh row with times taken from the bean and created_time set to today's date as
     * yyyy-mm-dd, then returns the generated key; the transaction column is not set here.
     */
    public String saveUserDashboard(final Connection conn, final UserDashboard dashboard) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO user_dashboard(id, user_id, field, times, created_time) VALUES(?, ?, ?, ?, DATE_FORMAT(now(), '%Y-%m-%d'))");
        PreparedStatement psmt = null;
        int i;
        // The key is a random UUID with its hyphens removed, leaving 32 hex characters, and is
        // made in Java so it can be returned without reading it back.
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, id);
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getField());
            psmt.setLong(++i, dashboard.getTimes());
            psmt.executeUpdate();
        } finally {
            // If prepareStatement threw, psmt is still null and close raises an exception;
            // swallowing it here lets the original SQLException reach the caller.
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }

        return id;
    }

    /**
     * Adds the bean's times (a negative value subtracts) to every row for the user and field,
     * whatever its created_time, and returns the number of rows changed, 0 when none match.
     */
    public int updateUserDashboard(final Connection conn, final UserDashboard dashboard) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE user_dashboard SET times = times + ? WHERE user_id = ? and field = ? ");
        PreparedStatement psmt = null;
        int i;
        
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getField());
                     
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
        
    }
    
    
    /**
     * Overwrites transaction rather than adding to it, on every row for the user and field, and
     * returns how many rows changed.
     */
    public int updateUserTransaction(final Connection conn, final UserDashboard dashboard) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE user_dashboard SET transaction = ? WHERE user_id = ? and field = ? ");
        PreparedStatement psmt = null;
        int i;
        
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setLong(++i, dashboard.getTransaction());
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getField());
                     
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
        
    }
    
    /**
     * 按用户等级可用数量新增当天记录；记录已存在时累加times，累加结果小于0时times置0
     */
    public int buildUserDashboard(final Connection conn, final UserDashboard dashboard) throws SQLException, Exception {
        StringBuffer sb = new StringBuffer();
        // With N the user's level quota from user_level_sendable and t the bean's times, a new row
        // gets times N+t and transaction -t when N+t is at least 0; otherwise both IFNULLs fall
        // back to N. Example: N=100, t=-30 gives times 70, transaction 30; t=-150 gives 100 and
        // 100. On a duplicate key, transaction is assigned before times, so its IF reads the old
        // times: from times 70, transaction 30, t=-20 gives 50 and 50; t=-100 gives transaction
        // 100, times 0.
        sb.append(" INSERT INTO user_dashboard(id, user_id, field, times, transaction, created_time) VALUES(replace(uuid(), '-', ''), ?, ?, ")
                .append(" IFNULL( (select A.number+? from user_level_sendable A where level = (select level from user where id = ?) and 0 <= A.number+ ? ), ")
                .append(" 	(select A.number from user_level_sendable A where level = (select level from user where id = ?) ) ), ")
                .append(" IFNULL( (select (A.number+? - A.number) * -1 from user_level_sendable A where level = (select level from user where id = ?) and 0 <= A.number+? ) , ")
                .append(" 	(select A.number from user_level_sendable A where level = (select level from user where id = ?) ) )")
                .append(" , DATE_FORMAT(now(), '%Y-%m-%d'))")
                .append(" ON DUPLICATE KEY UPDATE transaction=IF( 0 <= times+? , transaction-?, transaction+times ), times = IF( 0 <= times+? , times+?, 0 )  ");
        PreparedStatement psmt = null;
        int i;

        try {
            psmt = conn.prepareStatement(sb.toString());
            // Fourteen placeholders are bound strictly in text order: the user id fills VALUES and
            // each of the four level subqueries, and times fills the four quota expressions and
            // all four slots in the update clause.
            i = 0;
            psmt.setString(++i, dashboard.getUserId());//user_id
            psmt.setString(++i, dashboard.getField());//field
            psmt.setLong(++i, dashboard.getTimes());//times （+）
            psmt.setString(++i, dashboard.getUserId());//字符串子语句userid
            psmt.setLong(++i, dashboard.getTimes());//用于判断X与传送最大邮件数的大小
            psmt.setString(++i, dashboard.getUserId());//字符串子语句userid
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setString(++i, dashboard.getUserId());//字符串子语句userid
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setString(++i, dashboard.getUserId());//字符串子语句userid
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setLong(++i, dashboard.getTimes());//用于判断X与传送最大邮件数的大小
            psmt.setLong(++i, dashboard.getTimes());//times （+）    
            
            // With ON DUPLICATE KEY UPDATE, MySQL reports 1 for a new row, 2 for an updated one
            // and 0 when the update leaves the values unchanged.
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes every row for the user and field across all dates and returns the number deleted.
     */
    public int deleteUserDashboard(final Connection conn, final UserDashboard dashboard) throws SQLException, Exception {

        PreparedStatement psmt = null;
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM user_dashboard where user_id = ? and field = ? ");

        int i;
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getField());
            
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * BETWEEN includes both ends, so rows dated endDate are returned.
     */
    public List<UserDashboard> listUserDashboard(final String userId, final String startDate, final String endDate) {
        StringBuffer sb = new StringBuffer();
        List<UserDashboard> list = null;
        try {
            // user_id is aliased to userId so BeanPropertyRowMapper fills the bean's userId, field
            // and times; other bean properties keep their defaults because they are not selected.
            list = jdbcTemplateReader.query(
                    sb.append(" select user_id userId, A.field as field, times ")
                    .append(" from user_dashboard A where user_id = ? and created_time between ? and ? ")
                    .toString(),
                    new BeanPropertyRowMapper<UserDashboard>(UserDashboard.class), userId, startDate, endDate);

            return list;          

        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Reads times for the user and field with no date filter; queryForObject throws
     * EmptyResultDataAccessException on no row, which becomes 0 here, and a different exception
     * when more than one row matches.
     */
    public long findKeyTimes(final String userId, final String key) {
        long total = 0L;
        try {           
            total = jdbcTemplateReader.queryForObject(" select times from user_dashboard where user_id = ? and field = ? ", Long.class, userId, key);
            return total;
        } catch (EmptyResultDataAccessException ex) {
            return total;
        }
    }
    
    /**
     * Same lookup as findKeyTimes but for the transaction column, also across all dates, giving 0
     * when no row exists.
     */
    public long findKeyTransaction(final String userId, final String key) {
        long total = 0L;
        try {           
            total = jdbcTemplateReader.queryForObject(" select transaction from user_dashboard where user_id = ? and field = ? ", Long.class, userId, key);
            return total;
        } catch (EmptyResultDataAccessException ex) {
            return total;
        }
    }
    
    //获取当前账号邮箱用量数
    public long findCurrentSendable(String userId, String field) {
        long total = 0L;
        StringBuffer sb = new StringBuffer();
        try {           
            // Reads amount from user_asset, not from user_dashboard, for the user and field,
            // giving 0 when no row matches.
            total = jdbcTemplateReader.queryForObject(sb.append(" select A.amount as num ")
                    .append(" from user_asset A ")
                    .append(" where user_id = ? and field = ?  ").toString(), 
                    Long.class, 
                    userId, field);
            return total;
        } catch (EmptyResultDataAccessException ex) {
            return total;
        }  
    }
    
    //获取我的可用邮箱数
    public long findMySendable(String userId){
        long total = 0L;
        StringBuffer sb = new StringBuffer();
        try {
        // Resolves the user's level from the user table and returns that level's number in
        // user_level_sendable, the same N that buildUserDashboard starts a new day's row from; a
        // missing user or level row gives 0.
        total = jdbcTemplateReader.queryForObject(
                sb.append(" select A.number from user_level_sendable A where level = (select level from user where id = ?)  ").toString(), 
                Long.class, userId);
        return total;
        } catch (EmptyResultDataAccessException ex) {
            return total;
        }
    
    }
    
    //获取当天记录的transaction值，无记录时为0
    public long findKeyTransaction(final Connection conn, final String userId, final String key) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        // Unlike the JdbcTemplate overload, this one runs on the caller's Connection and looks
        // only at today's row, so it sees changes made earlier in the same open transaction.
        sb.append(" select IFNULL(transaction, 0) transaction from user_dashboard where user_id = ? and field = ? and created_time = DATE_FORMAT(now(), '%Y-%m-%d') ");
        PreparedStatement psmt = null;
        ResultSet rs = null;
        int i;
        long value = 0L;
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, userId);
            psmt.setString(++i, key);
            rs = psmt.executeQuery();

            if (rs.next()) {
                // The column is read by the label that EmailMarketingDashboardEnum.TRANSACTION
                // supplies, which has to match the alias transaction in the select.
                value = rs.getLong(EmailMarketingDashboardEnum.TRANSACTION.getParam());
            }
        } finally {
            // rs and psmt are closed in separate try blocks, so a failure or null on the first
            // still lets the second close.
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }

        return value;
    }

}
