/*
 * Wraps user-related DAO writes in hand-managed JDBC transactions and passes reads straight
 * through to the DAOs. Each write method borrows a connection from the writer template's data
 * source and turns auto-commit off. It then runs its DAO calls on that one connection, commits,
 * and on failure rolls back and rethrows; the finally block always closes the connection.
 * Registration reuses existing email and user rows when an insert hits a unique constraint. The
 * unsubscribe methods keep group flags and group counts in step, and listUserWebmenu folds flat
 * menu rows into parent entries with child lists.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.UserEmailInfoFromMarketingReceiver;
import com.melvavik.mailbox.bean.api.request.email.open.EmailUnSubscrberInfo;
import com.melvavik.mailbox.bean.api.request.user.email.UserInfoByAdmin;
import com.melvavik.mailbox.bean.api.response.user.ChildMenu;
import com.melvavik.mailbox.bean.api.response.user.MyWebMenu;
import com.melvavik.mailbox.bean.api.response.user.UserRegInfo;
import com.melvavik.mailbox.bean.api.response.user.oauth.UserOauthKey;
import com.melvavik.mailbox.bean.dao.user.UserInfo;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.bean.dao.user.UserRegEmailInfo;
import com.melvavik.mailbox.bean.dao.user.UserRegister;
import com.melvavik.mailbox.bean.dao.user.UserSecretKey;
import com.melvavik.mailbox.bean.dao.user.WebMenu;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.UserDao;
import com.melvavik.mailbox.dao.UserEmailDao;
import com.melvavik.mailbox.dao.UserUploadEmailDao;
import com.melvavik.mailbox.dao.UserUploadEmailGroupDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserManager {
  /**
   * Used only for its DataSource, to open connections that the write methods control by hand; the
   * DAO writes receive that connection so their changes share one transaction.
   */
  @Autowired
  @Qualifier("jdbcTemplateWriter")
  private JdbcTemplate jdbcTemplateWriter;

  @Autowired
  private UserDao userDao;

  @Autowired
  private UserEmailDao userEmailDao;

  @Autowired
  private MarketingReceiverDao marketingReceiverDao;

  @Autowired
  private UserUploadEmailDao userUploadEmailDao;

  @Autowired
  private UserUploadEmailGroupDao userUploadEmailGroupDao;

  /**
   * Inserts email, user and user info in that order, each falling back to a lookup when a unique
   * constraint trips, so a repeat call for a known email resolves to the same user id. isInitial
   * is true only when the saveUser insert itself succeeded.
   */
  public UserRegInfo register(final UserRegister userRegister, final UserInfo userInfo)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    boolean isFirstTime = false;
    String userId = null;
    try {
      // With auto-commit off, the writes below become visible together at the commit or are undone
      // together by the rollback.
      conn.setAutoCommit(false);

      String emailId = null;
      try {
        emailId = userDao.saveEmail(conn, userRegister.getEmail());
      } catch (SQLIntegrityConstraintViolationException ex) {
        // The email already exists, so its id is fetched by address and registration continues
        // with it.
        emailId = userDao.findEmailIdByEmail(userRegister.getEmail());
      }
      // saveUser gets only userInfo, so the email id has to be placed on it before that call.
      userInfo.setEmailId(emailId);

      try {
        userId = userDao.saveUser(conn, userInfo);
        // Set only after saveUser returns, so a duplicate user leaves isFirstTime false.
        isFirstTime = true;
      } catch (SQLIntegrityConstraintViolationException ex) {
        userId = userDao.findUserIdByEmailId(emailId);
      }

      log.debug(userId + "-- > userId=" + userInfo);
      try {
        userDao.saveUserInfo(conn, userId, userInfo);
      } catch (SQLIntegrityConstraintViolationException ex) {
        // An info row already exists; it is overwritten only when its stored name is blank, so a
        // name already on file is kept.
        UserRegEmailInfo regEmailInfo = userDao.findUserRegisterEmailInfoIdByEmail(userId, emailId);
        if (StringUtils.isBlank(regEmailInfo.getName())) {
          userDao.updateUserInfo(conn, userId, userInfo);
        }
      }

      conn.commit();
      return UserRegInfo.builder().userId(userId).isInitial(isFirstTime).userName(userInfo.getName())
          .userImage(userInfo.getPicture()).build();
    } catch (SQLIntegrityConstraintViolationException ex) {
      conn.commit();
      return UserRegInfo.builder().userId(userId).build();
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
   * Runs one DAO insert in its own transaction and returns the id the DAO hands back.
   */
  public String saveUserUploadEmailStatus(final String emailInfoId, final int type, final int status,
      final String emailMarketinId)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id = null; 
    try {
      conn.setAutoCommit(false);
      id = userUploadEmailDao.saveUserUploadEmailStatus(conn, emailInfoId, type, status, emailMarketinId);
      conn.commit();
      return id;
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
   * Revokes sending to a receiver id. If the revoke write hits a unique constraint, the existing
   * row's unsubscribe status is set to 1 instead, and 0 is returned. When the receiver belongs to
   * a group, its group entry is set to 0, and if the entry was not 0 yet, the group count drops by
   * one in the same transaction.
   */
  public int revokeEmailSend(final String id, final String reason) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    int status = 0;
    try {
      conn.setAutoCommit(false);
      try {
        status = userUploadEmailDao.revokeEmailSend(conn, id, reason);
      } catch (SQLIntegrityConstraintViolationException ex) {
        userUploadEmailDao.updateEmailUnSubscrberStatus(conn, id, 1, reason);
      }

      UserEmailInfoFromMarketingReceiver info = marketingReceiverDao.findEmailGroupIdByReceiverId(id);
      // The check short-circuits, so with no group info found neither the flag update nor the
      // count change runs.
      if (null != info && userUploadEmailGroupDao.updateGroupEmailInfo(conn, info.getGroupId(), info.getEmailId(), 0) > 0) {
        userEmailDao.incurmentEmailGroupNumber(conn, info.getGroupId(), -1);
      }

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
   * Single DAO update in its own transaction; returns the id string the DAO produces.
   */
  public String updateUserInfoById(final UserInfoByAdmin userInfo) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id = null;
    try {
      conn.setAutoCommit(false);
      id = userDao.updateUserInfoById(conn, userInfo);
      conn.commit();
      return id;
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
   * The emailInfoId parameter is passed through unchanged as the DAO's key for the status update.
   */
  public void updateUserStatusById(final String emailInfoId, final int status) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      userDao.updateUserStatusById(conn, emailInfoId, status);
      conn.commit();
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
   * Stores the secret code and both key byte arrays in one DAO update; the returned value is the
   * DAO's status.
   */
  public int updateUserKey(final String userId, final String secretCode, final byte[] publicKey,
      final byte[] secretKey)
      throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    int status = 0;
    try {
      conn.setAutoCommit(false);
      status = userDao.updateUserKey(conn, userId, secretCode, publicKey, secretKey);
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
   * This lookup and the ones below call the DAO directly, with no managed connection or
   * transaction.
   */
  public String findEmailByUserId(final String userId) throws SQLException, Exception {
    return userDao.findEmailByUserId(userId);
  }

  public String findSecretCodeByUserId(final String userId) throws SQLException, Exception {
    return userDao.findSecretCodeByUserId(userId);
  }

  public UserSecretKey findSecretKeyByUserId(final String userId) throws SQLException, Exception {
    return userDao.findSecretKeyByUserId(userId);
  }

  public int myLastSendable(final String userId) throws SQLException, Exception {
    return userDao.myLastSendable(userId);
  }

  public UserLevel findUserLevel(final String userId) throws SQLException, Exception {
    return userDao.findUserLevel(userId);
  }

  public UserOauthKey findUserOauthKey(final String userId, final int type) throws SQLException, Exception {
    return userDao.findUserOauthKey(userId, type);
  }

  public EmailUnSubscrberInfo listEmailUnSubscrber(final String userId, final int type, final int status,
      final int page, final int limit) throws SQLException,
      Exception {
    // List and total come from two separate queries with the same userId, type and status filter;
    // the total ignores page and limit, so it counts every matching row for paging.
    return EmailUnSubscrberInfo.builder().list(userUploadEmailDao.listEmailUnSubscrber(userId, type, status, page, limit))
        .total(userUploadEmailDao.countEmailUnSubscrber(userId, type, status)).build();
  }

  /**
   * Sets the unsubscribe status for an upload id. Only status 0 puts the receiver back into its
   * group (flag 1) and, if the entry was not 1 yet, adds one to the group count, the reverse of
   * revokeEmailSend. Any other status changes only the status row.
   */
  public int updateUserSubscribe(final String id, final int status, final String reason) throws SQLException,
      Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    int result = 0;
    try {
      conn.setAutoCommit(false);
      // The status row is written first; result carries this DAO call's value, not the group
      // update's.
      result = userUploadEmailDao.updateEmailUnSubscrberStatusByUploadId(conn, id, status, reason);

      UserEmailInfoFromMarketingReceiver info = marketingReceiverDao.findEmailGroupIdByUploadReceiverStatus(id);
      if (null != info && status == 0
          && userUploadEmailGroupDao.updateGroupEmailInfo(conn, info.getGroupId(), info.getEmailId(), 1) > 0) {
        userEmailDao.incurmentEmailGroupNumber(conn, info.getGroupId(), 1);
      }

      conn.commit();
      return result;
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
   * childNum chooses the shape: 0 gives a parent with no children, 1 a parent with one child, and
   * above 1 rows are grouped by id. Example: rows (id 3, childNum 2, child A) then (id 3, childNum
   * 2, child B) give one entry for parent 3 with children [A, B]. Rows with a negative childNum
   * are dropped.
   */
  public List<MyWebMenu> listUserWebmenu(final int level) throws SQLException, Exception {
    List<MyWebMenu> myMenu = new ArrayList<MyWebMenu>();

    List<WebMenu> menus = userDao.listUserWebmenu(level);
    List<ChildMenu> children = new ArrayList<ChildMenu>();
    // Tracks the id of the multi-child parent whose list is being filled; childNum 0 or 1 rows do
    // not reset it.
    int parentId = 0;
    for (WebMenu menu : menus) {
      if (menu.getChildNum() == 0) {
        myMenu.add(MyWebMenu.builder().name(menu.getParentName()).link(menu.getParentLink())
            .icon(menu.getParentIcon()).build());
      } else if (menu.getChildNum() == 1) {
        // A fresh list for each single-child parent keeps it from being shared with any other
        // entry.
        children = new ArrayList<ChildMenu>();
        children.add(ChildMenu.builder().name(menu.getName()).link(menu.getLink()).build());
        myMenu.add(MyWebMenu.builder().name(menu.getParentName()).link(menu.getParentLink())
            .icon(menu.getParentIcon()).children(children).build());
      } else if (menu.getChildNum() > 1) {
        // rows of the same parent arrive consecutively; start a new parent entry when the id changes
        if (parentId != menu.getId()) {
          parentId = menu.getId();
          children = new ArrayList<ChildMenu>();
          children.add(ChildMenu.builder().name(menu.getName()).link(menu.getLink()).build());
          myMenu.add(MyWebMenu.builder().name(menu.getParentName()).link(menu.getParentLink())
              .icon(menu.getParentIcon()).children(children).build());
        } else {
          // Appends to the list that was handed to the most recent multi-child entry, which relies
          // on that entry holding this same list object.
          children.add(ChildMenu.builder().name(menu.getName()).link(menu.getLink()).build());
        }
      }
    }
    return myMenu;
  }
}
