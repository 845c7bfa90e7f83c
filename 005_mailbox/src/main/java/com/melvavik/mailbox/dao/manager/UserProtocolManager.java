/*
 * Passes user protocol lookups straight to TelegramDao without transactions, returning its list
 * either filtered by one user id or for all users.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.dao.UserProtocolInfo;
import com.melvavik.mailbox.dao.TelegramDao;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserProtocolManager {

  @Autowired
  private TelegramDao telegramDao;

  public List<UserProtocolInfo> listUserTelegramInfoByUser(String userId) throws SQLException, Exception {
    return telegramDao.listUserTelegramInfoByUser(userId);
  }

  public List<UserProtocolInfo> listUserTelegramInfo() throws SQLException, Exception {
    return telegramDao.listUserTelegramInfo();
  }

}
