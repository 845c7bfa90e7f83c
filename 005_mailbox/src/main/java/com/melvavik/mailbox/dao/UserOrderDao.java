/*
 * Stores and queries bank accounts, company tax records, orders and trades, and pages through
 * order listings. The insert and update methods take the caller's JDBC Connection and leave commit
 * and closing to it. Each insert creates a 32-character hex UUID as its key and returns it.
 * Lookups go through the injected JdbcTemplate and turn a missing row into null or 0. The admin
 * listing and its count build the same optional type and status filter and splice it into an
 * [ORDER] placeholder, so their parameter order must stay in step.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.user.company.CompanyTax;
import com.melvavik.mailbox.bean.api.request.user.order.UserBank;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrder;
import com.melvavik.mailbox.bean.api.response.user.order.UserOwnOrder;
import com.melvavik.mailbox.bean.dao.user.bank.UserBankInfo;
import com.melvavik.mailbox.bean.dao.user.order.UserOrderByOrderId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserOrderDao {

	/**
	 * Shared template for every lookup, chosen by the jdbcTemplateWriter qualifier.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	public String saveUserBank(final Connection conn, final String userId, final UserBank enity) throws SQLException, Exception {
		
		String sql = "INSERT INTO user_bank (id, user_id, firstname, lastname, bankno, branchno, card5no, vid, mobile, created_time, modified_time) "
				   + " VALUES\t(?, ? , ? ,?, ? ,? , ?, ?, ?, now(), now())";
		
		// The key is a UUID without its four hyphens, so 32 hex characters. It is returned so an
		// order can reference this bank row through bank_id.
		String id = UUID.randomUUID().toString().replace("-", ""); 
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, enity.getFirstName());
			psmt.setString(++i, enity.getLastName());
			psmt.setString(++i, enity.getBankNo());
			psmt.setString(++i, enity.getBranchNo());
			psmt.setString(++i, enity.getCard5No());
			psmt.setString(++i, enity.getVid());
			psmt.setString(++i, enity.getMobile());
			
			psmt.executeUpdate();
		} finally {
			// A failure in prepareStatement leaves psmt null. The resulting close error is
			// swallowed so that the SQL failure is what propagates.
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
		
		return id;
	}
	
	/**
	 * companyTaxId fills company_tax_id and matches ids produced by saveCompanyNo or
	 * findUserCompanyId. Price is bound as a double, number as a BigDecimal, and the start and end
	 * times as strings the database must parse.
	 */
	public String saveUserOrder(final Connection conn, final String userId, final UserOrder enity, final String companyTaxId) throws SQLException, Exception {
		String sql = "INSERT INTO user_order (id, user_id, bank_id, company_tax_id, type, order_no, price, number, memo, start_time, end_time, modified_time, created_time) "
				   + " VALUES \t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, now(), now());";
		
		String id = UUID.randomUUID().toString().replace("-", ""); 
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, enity.getBankId());
			psmt.setString(++i, companyTaxId);		
			psmt.setInt(++i, enity.getType());
			psmt.setString(++i, enity.getOrderNo());
			psmt.setDouble(++i, enity.getPrice());
			psmt.setBigDecimal(++i, enity.getNumber());
			psmt.setString(++i, enity.getMemo());
			psmt.setString(++i, enity.getStartTime());
			psmt.setString(++i, enity.getEndTime());
			
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
		
		return id;
	}
	
	/**
	 * Writes only companyno and address, with no user link. findUserCompanyId looks a row up by
	 * the same two columns.
	 */
	public String saveCompanyNo(final Connection conn, final CompanyTax enity) throws SQLException, Exception {
		String sql = "INSERT INTO user_company_tax (id, companyno, address, created_time) "
				   + " VALUES (?, ?, ?, now());";
		
		String id = UUID.randomUUID().toString().replace("-", ""); 
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getCompanyNo());
			psmt.setString(++i, enity.getAddress());		
			
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
		
		return id;
	}
	
	
	public String findUserCompanyId(final CompanyTax enity) {
		StringBuffer sb = new StringBuffer();
		try {
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id ")
						    					  .append(" from user_company_tax A ")
						    					  .append(" where companyno = ? and address = ? ").toString(),  
						    					  String.class,
						    					  new Object[] { enity.getCompanyNo(), enity.getAddress() }); 
		} catch(EmptyResultDataAccessException ex) {
			// Returns null when no row has this companyno and address pair. If several rows match,
			// Spring's IncorrectResultSizeDataAccessException is not caught and propagates.
			return null;
		}
	}
	
	
	/**
	 * Records a trade against orderId with its own type, price and number, which are passed in
	 * separately from the order row's values.
	 */
	public String saveUserTrade(final Connection conn, final String userId, final String orderId, final int type, final double price, final double number) throws SQLException, Exception {
		String sql = "INSERT INTO user_trade (id, user_id, order_id, type, price, number, created_time) "
				   + " VALUES (?, ?, ?, ?, ?, ?, now());";
		
		String id = UUID.randomUUID().toString().replace("-", ""); 
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, orderId);
			psmt.setInt(++i, type);
			psmt.setDouble(++i, price);
			psmt.setDouble(++i, number);
			
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
		
		return id;
	}
	
	/**
	 * Returns the affected row count, so 0 means no order with this id belongs to userId. The memo
	 * replaces any earlier memo.
	 */
	public int updateUserOrderStatus(final Connection conn, final String userId, final String orderId, final int status, final String memo) throws SQLException, Exception {
		String sql = "UPDATE user_order set status = ?, memo = ? "
				   + " where user_id = ? and id = ? ";
		
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, memo);
			psmt.setString(++i, userId);
			psmt.setString(++i, orderId);

			return psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (Exception e) {
				;
			}
		}
	}
	
	public UserOrderByOrderId findUserOrder(final String orderId) {
		StringBuffer sb = new StringBuffer();
		try {
			// Only type, status, price and number are selected, so other properties of the result
			// stay unset. Returns null when the id is unknown.
			return (UserOrderByOrderId)jdbcTemplateReader.queryForObject(sb.append(" select type, status, price, number ")
                 	   							  .append(" from user_order A ")
                 	   							  .append(" where id = ? ").toString(),  
                 	   							  new BeanPropertyRowMapper(UserOrderByOrderId.class), 
                 	   							  new Object[] { orderId }); 
		} catch(EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	public UserBankInfo findBankId(final String userId, final String bankNo, final String branchNo, final String card5No) {
		StringBuffer sb = new StringBuffer();
		try {
			// Matches on user_id, bankno, branchno and card5no. Only id is selected, so the
			// returned object carries just that, or it is null when no account matches.
			return (UserBankInfo)jdbcTemplateReader.queryForObject(sb.append(" select A.id ")
						    					  .append(" from user_bank A ")
						    					  .append(" where user_id = ? and bankno = ? and branchno = ? and card5no = ? ").toString(),
														  new BeanPropertyRowMapper(UserBankInfo.class),  
														  new Object[] { userId, bankNo, branchNo, card5No }); 
		} catch(EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	public UserOrderByOrderId existAutoDefaultParamOrder(final String userId) {
		StringBuffer sb = new StringBuffer();
		try {
			// Looks for a type 1 order whose start_time falls in the current calendar month of the
			// database clock, since both YEAR and MONTH must equal those of now(). If two or more
			// such orders exist, queryForObject throws.
			return (UserOrderByOrderId)jdbcTemplateReader.queryForObject(sb.append(" select id ")
						    					  .append(" from user_order ")
						    					  .append("where user_id = ? and type = 1 and YEAR(start_time) = YEAR(now()) AND MONTH(start_time) = MONTH(now())  ").toString(),
														  new BeanPropertyRowMapper(UserOrderByOrderId.class),  
														  new Object[] { userId }); 
		} catch(EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	public int existTypeMarketing(final String userId, final int type,
								   final String startDate, final String endDate) {
		
		List<Object> objs = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(*) ")
		  .append("from user_order  A ")
		  .append(" where A.user_id = ? and A.type = ? ");
		
		objs.add(userId);
		objs.add(type);
		
		// The date filter applies only when both bounds are non-blank, and it tests exact equality
		// on start_time and end_time, not a range. One blank bound drops the filter entirely.
		if(StringUtils.isNotBlank(startDate) && StringUtils.isNotBlank(endDate)) {
			sb.append(" and start_time = ? and end_time = ?");
			objs.add(startDate);
			objs.add(endDate);
		}
			 
		try {
			// count(*) always yields one row, so the result is the number of matching orders and
			// the catch is only a fallback.
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, objs.toArray());
		} catch(EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	public List<UserOwnOrder> listMyOrder(final String userId,
									      final int page, final int limit) {
		List<Object> obj = new ArrayList<Object>();
		
		StringBuffer sql = new StringBuffer();
		
		// modified_time reaches the mapper under the column name created_time, and order_no under
		// orderNo.
		sql.append(" select A.id, order_no as orderNo, type, price, number, A.memo, B.lastname, B.firstname, B.card5No, A.status, A.modified_time created_time ")
		   .append(" from user_order A left join user_bank B ON (A.bank_id = B.id)")
		   .append(" where A.user_id = ? ")
		   .append(" order by A.modified_time desc")
		   .append(" limit ?, ? ");
		
		obj.add(userId);
		// Pages are 1-based: page 3 with limit 20 gives offset 40, which is rows 41 to 60 under
		// MySQL-style "limit offset, count". Page 0 would give a negative offset.
		obj.add((page - 1) * limit);
		obj.add(limit);
		
		return jdbcTemplateReader.query(sql.toString(),
										new BeanPropertyRowMapper(UserOwnOrder.class),
										obj.toArray());
	}
	
	/**
	 * Counts every user_order row of userId, which is the same set listMyOrder pages through.
	 */
	public int countUserEmailInfo(final String userId) {
		List<Object> obj = new ArrayList<Object>();
		obj.add(userId);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" select count(id) ")
		  .append(" from user_order")
		  .append(" where user_id = ? ");
		
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, obj.toArray());
		} catch(EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	public List<UserOwnOrder> listAllOrder(final int type, final int status, 
			  					   final int page, final int limit) {
		List<Object> obj = new ArrayList<Object>();
		
		StringBuffer sql = new StringBuffer();
		StringBuffer cond = new StringBuffer();
		
		// A type of 0 or below means any type. A status below 0 means any status, so status 0 is a
		// real filter value.
		if(type > 0) {
			cond.append(" and A.type = ? ");
			obj.add(type);
		}
		
		if(status >= 0) {
			cond.append(" and A.status = ? ");
			obj.add(status);
		}
		
		sql.append(" select A.id, order_no as orderNo, type, price, number, A.memo, B.lastname, B.firstname, B.card5No, A.status, A.modified_time created_time ")
		   .append(" from user_order A left join user_bank B ON (A.bank_id = B.id)")
		   .append(" where B.status = 1 [ORDER] ")
		   .append(" order by A.modified_time desc")
		   .append(" limit ?, ? ");
		
		// The filter parameters were added first because [ORDER] comes before the limit
		// placeholders. For example, type 2, status -1, page 1 and limit 10 give " and A.type = ?
		// " and the parameters [2, 0, 10].
		obj.add((page - 1) * limit);
		obj.add(limit);
		
		// [ORDER] is replaced by the built condition, or by nothing when neither filter applies.
		return jdbcTemplateReader.query(sql.toString().replace("[ORDER]", cond.toString()),
										new BeanPropertyRowMapper(UserOwnOrder.class),
										obj.toArray());
	}
	
	
	/**
	 * Uses the same filters and join as listAllOrder, without paging, so the count covers the rows
	 * that listing pages through. Keep both conditions identical.
	 */
	public int countAllOrder(final int type, final int status) {
		List<Object> obj = new ArrayList<Object>();
		
		StringBuffer sb = new StringBuffer();
		StringBuffer cond = new StringBuffer();
		
		if(type > 0) {
			cond.append(" and A.type = ? ");
			obj.add(type);
		}
		
		if(status >= 0) {
			cond.append(" and A.status = ? ");
			obj.add(status);
		}
		
		sb.append(" select count(A.id) ")
		  .append(" from user_order A left join user_bank B ON (A.bank_id = B.id)")
		  .append("  where B.status = 1 [ORDER] ");
		
		try {
			return jdbcTemplateReader.queryForObject(sb.toString().replace("[ORDER]", cond.toString()), 
										Integer.class, obj.toArray());
		} catch(EmptyResultDataAccessException ex) {
			return 0;
		}
	}
}
