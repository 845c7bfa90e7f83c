/*
 * Manages writes to user email dashboard records through their DAO, each one in its own JDBC
 * transaction on a connection from the writer template's data source. The build, update and delete
 * methods share one pattern: turn off auto-commit, make one DAO call, commit, roll back and
 * rethrow on error, and close in finally. The list and count methods pass straight to the DAO with
 * no managed connection, including a monthly per-user listing filtered by key and date range.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.statistics.UserMonthlySentStatisticsByUser;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserEmailDashboard;
import com.melvavik.mailbox.dao.UserEmailDashboardDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailDashboardManager {
  
  @Autowired
  @Qualifier("jdbcTemplateWriter")
  private JdbcTemplate jdbcTemplateWriter;
  
  @Autowired
  private UserEmailDashboardDao userEmailDashboardDao;
  
  public int buildUserEmailDashboard(final UserEmailDashboard dashboard)
      throws SQLException, Exception {
    // Each call takes a new connection and commits on its own, so two of these methods cannot be
    // joined into one transaction.
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userEmailDashboardDao.buildUserEmailDashboard(conn, dashboard);
      conn.commit();
      return status;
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
  
  public int updateUserEmailDashboard(final UserEmailDashboard dashboard)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userEmailDashboardDao.updateUserEmailDashboard(conn, dashboard);
      conn.commit();
      return status;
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
  
  public int deleteDashboardKey(final UserEmailDashboard dashboard) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userEmailDashboardDao.deleteUserEmailDashboard(conn, dashboard);
      conn.commit();
      return status;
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
   * startDate and endDate are passed to the DAO as strings, unchanged.
   */
  public List<UserEmailDashboard> listUserEmailDashboard(final String configId,
      final String startDate, final String endDate) throws SQLException, Exception {
    return userEmailDashboardDao.listUserEmailDashboard(configId, startDate, endDate);
  }
  
  public long findKeyTimes(final String configid, final String key) throws SQLException, Exception {
    return userEmailDashboardDao.findKeyTimes(configid, key);
  }
  
  /**
   * Unlike the other reads, this one is keyed by userId rather than configId, and it is filtered
   * by key and date range; the DAO's list is returned as is.
   */
  public List<UserMonthlySentStatisticsByUser> listMonthUserEmailDashboard(final String userId,
      final String key, final String startDate, final String endDate)
      throws SQLException, Exception {
    return userEmailDashboardDao.listMonthUserEmailDashboard(userId, key, startDate, endDate);
  }
  
}
