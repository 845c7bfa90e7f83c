/*
 * Keeps per-config, per-field monthly counters in user_email_dashboard and reads them back,
 * including per-month totals for a user. Every row written is stamped with the first day of the
 * current month, so a month's activity accumulates on one row per key. Write methods run on a
 * caller-owned Connection and close only their statement, while reads use the injected
 * JdbcTemplate.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.statistics.UserMonthlySentStatisticsByUser;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserEmailDashboard;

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
public class UserEmailDashboardDao {

    /**
     * Template bean chosen by the jdbcTemplateWriter qualifier and used by all methods that have
     * no Connection parameter.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * Inserts a new monthly row with a Java-made 32-character hex id and returns that id;
     * created_time is the first of this month, so any day in March stores yyyy-03-01.
     */
    public String saveUserEmailDashboard(final Connection conn, final UserEmailDashboard dashboard) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO user_email_dashboard(id, user_id, config_id, field, times, created_time) VALUES(?, ?, ?, ?, ?, DATE_FORMAT(now(), '%Y-%m-01'))");
        PreparedStatement psmt = null;
        int i;
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, id);
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getConfigId());
            psmt.setString(++i, dashboard.getField());
            psmt.setLong(++i, dashboard.getTimes());
            psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }

        return id;
    }

    /**
     * Adds times to every row for the config and field across all months, not only the current
     * one, and returns the number of rows changed.
     */
    public int updateUserEmailDashboard(final Connection conn, final UserEmailDashboard dashboard) throws SQLException, Exception {

        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE user_email_dashboard SET times = times + ? WHERE config_id = ? and field = ? ");
        PreparedStatement psmt = null;
        int i;
        
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setString(++i, dashboard.getConfigId());
            psmt.setString(++i, dashboard.getField());
                     
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
        
    }
    
    public int buildUserEmailDashboard(final Connection conn, final UserEmailDashboard dashboard) throws SQLException, Exception {
        StringBuffer sb = new StringBuffer();
        
        // Upsert: a new key gets a row with times t for this month; if the insert hits a duplicate
        // key, the existing row's times grows by t instead, so 40 plus t=5 gives 45. The database
        // makes the id, so only the update count comes back.
        sb.append("    INSERT INTO user_email_dashboard(id, user_id, config_id, field, times, created_time) VALUES(replace(uuid(), '-', ''), ?, ?, ?, ?, DATE_FORMAT(now(), '%Y-%m-01')) ")
                .append(" ON DUPLICATE KEY UPDATE times = times + ? ");
        PreparedStatement psmt = null;
        int i;

        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, dashboard.getUserId());
            psmt.setString(++i, dashboard.getConfigId());
            psmt.setString(++i, dashboard.getField());
            // times is bound twice, once as the inserted value and once as the increment in the
            // update clause.
            psmt.setLong(++i, dashboard.getTimes());
            psmt.setLong(++i, dashboard.getTimes());
            
            return psmt.executeUpdate();
        } finally {
            try {
                psmt.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes all months for the config and field, matching on config_id and field without the
     * user.
     */
    public int deleteUserEmailDashboard(final Connection conn, final UserEmailDashboard dashboard) throws SQLException, Exception {

        PreparedStatement psmt = null;
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM user_email_dashboard where config_id = ? and field = ? ");

        int i;
        try {
            psmt = conn.prepareStatement(sb.toString());
            i = 0;
            psmt.setString(++i, dashboard.getConfigId());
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
     * Selects by config_id between two dates, both ends included; because rows are dated the first
     * of each month, a range must contain that first day to pick up a month, so 03-05 to 03-31
     * returns no March row.
     */
    public List<UserEmailDashboard> listUserEmailDashboard(final String configId, final String startDate, final String endDate) {
        StringBuffer sb = new StringBuffer();
        List<UserEmailDashboard> list = null;
        try {
            list = jdbcTemplateReader.query(
                    sb.append(" select user_id userId, A.field as field, times ")
                    .append(" from user_email_dashboard A where config_id = ? and created_time between ? and ? ")
                    .toString(),
                    new BeanPropertyRowMapper<UserEmailDashboard>(UserEmailDashboard.class), configId, startDate, endDate);

            return list;          

        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }

    /**
     * Returns times for the config and field with no month filter, giving 0 when no row matches;
     * more than one matching row makes queryForObject throw.
     */
    public long findKeyTimes(final String configId, final String key) {
        long total = 0L;
        try {           
            total = jdbcTemplateReader.queryForObject(" select times from user_email_dashboard where config_id = ? and field = ? ", Long.class, configId, key);
            return total;
        } catch (EmptyResultDataAccessException ex) {
            return total;
        }
    }

   /**
    * Sums times per month number for the user and field, aliasing MONTH(created_time) as month so
    * rows map onto UserMonthlySentStatisticsByUser; months without rows are absent from the list,
    * which is in ascending month order.
    */
   public List<UserMonthlySentStatisticsByUser> listMonthUserEmailDashboard(final String userId, final String key, final String startDate, final String endDate) {
        StringBuffer sb = new StringBuffer();
        List<UserMonthlySentStatisticsByUser> list = null;
        try {
            list = jdbcTemplateReader.query(
                    sb.append(" select MONTH(created_time) month, sum(times) as times ")
                    .append(" from user_email_dashboard A ")
                    .append(" where user_id =? and A.field=? and created_time between ? and ? ")
                    .append(" group by user_id, A.field, MONTH(created_time)  ")
                    .append(" order by MONTH(created_time) ASC ")
                    .toString(),
                    new BeanPropertyRowMapper<UserMonthlySentStatisticsByUser>(UserMonthlySentStatisticsByUser.class), userId, key, startDate, endDate);

            return list;          

        } catch (EmptyResultDataAccessException ex) {
            return null;
        }
    }
    
}
