/*
 * Wraps user dashboard DAO calls in JDBC transactions that this class manages by hand, on
 * connections taken from the writer JdbcTemplate's data source. Each write method opens its own
 * connection and turns off auto-commit. It runs its DAO calls on that connection, commits on
 * success, rolls back and rethrows on any exception, and closes the connection in finally.
 * buildUserEmailDashboard chains several DAO steps on one connection, so the dashboard insert, the
 * email-marketing TRANSACTION score and the reset of the user's transaction commit or roll back
 * together. The read methods pass straight to the DAO.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.dao.email.marketing.dashboard.EmailMarketingDashboard;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserDashboard;
import com.melvavik.mailbox.config.EmailMarketingDashboardEnum;
import com.melvavik.mailbox.dao.EmailMarketingDashboardDao;
import com.melvavik.mailbox.dao.UserDashboardDao;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserDashboardManager {
  
  /**
   * Only this template's DataSource is used, to get raw connections whose commit and rollback this
   * class controls.
   */
  @Autowired
  @Qualifier("jdbcTemplateWriter")
  private JdbcTemplate jdbcTemplateWriter;
  
  @Autowired
  private UserDashboardDao userDashboardDao;
  
  @Autowired
  private EmailMarketingDashboardDao emailMarketingDashboardDao;
  
  public int buildUserEmailDashboard(final UserDashboard dashboard, final String emailMarketingId)
      throws SQLException, Exception {
    // The connection is closed in finally on every path, including the early return of 0 below.
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      // A blank id (null, empty or whitespace only) returns 0 before any DAO call, so nothing is
      // written and nothing needs rolling back.
      if (StringUtils.isBlank(emailMarketingId)) { // not built with email marketing activity, return
                                                   // 0
        return 0;
      }
      int status = userDashboardDao.buildUserDashboard(conn, dashboard);
      // Read on the same uncommitted connection, so it sees the row just written by
      // buildUserDashboard; the DocException below rolls that insert back.
      long transaction =
          userDashboardDao.findKeyTransaction(conn, dashboard.getUserId(), dashboard.getField());
      if (transaction == 0) { // current transaction can't support next send.
        throw new DocException(AgitgCode.MAX_SEND_NUMBER_INFFICIENT.getStatus());
      }
      // The user's transaction value is passed as the score for this marketing id's TRANSACTION
      // param, inside the same transaction as the dashboard insert.
      emailMarketingDashboardDao.incrementEmailMarketingDashboard(conn,
          EmailMarketingDashboard.builder().emailMarketingId(emailMarketingId)
              .param(EmailMarketingDashboardEnum.TRANSACTION.getParam()).score(transaction).build());
      // The DAO's long is cast to int before the check; a negative result aborts with the same
      // insufficiency code and rolls back the insert and the score change.
      int myLastAvailableNum = (int) emailMarketingDashboardDao.findKeyTimes(conn, emailMarketingId,
          EmailMarketingDashboardEnum.TRANSACTION.getParam());
      if (myLastAvailableNum < 0) {
        throw new DocException(AgitgCode.MAX_SEND_NUMBER_INFFICIENT.getStatus());
      }
      // This runs only after both checks pass, so a failed check leaves the user's transaction
      // value as it was.
      userDashboardDao.updateUserTransaction(conn,
          UserDashboard.builder().userId(dashboard.getUserId()).field(dashboard.getField())
              .transaction(0l) // account transaction has be used to build user dashboard, now
                               // reset
                               // the
                               // transaction as 0
              .build());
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
   * Applies updateUserDashboard and deletes this marketing id's TRANSACTION entry in one
   * transaction, so both commit or neither does; returns the update's status.
   */
  public int rollbackUserEmailDashboard(final UserDashboard dashboard, final String emailMarketingId)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userDashboardDao.updateUserDashboard(conn, dashboard);
      emailMarketingDashboardDao.deleteEmailMarketingDashboard(conn,
          EmailMarketingDashboard.builder().emailMarketingId(emailMarketingId)
              .param(EmailMarketingDashboardEnum.TRANSACTION.getParam()).build());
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
   * A single DAO call wrapped in the same commit, rollback-and-rethrow and close pattern; the
   * DAO's status is returned as is.
   */
  public int updateUserEmailDashboard(final UserDashboard dashboard)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userDashboardDao.updateUserDashboard(conn, dashboard);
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
   * Sets the user's transaction from the given dashboard in its own transaction, separate from any
   * build call.
   */
  public int updateUserTransaction(final UserDashboard dashboard) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userDashboardDao.updateUserTransaction(conn, dashboard);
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
  
  public int deleteDashboardKey(final UserDashboard dashboard) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      int status = userDashboardDao.deleteUserDashboard(conn, dashboard);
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
   * The read methods below take no connection, so they run outside the transactions this class
   * manages.
   */
  public List<UserDashboard> listUserDashboard(final String userId, final String startDate,
      final String endDate) throws SQLException, Exception {
    return userDashboardDao.listUserDashboard(userId, startDate, endDate);
  }
  
  public long findKeyTimes(final String userId, final String key) throws SQLException, Exception {
    return userDashboardDao.findKeyTimes(userId, key);
  }
  
  public long findSendable(final String userId, final String field) throws SQLException, Exception {
    return userDashboardDao.findCurrentSendable(userId, field);
  }
  
}
