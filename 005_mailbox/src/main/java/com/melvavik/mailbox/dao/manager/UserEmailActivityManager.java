/*
 * Builds one page of a user's email activity for an email info id, together with the total count
 * of matching entries. It gets them through two separate DAO reads, a list query and a count
 * query.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.user.email.activity.UserEmailActivityInfo;
import com.melvavik.mailbox.dao.UserEmailActivityDao;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailActivityManager {
  
  @Autowired
  @Qualifier("jdbcTemplateWriter")
  private JdbcTemplate jdbcTemplateWriter;
  
  @Autowired
  private UserEmailActivityDao userEmailActivityDao;
  
  /**
   * page and limit go straight to the list query; total comes from a separate count over the same
   * userId and emailInfoId, so it covers every match, not just this page.
   */
  public UserEmailActivityInfo listUserEmailActivity(final String userId, final String emailInfoId,
      int page, int limit) throws SQLException, Exception {
    return UserEmailActivityInfo.builder()
        .list(userEmailActivityDao.listUserEmailActivity(userId, emailInfoId, page, limit))
        .total(userEmailActivityDao.countUserEmailActivity(userId, emailInfoId)).build();
  }
  
}
