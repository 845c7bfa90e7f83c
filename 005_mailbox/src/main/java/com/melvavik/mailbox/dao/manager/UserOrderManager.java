/*
 * Handles order and asset bookkeeping, using the same manual-transaction pattern as the user
 * manager: one borrowed connection per write, commit on success, rollback and rethrow on failure,
 * and close in finally. Order creation records the bank, company tax and order rows and then sets
 * up or adjusts the freeze row for the order's asset. Confirming, failing and auto-creating orders
 * apply the order number, scaled by the UserAssetsEnum freeze and asset buffers, to the freeze and
 * asset rows and set the order status. The outcome methods spend from those rows and report
 * insufficient assets through DocException. The remaining reads pass straight to the DAOs.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.user.company.CompanyTax;
import com.melvavik.mailbox.bean.api.request.user.order.UserBank;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrder;
import com.melvavik.mailbox.bean.api.response.user.assets.UserAssetAvailible;
import com.melvavik.mailbox.bean.api.response.user.assets.UserAssetFreeze;
import com.melvavik.mailbox.bean.api.response.user.order.UserOrderInfo;
import com.melvavik.mailbox.bean.dao.user.bank.UserBankInfo;
import com.melvavik.mailbox.bean.dao.user.order.UserOrderByOrderId;
import com.melvavik.mailbox.config.OrderStatus;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.UserAssetDao;
import com.melvavik.mailbox.dao.UserOrderDao;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserOrderManager {
  /**
   * Only its DataSource is used, to open the connection each write method commits or rolls back
   * itself.
   */
  @Autowired
  @Qualifier("jdbcTemplateWriter")
  private JdbcTemplate jdbcTemplateWriter;

  @Autowired
  private UserOrderDao userOrderDao;

  @Autowired
  private UserAssetDao userAssetDao;

  /**
   * Bank, company tax, order and freeze writes all share one connection, so a failure in any of
   * them undoes the others.
   */
  public void createOrder(final String userId, final UserBank userBank, final UserOrder userOrder,
      final CompanyTax tax) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String bankId = null;
    try {

      conn.setAutoCommit(false);
      // The bank is found by bank number, branch number and last-five card digits before
      // inserting, so a repeat order with the same card reuses the stored bank row.
      UserBankInfo bankInfo = userOrderDao.findBankId(userId, userBank.getBankNo(), userBank.getBranchNo(),
          userBank.getCard5No());
      if (null == bankInfo) {
        bankId = userOrderDao.saveUserBank(conn, userId, userBank);
      } else {
        bankId = bankInfo.getId();
      }
      // saveUserOrder reads the bank id from userOrder, so it must be set before that call.
      userOrder.setBankId(bankId);
      String companyTaxId = null;
      try {
        companyTaxId = userOrderDao.saveCompanyNo(conn, tax);
      } catch (SQLIntegrityConstraintViolationException ex) {
        // The company tax record already exists, so its id is looked up from the same tax data and
        // reused.
        companyTaxId = userOrderDao.findUserCompanyId(tax);
      }
      userOrderDao.saveUserOrder(conn, userId, userOrder, companyTaxId);
      // The existing freeze row is looked up with value 0; if none is found, one is created
      // holding the order number, otherwise the number is applied to it through the update.
      UserAssetFreeze userAvailibleAssets = userAssetDao.findFreezeAsset(userId,
          userOrder.getUserAssetFreezeParam(), new BigDecimal(0));
      if (null == userAvailibleAssets) {
        userAssetDao.saveUserAssetFreeze(conn, userId, userOrder.getUserAssetFreezeParam(), userOrder.getNumber());
      } else {
        userAssetDao.updateUserAssetFreeze(conn, userId, userOrder.getUserAssetFreezeParam(), userOrder.getNumber());
      }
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
   * Looks up the order, records a trade, applies the order number times freezeBuffer to the freeze
   * row and times assetBuffer to the asset row, then marks the order SUCESS. For example, number
   * 10 with a freezeBuffer of -1 would pass -10 to the freeze update.
   */
  public void confirmIncomeAssetsByOrder(final String userId, final UserAssetsEnum userAssetEnum,
      final String orderId) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      UserOrderByOrderId userOrder = userOrderDao.findUserOrder(orderId);
      if (null == userOrder) {
        // Thrown inside the try, so the catch rolls back and closes the connection before it
        // propagates.
        throw new Exception("Order is not found");
      }
      userOrderDao.saveUserTrade(conn, userId, orderId, userOrder.getType(), userOrder.getPrice(),
          userOrder.getNumber().doubleValue());
      userAssetDao.updateUserAssetFreeze(conn, userId, userAssetEnum.getFreeze(),
          userOrder.getNumber().multiply(userAssetEnum.getFreezeBuffer()));
      userAssetDao.updateUserAssets(conn, userId, userAssetEnum.getParam(),
          userOrder.getNumber().multiply(userAssetEnum.getAssetBuffer()));
      userOrderDao.updateUserOrderStatus(conn, userId, orderId, OrderStatus.SUCESS.getStatus(),
          OrderStatus.SUCESS.getDescription());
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
   * Allows at most one auto default order per user; when one already exists the method returns
   * without writing anything.
   */
  public void autoDefaultParamAssetsByOrder(final String userId, UserOrder userOrder,
      final UserAssetsEnum field) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      UserOrderByOrderId orderInfo = userOrderDao.existAutoDefaultParamOrder(userId);
      if (orderInfo != null) {
        // Nothing has been written on conn yet, so returning without a commit loses no work; the
        // finally still closes the connection.
        return;
      }
      // The company tax id is null because this order has no tax record attached.
      String orderId = userOrderDao.saveUserOrder(conn, userId, userOrder, null);
      int status = userAssetDao.updateUserAssets(conn, userId, field.getParam(),
          userOrder.getNumber().multiply(field.getAssetBuffer()));
      // A zero row count from either update throws, which rolls back the order insert together
      // with the asset change.
      if (status == 0) {
        throw new Exception("User Asset update fail");
      }
      status = userOrderDao.updateUserOrderStatus(conn, userId, orderId, OrderStatus.SUCESS.getStatus(),
          OrderStatus.SUCESS.getDescription());
      if (status == 0) {
        throw new Exception("Order is already updated");
      }
      userOrderDao.saveUserTrade(conn, userId, orderId, userOrder.getType(), userOrder.getPrice(),
          userOrder.getNumber().doubleValue());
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
   * Sets the caller's status and memo, then applies the order number times freezeBuffer to the
   * freeze row. It returns the status update's row count, and commits even when that count is 0.
   */
  public int failUserIncomeOrderStatus(final String userId, final String orderId,
      final UserAssetsEnum userAssetEnum, final int status, final String memo) throws
      SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      UserOrderByOrderId order = userOrderDao.findUserOrder(orderId);
      if (null == order) {
        throw new Exception("Order is not found");
      }
      int result = userOrderDao.updateUserOrderStatus(conn, userId, orderId, status, memo);
      userAssetDao.updateUserAssetFreeze(conn, userId, userAssetEnum.getFreeze(),
          order.getNumber().multiply(userAssetEnum.getFreezeBuffer()));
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
   * Creates the user's zero-valued starting rows: one EMAIL_INCOME asset row plus freeze rows for
   * EMAIL_INCOME and EMAIL_OUTCOME. A failure on any of the three rolls back all of them.
   */
  public void initialAsset(final String userId) throws SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      userAssetDao.saveUserAssets(conn, userId, UserAssetsEnum.EMAIL_INCOME.getParam(), new BigDecimal(0));

      userAssetDao.saveUserAssetFreeze(conn, userId, UserAssetsEnum.EMAIL_INCOME.getFreeze(), new BigDecimal(0));
      userAssetDao.saveUserAssetFreeze(conn, userId, UserAssetsEnum.EMAIL_OUTCOME.getFreeze(), new BigDecimal(0));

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

  public UserAssetAvailible outcomeUserAssets(final String userId, final UserAssetsEnum field,
      final BigDecimal value) throws DocException, SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    UserAssetAvailible asset = null;
    try {
      conn.setAutoCommit(false);
      // No freeze row updated means insufficient assets; throwing here rolls the transaction back.
      int status = userAssetDao.updateUserAssetFreeze(conn, userId, field.getFreeze(),
          value.multiply(field.getFreezeBuffer()));
      if (status < 1) {
        throw new DocException(AgitgCode.ASSETS_INSUFFICIENT.getStatus());
      }
      status = userAssetDao.updateUserAssets(conn, userId, field.getParam(),
          value.multiply(field.getAssetBuffer()));

      BigDecimal zeroAmount = new BigDecimal(0);
      // If the full charge touched no row, the remaining available amount is read and applied in
      // its place, spending what is left. When that amount is zero, the DocException also undoes
      // the freeze change.
      if (status < 1) {
        asset = userAssetDao.findAvailibleAsset(userId, field.getParam(), zeroAmount);
        userAssetDao.updateUserAssets(conn, userId, field.getParam(),
            asset.getAmount().multiply(field.getAssetBuffer()));
        if (asset.getAmount().equals(zeroAmount)) {
          throw new DocException(AgitgCode.ASSETS_INSUFFICIENT.getStatus());
        }
      } else {
        // The full value was charged; afterAmount is set to 0 here rather than read back from the
        // database.
        asset = UserAssetAvailible.builder().afterAmount(zeroAmount).amount(value).build();
      }

      conn.commit();
      return asset;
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

  public void outcomeReachUserAssets(final String userId, final UserAssetsEnum field, final BigDecimal amount)
      throws DocException, SQLException, Exception {
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    try {
      conn.setAutoCommit(false);
      // Unlike outcomeUserAssets, no buffer is applied: the amount is simply negated, so 5 becomes
      // -5 for the freeze update.
      int status = userAssetDao.updateUserAssetFreeze(conn, userId, field.getFreeze(), amount.negate());
      if (status < 1) {
        throw new DocException(AgitgCode.ASSETS_INSUFFICIENT.getStatus());
      }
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
   * This read and the ones below use the DAOs directly, without a transaction.
   */
  public UserAssetAvailible findAvailibleAssets(final String userId, final String field,
      final BigDecimal value) throws SQLException, Exception {
    return userAssetDao.findAvailibleAsset(userId, field, value);
  }

  public UserAssetAvailible findAvailibleAssetsByKey(final String key, final String field,
      final BigDecimal value) throws SQLException, Exception {
    return userAssetDao.findAvailibleAssetsByKey(key, field, value);
  }

  public UserOrderByOrderId findUserOrder(final String orderId) throws SQLException, Exception {
    return userOrderDao.findUserOrder(orderId);
  }

  public boolean existTypeMarketing(final String userId, final int type, final String startDate, final String endDate)
      throws SQLException, Exception {
    // A count greater than zero is turned into true.
    return userOrderDao.existTypeMarketing(userId, type, startDate, endDate) > 0;
  }

  public UserOrderInfo listMyOrder(final String userId, final int page, final int limit)
      throws SQLException, Exception {
    // Paged list and total are separate queries; the total counts all of the user's orders,
    // regardless of page and limit.
    return UserOrderInfo.builder().list(userOrderDao.listMyOrder(userId, page, limit))
        .total(userOrderDao.countUserEmailInfo(userId))
        .build();
  }

  public UserOrderInfo listAllOrder(final int type, final int status, final int page, final int limit)
      throws SQLException, Exception {
    // The total uses the same type and status filter as the list but ignores paging.
    return UserOrderInfo.builder().list(userOrderDao.listAllOrder(type, status, page, limit))
        .total(userOrderDao.countAllOrder(type, status))
        .build();
  }

}
