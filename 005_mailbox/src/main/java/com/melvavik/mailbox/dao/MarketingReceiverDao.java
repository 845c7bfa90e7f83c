/*
 * Reads and changes marketing_receiver rows, the per-recipient records of an email marketing
 * campaign, along with campaign summaries joined from related tables. Every read runs through the
 * injected JdbcTemplate and maps columns onto beans by name with BeanPropertyRowMapper, so SQL
 * aliases such as emailMarketingId or groupId must match bean property names. Single-row lookups
 * turn Spring's empty-result exception into null, and count queries turn it into 0. Write methods
 * take the caller's JDBC Connection and close only their own statement, so commit, rollback and
 * closing stay with the caller. Most paged lists have a count method with the same filters, so a
 * caller can show one page and a total.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.UserEmailInfoFromMarketingReceiver;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiver;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiverDetail;
import com.melvavik.mailbox.bean.api.response.email.UserMarketingReceiver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring component with no per-call state in fields; its only field is the template, so the same
 * instance serves every caller.
 */
@Component
public class MarketingReceiverDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns one page of receivers with type 1 that are not soft-deleted, joined to email for the
	 * address and to email_config through a correlated subquery for the sender. Offset and row
	 * count go into "limit ?,?", so startRow is a zero-based offset: startRow 20 with limit 10
	 * returns rows 21 to 30. The limit is always applied here, and no order by is given, so page
	 * contents follow the database's row order.
	 */
	public List<MarketingReceiver> listMarketingReceiverByEmailMarketingId(final String emailMarketingId, final int startRow, final int limit)
	{
		return jdbcTemplateReader.query(" select A.id, B.email, (select sender from email_config where A.email_config_id = id) as sender, A.expense, A.status, A.message, A.modify_time from marketing_receiver A"+
				" left join email B ON (A.email_id = B.id) where email_marketing_id = ? and A.type = 1 and A.isdelete=0 "+
				" limit ?,? ", new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), new Object[] {emailMarketingId, startRow, limit});
	}

	/**
	 * Counts with the same where clause as listMarketingReceiverByEmailMarketingId, so the two
	 * only agree if both filters are edited together. A count query yields a row even when nothing
	 * matches; the catch maps an empty result to 0.
	 */
	public int countMarketingReceiverByEmailMarketingId(final String emailMarketingId)
	{
		try
		{
			return jdbcTemplateReader.queryForObject(" select count(A.id)  from marketing_receiver A"+
					" where email_marketing_id = ? and A.type = 1 and A.isdelete=0 ", Integer.class, new Object[] {emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}

	}


	/**
	 * Same query as listAllMarketingReceiverByEmailMarketingId, with the key bound as the
	 * email_marketing_id. It leaves out receivers whose email_id has a user_upload_receiver_status
	 * row with type 1 and status 1, reached through email_info. The trailing toString result is
	 * discarded; the buffer itself keeps growing.
	 */
	public List<MarketingReceiver> listAllMarketingReceiverByReceiverKey(final String key, int startRow, int limit)
	{
		List<Object> objs = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		sb.append(" select A.id, B.email, (select sender from email_config where A.email_config_id = id) as sender, A.expense, A.status, A.message, A.modify_time ").append
		(" from marketing_receiver A left join email B ON (A.email_id = B.id) ").append
		(" where A.email_marketing_id = ? and A.isdelete=0").append(" and not exists (select * from user_upload_receiver_status A1 left join email_info B1 ON (B1.id = email_info_id) ").append
		("		where B1.email_id = A.email_id and A1.type = 1 and A1.status = 1 ) ").toString();
		// The campaign key must be bound first because its placeholder comes before the optional
		// limit placeholders.
		objs.add(key);
		
		// Paging is added only when both values are positive: startRow 0 with limit 10 returns
		// every matching row, and so does any call with limit 0.
		if(startRow > 0 && limit > 0) {
			sb.append(" limit ?,?  ");
			objs.add(startRow);
			objs.add(limit);
		}
		
		try
		{
			// objs holds one value without paging or three with it, matching the one or three
			// placeholders in the SQL.
			return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), objs.toArray());
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
		
	}
	
	/**
	 * Maps a receiver id to its campaign id, or null when no row has that id. The query does not
	 * check isdelete, so soft-deleted receivers still resolve.
	 */
	public String findMarketingId(final String receiverId)
	{
		try
		{
			return jdbcTemplateReader.queryForObject(" select email_marketing_id from marketing_receiver A where id = ?  ", String.class, new Object[] {receiverId});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	/**
	 * Loads one non-deleted receiver with its campaign id, its group id and the campaign's status,
	 * taken from email_marketing by subquery. queryForObject expects exactly one row: no row gives
	 * null here, and more than one row raises Spring's incorrect-size exception, which is not
	 * caught.
	 */
	public MarketingReceiver findMarketingReceiverById(final String id)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id, B.email, A.email_marketing_id emailMarketingId, A.user_upload_group_email_id groupId,  (select status from email_marketing where id = A.email_marketing_id ) as emailMarketingStatus, ").append
					(" (select sender from email_config where A.email_config_id = id) as sender, A.expense, A.status, A.message, A.modify_time").append			
					(" from marketing_receiver A left join email B ON (A.email_id = B.id) ").append
					(" where A.id = ? and A.isdelete=0 ").toString(),
			new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), new Object[] {id});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	/**
	 * Resolves a receiver to its email_id and, through email_marketing_group_email, to the upload
	 * group id. The left join leaves groupId null when the receiver's group link has no match.
	 * Deleted receivers are included, since isdelete is not checked.
	 */
	public UserEmailInfoFromMarketingReceiver findEmailGroupIdByReceiverId(final String id)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select email_id emailId, B.user_upload_group_email_id groupId ").append
					(" from marketing_receiver A left join email_marketing_group_email B ON (A.user_upload_group_email_id = B.id ) ").append
					(" where A.id = ? ").toString(), new BeanPropertyRowMapper<UserEmailInfoFromMarketingReceiver>(UserEmailInfoFromMarketingReceiver.class), new Object[] {id});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * Starts from a user_upload_receiver_status row, follows its marketing_receiver_id to the
	 * receiver and then to the group link. The id here is the status row's id, not a receiver id.
	 */
	public UserEmailInfoFromMarketingReceiver findEmailGroupIdByUploadReceiverStatus(final String id)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select C.user_upload_group_email_id groupId, B.email_id emailId").append
			(" from user_upload_receiver_status A left join marketing_receiver B ON(A.marketing_receiver_id = B.id)").append
			("	left join email_marketing_group_email C ON (B.user_upload_group_email_id = C.id ) ").append			
			(" where A.id = ? ").toString(),
			new BeanPropertyRowMapper<UserEmailInfoFromMarketingReceiver>(UserEmailInfoFromMarketingReceiver.class), new Object[] {id});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * Finds a receiver by address within one campaign. The value array lists email before
	 * emailMarketingId because B.email's placeholder comes first in the SQL; swapping them would
	 * match nothing. Two rows for the same address and campaign make queryForObject throw.
	 */
	public MarketingReceiver findMarketingReceiverByEmail(final String emailMarketingId, final String email)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select A.id, A.email_marketing_id emailMarketingId, B.email, (select sender from email_config where A.email_config_id = id) as sender, A.expense, A.status, A.message, A.modify_time").append 
					(" from marketing_receiver A left join email B ON (A.email_id = B.id) ").append
					(" where B.email = ? and A.email_marketing_id = ? and A.isdelete=0 ").toString(),
			new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), new Object[] { email, emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * Lists non-deleted receivers of a campaign, minus those whose email_id has a type 1, status 1
	 * entry in user_upload_receiver_status; the subquery reaches email_id through email_info.
	 * countAllMarketingReceiverByEmailMarketingId applies the same conditions for the total.
	 */
	public List<MarketingReceiver> listAllMarketingReceiverByEmailMarketingId(final String emailMarketingId, int startRow, int limit)
	{
		List<Object> objs = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		sb.append(" select A.id, B.email, (select sender from email_config where A.email_config_id = id) as sender, A.expense, A.status, A.message, A.modify_time ").append
		(" from marketing_receiver A left join email B ON (A.email_id = B.id) ").append
		(" where A.email_marketing_id = ? and A.isdelete=0").append(" and not exists (select * from user_upload_receiver_status A1 left join email_info B1 ON (B1.id = email_info_id) ").append
		("		where B1.email_id = A.email_id and A1.type = 1 and A1.status = 1 ) ").toString();
		objs.add(emailMarketingId);
		
		// Same rule as in listAllMarketingReceiverByReceiverKey: both values must be positive to
		// page, otherwise all rows come back.
		if(startRow > 0 && limit > 0) {
			sb.append(" limit ?,?  ");
			objs.add(startRow);
			objs.add(limit);
		}
		
		try
		{
			return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), objs.toArray());
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Counts the rows listAllMarketingReceiverByEmailMarketingId would return without paging; a
	 * change to one where clause needs the same change in the other.
	 */
	public int countAllMarketingReceiverByEmailMarketingId(final String emailMarketingId)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select count(A.id)  from marketing_receiver A ").append
			(" where A.email_marketing_id = ? and A.isdelete=0 ").append(" and not exists (select * ").append
			("			from user_upload_receiver_status A1 left join email_info B1 ON (B1.id = email_info_id) ").append
			("			where B1.email_id = A.email_id and A1.type = 1 and A1.status = 1 ) ").toString(), Integer.class, new Object[] {emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * Narrows the listAll query to receivers with status 0 or 999 and leaves out the sender
	 * column, so sender stays unset on the returned beans. Only emailMarketingId, startRow and
	 * limit are bound.
	 */
	public List<MarketingReceiver> listPreparingSendMarketingReceiverByEmailMarketingId(final String userId, final String emailMarketingId, int startRow, int limit)
	{
		List<Object> objs = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer();
		sb.append(" select A.id, B.email, ").append(" A.expense, A.status, A.message, A.modify_time ").append
		(" from marketing_receiver A left join email B ON (A.email_id = B.id) ").append
		(" where A.email_marketing_id = ? and A.status in (0, 999) and A.isdelete=0").append(" and not exists (select * from user_upload_receiver_status A1 left join email_info B1 ON (B1.id = email_info_id) ").append
		("		where B1.email_id = A.email_id and A1.type = 1 and A1.status = 1 ) ");
		objs.add(emailMarketingId);
		
		// Paging again needs both startRow and limit above zero; otherwise every pending receiver
		// is returned.
		if(startRow > 0 && limit > 0) {
			sb.append(" limit ?,?  ");
			objs.add(startRow);
			objs.add(limit);
		}
		
		try
		{
			return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<MarketingReceiver>(MarketingReceiver.class), objs.toArray());
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Total for listPreparingSendMarketingReceiverByEmailMarketingId, using the same status list
	 * and exclusion subquery.
	 */
	public int countPreparingSendMarketingReceiverByEmailMarketingId(final String emailMarketingId)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select count(A.id)  from marketing_receiver A ").append
			(" where A.email_marketing_id = ? and A.status in (0, 999) and A.isdelete=0 ").append(" and not exists (select * ").append
			("			from user_upload_receiver_status A1 left join email_info B1 ON (B1.id = email_info_id) ").append
			("			where B1.email_id = A.email_id and A1.type = 1 and A1.status = 1 ) ").toString(), Integer.class, new Object[] {emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	/**
	 * Counts distinct email_info ids reachable from the campaign's linked upload groups through
	 * email_marketing_group_email, user_upload_group_email and user_upload_group_email_info,
	 * skipping those with a type 1, status 1 user_upload_receiver_status row. It reads group
	 * membership, not marketing_receiver rows. Distinct counts an address shared by two linked
	 * groups once: groups of 3 and 4 sharing one address give 6. A group with no members adds a
	 * null id, which count(distinct) ignores.
	 */
	public int countExpectReceivers(final String emailMarketingId)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append(" select count(distinct C1.email_info_id)").append
			(" from email_marketing_group_email A1 left join user_upload_group_email B1 ON (A1.user_upload_group_email_id = B1.id) ").append
			(" 	left join user_upload_group_email_info C1 ON (B1.id = C1.user_upload_group_email_id)").append
			(" where  A1.email_marketing_id = ? ").append
			(" 	and not exists (select * from user_upload_receiver_status A2 left join email_info B2 ON (B2.id = A2.email_info_id)").append
			(" 		where B2.id = C1.email_info_id and A2.type = 1 and A2.status = 1").append
			(" 	)").toString(), Integer.class, new Object[] {emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}

	/**
	 * Returns a page of per-receiver detail: the name from email_info for this user, all sends and
	 * sends whose status is not 200 from email_sent_history, and expense divided by 1000. Values
	 * are bound in placeholder order: userId for the name subquery, then campaign id, offset and
	 * limit. page is one-based: page 3 with limit 20 gives offset 40, while page 0 would give a
	 * negative offset.
	 */
	public List<MarketingReceiverDetail> listMarketingReceiverDetailByEmailMarketingId(final String userId, final String emailMarketingId, final int page, final int limit)
	{
		
		
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.query(sb.append(" select A.id, (select email from email where id = A.email_id) email, A.type,  (select name from email_info where email_id = A.email_id and user_id = ?) name, ").append
					(" (select sender from email_config where A.email_config_id = id) as sender,").append
					(" (select count(*) from email_sent_history where email_marketing_id = A.email_marketing_id and email_id = A.email_id ) times, ").append
					(" (select count(*) from email_sent_history where email_marketing_id = A.email_marketing_id and email_id = A.email_id and status <> 200 ) failTimes,").append
					(" modify_time, A.status status, message, (expense/1000) expense").append
					(" from marketing_receiver A ").append
					(" where A.email_marketing_id = ? and A.isdelete=0 ").append
					(" limit ?,?").toString(), new BeanPropertyRowMapper<MarketingReceiverDetail>(MarketingReceiverDetail.class),
					new Object[] {userId, emailMarketingId, (page - 1) * limit, limit});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}

	/**
	 * Total for listMarketingReceiverDetailByEmailMarketingId, using the same campaign and
	 * isdelete filter and no type restriction.
	 */
	public int countMarketingReceiverDetailByEmailMarketingId(final String emailMarketingId)
	{
		try
		{
			return jdbcTemplateReader.queryForObject(" select count(A.id)  from marketing_receiver A "+
					" where A.email_marketing_id = ? "+
					" and A.isdelete=0 ", Integer.class, new Object[] {emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}


	/**
	 * Lists the user's active, non-deleted campaigns of type 1, most recently modified first, with
	 * attachment count and size, dashboard figures from email_marketing_dashboard selected by
	 * param, and group and schedule data. startTime and endTime are score divided by 1000. Missing
	 * rows fall back through IFNULL to 0, to -1 for scheduleStatus or to 1 for scheduleType.
	 */
	public List<UserMarketingReceiver> listMyEmailMarketing(final String userId, final List<Integer> status, final int page, final int limit)
	{
		// Values are collected in placeholder order: the user id, then any status values, then
		// offset and limit.
		List objs = new ArrayList();		
		objs.add(userId);
		
		// optional status filter, substituted for [STATUS] below
		StringBuffer _status = new StringBuffer();
		int status_size = 0;
		// A null or empty list leaves _status empty, so [STATUS] is replaced by nothing and
		// campaigns of every status are returned.
		if(status !=null ) {
			status_size = status.size();
			if(status_size > 0) {
				_status.append(" and B.status in (");
				// Adds one placeholder per value and binds each value, so no status text goes into
				// the SQL: for [2, 3] the fragment is " and B.status in (?,?)" and objs becomes
				// userId, 2, 3.
				for(int i =0; i < status_size; i ++) {
					_status.append("?");
					objs.add(status.get(i));
					if(i < (status_size -1)) {
						_status.append(",");
					}
				}
				_status.append(")");
			}
		}
		// Added after the status values because LIMIT's placeholders come last in the statement;
		// page 2 with limit 10 binds offset 10.
		objs.add((page - 1)*limit);
		objs.add(limit);
		StringBuffer sb = new StringBuffer();
		try
		{
			// The string replace runs on the finished SQL before the query, so the count of ?
			// marks matches objs. expectNum sums updated_number over the campaign's linked upload
			// groups and is 0 when there are none.
			return jdbcTemplateReader.query(sb.append("select B.id emailMarketingId, B.subject, B.status, B.memo, B.modify_time modifyTime, ").append
					(" (select count(*) from email_marketing_attachment where email_marketing_id = A.email_marketing_id and isdelete=0 ) as attachmentNum,").append
					(" IFNULL((select sum(B1.filesize) from email_marketing_attachment A1 left join email_attachment B1 ON (A1.attachment_id = B1.id) where A1.email_marketing_id = A.email_marketing_id and isdelete=0 ), 0) as attachmentTotalSize,").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'RECEIVERS' ), 0) receiverNum, ").append
					("                        IFNULL(( select sum(B1.updated_number) from email_marketing_group_email A1 left join user_upload_group_email B1 ON (A1.user_upload_group_email_id = B1.id) where A.email_marketing_id = A1.email_marketing_id ").append
					
					("                        group by A1.email_marketing_id").append
					
					("                         ), 0) as expectNum, ").append
					
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_START_TIME' ), 0 ) as startTime,").append
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_END_TIME' ), 0 ) as endTime,").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'OPEN' ), 0 ) as open, ").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'CLICK' ), 0 ) as click, ").append
					("	(select count(*) from email_marketing where status = 3 ) as receiverConvertingNum, ").append
					(" (select protocol_group_id from email_marketing_group where email_marketing_id = B.id ) as groupId, ").append
					
					(" IFNULL((select status from email_marekting_schedule where email_marketing_id = B.id ), -1) as scheduleStatus, ").append
					
					(" (select B1.group_name from email_marketing_group A1 left join protocol_group B1 ON (A1.protocol_group_id = B1.id) where email_marketing_id = B.id ) as groupName, ").append		
					(" (select source from email_marekting_schedule A1  where A1.email_marketing_id = B.id ) as scheduleTime, ").append
					

					("  IFNULL((select type from email_marekting_schedule A1  where A1.email_marketing_id = B.id ), 1) as scheduleType ").append					
					(" from user_email_marketing A left join email_marketing B ON (A.email_marketing_id = B.id)").append
					(" where A.user_id = ? and A.status = 1 and A.isdelete = 0 and B.type = 1 [STATUS] ").append
					(" order by B.modify_time desc ").append
					(" LIMIT ?,?").toString().replace("[STATUS]", _status.toString()), new BeanPropertyRowMapper<UserMarketingReceiver>(UserMarketingReceiver.class),
					objs.toArray()
					);
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	
	/**
	 * Same columns as listMyEmailMarketing, minus expectNum, restricted to campaigns linked to the
	 * given upload group through email_marketing_group_email, with no type 1 or status filter. A
	 * campaign linked to the group more than once appears once per link. page is one-based, as in
	 * the other paged lists.
	 */
	public List<UserMarketingReceiver> listMyEmailMarkeingByEmailGroup(final String userId, final String groupId, final int page, final int limit)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.query(sb.append("select B.id emailMarketingId, B.subject, B.status, B.memo, B.modify_time modifyTime, ").append
					(" (select count(*) from email_marketing_attachment where email_marketing_id = A.email_marketing_id and isdelete=0 ) as attachmentNum,").append
					(" IFNULL((select sum(B1.filesize) from email_marketing_attachment A1 left join email_attachment B1 ON (A1.attachment_id = B1.id) where A1.email_marketing_id = A.email_marketing_id and isdelete=0 ), 0) as attachmentTotalSize,").append
					
				
										("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'RECEIVERS' ), 0 ) as receiverNum,").append
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_START_TIME' ), 0 ) as startTime,").append
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_END_TIME' ), 0 ) as endTime,").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'OPEN' ), 0 ) as open, ").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'CLICK' ), 0 ) as click, ").append
					("	(select count(*) from email_marketing where status = 3 ) as receiverConvertingNum, ").append
					(" (select protocol_group_id from email_marketing_group where email_marketing_id = B.id ) as groupId, ").append
					
					(" IFNULL((select status from email_marekting_schedule where email_marketing_id = B.id ), -1) as scheduleStatus, ").append
					
					(" (select B1.group_name from email_marketing_group A1 left join protocol_group B1 ON (A1.protocol_group_id = B1.id) where email_marketing_id = B.id ) as groupName, ").append		
					(" (select source from email_marekting_schedule A1  where A1.email_marketing_id = B.id ) as scheduleTime, ").append
					

					("  IFNULL((select type from email_marekting_schedule A1  where A1.email_marketing_id = B.id ), 1) as scheduleType ").append					
					(" from user_email_marketing A left join email_marketing B ON (A.email_marketing_id = B.id) ").append
					(" 	 left join email_marketing_group_email C ON (C.email_marketing_id = B.id) ").append
					(" where A.user_id = ? and user_upload_group_email_id = ? and A.status = 1 and A.isdelete = 0 ").append
					(" order by B.modify_time desc ").append
					(" LIMIT ?,?").toString(), new BeanPropertyRowMapper<UserMarketingReceiver>(UserMarketingReceiver.class),
					new Object[] {userId, groupId, (page -1) * limit, limit}
					);
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	/**
	 * Total for listMyEmailMarketing, built with the same optional status filter. Here objs ends
	 * with the status values because there is no LIMIT, and a null or empty list counts all
	 * statuses.
	 */
	public int countMyEmailMarkeingReceiver(final String userId, final List<Integer> status)
	{
		List objs = new ArrayList();		
		objs.add(userId);
		
		StringBuffer _status = new StringBuffer();
		int status_size = 0;
		if(status !=null ) {
			status_size = status.size();
			if(status_size > 0) {
				_status.append(" and B.status in (");
				for(int i =0; i < status_size; i ++) {
					_status.append("?");
					objs.add(status.get(i));
					if(i < (status_size -1)) {
						_status.append(",");
					}
				}
				_status.append(")");
			}
		}
		try
		{
			return jdbcTemplateReader.queryForObject(" select count(A.id)  from user_email_marketing A left join email_marketing B ON (A.email_marketing_id = B.id) "+
					" where A.user_id = ? and A.status = 1 and A.isdelete = 0 and B.type = 1 [STATUS] ".replace("[STATUS]", _status.toString()), Integer.class, objs.toArray());
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
/**
 * Total for listMyEmailMarkeingByEmailGroup; it joins email_marketing_group_email the same way and
 * counts link rows.
 */
public int countMyEmailMarkeingReceiverByGroup(final String userId, final String groupId)
	{
		try
		{
			return jdbcTemplateReader.queryForObject(" select count(A.id)  from user_email_marketing A left join email_marketing_group_email B ON (A.email_marketing_id = B.email_marketing_id )"+
					" where A.user_id = ? and user_upload_group_email_id = ? and A.status = 1 and A.isdelete = 0 ", Integer.class, new Object[] {userId, groupId});
		}catch (EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * Single-campaign form of the listMyEmailMarketing columns, matched against the user through
	 * user_email_marketing, so a campaign id not linked to this user gives null. No B.type filter
	 * applies here.
	 */
	public UserMarketingReceiver findEmailMarkeingById(final String userId, final String emailMarketingId)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			return jdbcTemplateReader.queryForObject(sb.append("select B.id emailMarketingId, B.subject, B.status, B.memo, B.modify_time modifyTime, ").append
					(" (select count(*) from email_marketing_attachment where email_marketing_id = A.email_marketing_id and isdelete=0 ) as attachmentNum,").append
					(" IFNULL((select sum(B1.filesize) from email_marketing_attachment A1 left join email_attachment B1 ON (A1.attachment_id = B1.id) where A1.email_marketing_id = A.email_marketing_id and isdelete=0 ), 0) as attachmentTotalSize,").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'RECEIVERS' ), 0 ) as receiverNum,").append
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_START_TIME' ), 0 ) as startTime,").append
					("	IFNULL((select score/1000 from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'MAIL_END_TIME' ), 0 ) as endTime,").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'OPEN' ), 0 ) as open, ").append
					("	IFNULL((select score from email_marketing_dashboard where email_marketing_id = A.email_marketing_id and param = 'CLICK' ), 0 ) as click, ").append
					("	(select count(*) from email_marketing where status = 3 ) as receiverConvertingNum, ").append

					(" (select protocol_group_id from email_marketing_group where email_marketing_id = B.id ) as groupId, ").append					 
					(" IFNULL((select status from email_marekting_schedule where email_marketing_id = B.id ), -1) as scheduleStatus, ").append					
					(" (select B1.group_name from email_marketing_group A1 left join protocol_group B1 ON (A1.protocol_group_id = B1.id) where email_marketing_id = B.id ) as groupName, ").append		
					(" (select source from email_marekting_schedule A1  where A1.email_marketing_id = B.id ) as scheduleTime, ").append					
					("  IFNULL((select type from email_marekting_schedule A1  where A1.email_marketing_id = B.id ), 1) as scheduleType ").append												
					(" from user_email_marketing A left join email_marketing B ON (A.email_marketing_id = B.id)").append
					(" where A.user_id = ? and B.id = ? and A.status = 1 and A.isdelete = 0 ").toString(), new BeanPropertyRowMapper<UserMarketingReceiver>(UserMarketingReceiver.class),
					new Object[] {userId, emailMarketingId});
		}catch (EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * Hard-deletes every receiver of a campaign on the caller's connection, soft-deleted ones
	 * included. Closing in finally with errors ignored keeps a close failure from replacing an
	 * executeUpdate failure; if prepareStatement throws, psmt is still null and the close
	 * attempt's exception is swallowed too.
	 */
	public void deleteMarketingReceiverByEmailMarketingId(final Connection conn,final String emailMarketinId) throws SQLException, Exception {
		String sql = "DELETE FROM marketing_receiver where email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);			
			int i = 0;
			// JDBC parameter indexes start at 1, so the pre-increment from 0 binds the first
			// placeholder.
			psmt.setString(++i, emailMarketinId);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (final Exception e) {
			}
		}
	}
	
	/**
	 * Sets the isdelete flag on one receiver instead of removing the row. Most reads here keep
	 * only isdelete=0, so passing 1 hides the row from them and 0 makes it visible again.
	 * findMarketingId and findEmailGroupIdByReceiverId do not check the flag.
	 */
	public void removeMarketingReceiverById(final Connection conn,final String id, final int isDelete) throws SQLException, Exception {
		String sql = "UPDATE marketing_receiver set isDelete = ? where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);			
			int i = 0;
			
			// Bound in SQL order: the flag first, then the id for the where clause.
			psmt.setInt(++i, isDelete);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (final Exception e) {
			}
		}
	}
	/**
	 * Removes one receiver row for good, unlike removeMarketingReceiverById; the update count is
	 * not read, so a missing id passes silently.
	 */
	public void deleteMarketingReceiverById(final Connection conn,final String id) throws SQLException, Exception {
		String sql = "DELETE FROM marketing_receiver where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);			
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (final Exception e) {
			}
		}
	}
	
	/**
	 * Writes sender_name and sender_email on one receiver. No query in this class reads these
	 * columns; their sender value comes from email_config through email_config_id.
	 */
	public void updateSender(final Connection conn,final String id, final String name, final String email) throws SQLException, Exception {
		String sql = "UPDATE marketing_receiver set sender_name = ? , sender_email = ? where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);			
			int i = 0;			
			// Values are bound in the SQL's order: name, email, then the id for the where clause.
			psmt.setString(++i, name);
			psmt.setString(++i, email);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try {
				psmt.close();
			} catch (final Exception e) {
			}
		}
	}
	
}
