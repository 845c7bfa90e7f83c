/*
 * Reads and writes the tables behind email marketing campaigns: the campaign itself, its owner
 * link, attachments, sending configurations, receivers and send history. Reads go through the
 * injected reader JdbcTemplate, and BeanPropertyRowMapper fills beans from column aliases that
 * match their property names. Writes run on a Connection the caller passes in, so the caller owns
 * the transaction, the commit or rollback, and closing the connection; each write opens and closes
 * only its own PreparedStatement. Most inserts generate their key here and return it. Some
 * removals only set an isdelete flag, while the delete methods remove rows.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.mail.Attachement;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatus;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.MailAttachment;
import com.melvavik.mailbox.bean.api.response.email.MailReceiverNew;
import com.melvavik.mailbox.bean.dao.email.UserEmailConfiguration;
import com.melvavik.mailbox.bean.dao.history.MessageSentHistory;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;

import java.nio.charset.StandardCharsets;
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

/**
 * Spring bean whose only state is the injected template. No write method commits, rolls back or
 * closes the Connection it is given, so several calls can share one transaction.
 */
@Component
public class EmailMarketingDao {
	/**
	 * The qualifier selects the bean named jdbcTemplateReader. Every query method uses this
	 * template, while every write method uses its Connection argument instead.
	 */
	@Autowired
	@Qualifier("jdbcTemplateReader")
	private JdbcTemplate jdbcTemplateReader;
	
	/*****************************Search************************************/
	public String findEmailMarketingReceiver(final String emailId, final String emailMarketingId){
		// Looks up the receiver row that links one email to one campaign, without filtering on
		// isdelete, so a soft-deleted row still matches. If more than one row matches,
		// queryForObject throws IncorrectResultSizeDataAccessException, which is not caught here.
		try {
			return jdbcTemplateReader.queryForObject("select id from marketing_receiver where email_id = ? and email_marketing_id = ? ", 
					String.class, new Object[]{emailId, emailMarketingId});
		} catch (EmptyResultDataAccessException ex){
			// Null means no receiver row exists yet for this email and campaign pair.
			return null;
		}
	}
	
	/**
	 * Counts non-deleted marketing_receiver rows of the campaign. count() always yields
	 * exactly one row.
	 */
	public int countEmailMarketingReceiverByEmailMarkingId(final String emailMarketingId){
		try {
			return jdbcTemplateReader.queryForObject(" select count(A.id) from marketing_receiver A where A.email_marketing_id = ? and A.isdelete=0 ",
					Integer.class, new Object[]{emailMarketingId});
		}catch(EmptyResultDataAccessException ex){
			return 0;
		}
	}
	
	/**
	 * Loads one campaign and uses scalar subqueries to fill its owner, protocol group and
	 * schedule. Each subquery must return at most one row, or MySQL rejects the whole query. With
	 * no schedule row, scheduleNumber falls back to 100 and scheduleType to 1. The owner subquery
	 * ignores isdelete, so a soft-removed owner link is still read.
	 */
	public EmailMarketingInfo findEmailMarketing(final String id){
		StringBuffer sql = new StringBuffer();
		try {
			return (EmailMarketingInfo) jdbcTemplateReader.queryForObject( 
					sql.append(" select A.id, subject, A.content, A.status, A.blog, A.type, ")
					.append(" (select user_id from user_email_marketing where email_marketing_id = A.id) userId, ") 
					.append(" (select protocol_group_id from email_marketing_group where email_marketing_id = A.id) protocolId, ")
					.append(" IFNULL((select max_number from email_marekting_schedule where email_marketing_id = A.id ), 100) as scheduleNumber, ")
					.append(" IFNULL((select type from email_marekting_schedule where email_marketing_id = A.id ), 1) as scheduleType ")
					.append(" from email_marketing A 	where A.id = ? ")
					.toString(), 
					new BeanPropertyRowMapper(EmailMarketingInfo.class), new Object[]{id});
		}catch(EmptyResultDataAccessException ex){
			// Null when no email_marketing row has this id.
			return null;
		}
	}
	
	/**
	 * Returns the non-deleted attachment links of a campaign, together with the stored file
	 * content mapped to the attachment property. Because the WHERE clause tests C.isdelete, a
	 * campaign with no live links yields an empty list rather than a single row of nulls. Each
	 * row's id is the link id, which removeEmailMarketingAttachmentById accepts.
	 */
	public List<MailAttachment> listMailAttachment(final String id){
		try {
			return jdbcTemplateReader.query( 
					" select C.id, D.file attachment, D.content_type mimeType, D.filename fileName, D.filesize fileSize "
							+ " 	from email_marketing B "
							+ "		left join email_marketing_attachment C ON (C.email_marketing_id = B.id)"
							+ "		left join email_attachment D ON (D.id = C.attachment_id)"
							+ "	where B.id = ? and C.isdelete=0 ", 
					new BeanPropertyRowMapper(MailAttachment.class), new Object[]{id});
		}catch(EmptyResultDataAccessException ex){
			return null;
		}
	}
	
	/**
	 * Uses the same joins and filter as listMailAttachment but leaves out D.file, so only metadata
	 * is read. Keep the two queries aligned when either one changes.
	 */
	public List<MailAttachment> listBasicMailAttachment(final String id){
		try {
			return jdbcTemplateReader.query( 
					" select C.id, D.content_type mimeType, D.filename fileName, D.filesize fileSize "
							+ " 	from email_marketing B "
							+ "		left join email_marketing_attachment C ON (C.email_marketing_id = B.id)"
							+ "		left join email_attachment D ON (D.id = C.attachment_id)"
							+ "	where B.id = ? and C.isdelete=0 ", 
					new BeanPropertyRowMapper(MailAttachment.class), new Object[]{id});
		}catch(EmptyResultDataAccessException ex){
			return null;
		}
	}
	
    /**
     * Counts the same non-deleted link rows that listMailAttachment returns for an existing
     * campaign, without reading any file content.
     */
    public int countMailAttachment(final String emailMarketingId){
		try {
			return jdbcTemplateReader.queryForObject(" select count(A.id) from email_marketing_attachment A where A.email_marketing_id = ? and A.isdelete=0 ",
					Integer.class, new Object[]{emailMarketingId});
		}catch(EmptyResultDataAccessException ex){
			return 0;
		}
	}
    
	/**
	 * Lists the email configs of the protocol group assigned to the campaign, restricted to one
	 * config type. successTimes counts email_sent_history rows with status 200 for that config,
	 * created from the start of today up to one day after now. diff is the remaining allowance,
	 * and rows are sorted by it in descending order. For example, a config with maxTransaction 500
	 * and 120 counted (diff 380) comes before one with 1000 and 900 (diff 100). Configs with diff
	 * of zero or below are not dropped; they sort last. Without a try block, no rows simply gives
	 * an empty list.
	 */
	public List<UserEmailConfiguration> listEmailProtcolGroupByMarktingId(final String emailMarketingId, final int type){
		StringBuffer sb = new StringBuffer();
		return jdbcTemplateReader.query(
				sb.append(" select A1.*, (maxTransaction - successTimes) diff ")
				 .append(" from (")
				 .append(" select D.id, encrypt_setting encryptSetting, max_transaction maxTransaction, ")
				 .append("					( select count(*) from email_sent_history where email_config_id = D.id and created_time between date(now()) and DATE_ADD(now(), INTERVAL 1 DAY) and status = 200 ) as successTimes")
				 .append("				 from  protocol_config_group A left join email_marketing_group B ON (B.protocol_group_id = A.protocol_group_id )  ")
				 .append("					left join user_email_config C ON (A.user_email_config_id = C.id)")
				 .append("					left join email_config D ON (C.email_config_id = D.id)")
				 .append("				 where B.email_marketing_id = ? and D.type = ?  ")
				 .append(" ) A1 ")
				 .append(" order by diff DESC ")
				 .toString(), 
			new BeanPropertyRowMapper(UserEmailConfiguration.class), new Object[]{emailMarketingId, type});
	}
	
	/**
	 * Picks one sending config of the campaign's owner, the user in the non-deleted
	 * user_email_marketing row, rather than of the protocol group. Only configs with
	 * maxTransaction above today's successTimes qualify, and the least used one wins. For example:
	 * A has max 100 and 100 sent, so it is excluded; B has max 50 and 10 sent; C has max 500 and
	 * 20 sent. B is chosen because 10 is less than 20, even though C has more room left. The owner
	 * subquery must return at most one row.
	 */
	public UserEmailConfiguration findOneEmailConfigSenderByMarktingId(final String emailMarketingId, final int type){
		StringBuffer sb = new StringBuffer();
		try {
			return (UserEmailConfiguration) jdbcTemplateReader.queryForObject(
					sb.append(" select A1.*, (maxTransaction - successTimes) diff ")
					 .append(" from (")
					 .append(" select D.id, encrypt_setting encryptSetting, max_transaction maxTransaction, ")
					 .append("	(select count(*) from email_sent_history where email_config_id = D.id and created_time between date(now()) and DATE_ADD(now(), INTERVAL 1 DAY) and status = 200 ) as successTimes")
					 .append("	from user_email_config C left join email_config D ON (C.email_config_id = D.id) ")
					 .append("		where C.user_id = ( select user_id from user_email_marketing where email_marketing_id = ? and isdelete =0   )  and D.type = ? ")
					 .append(" ) A1 where  maxTransaction > successTimes")
					 .append(" order by successTimes ASC ")
					 .append(" limit 0,1	 ")
					 .toString(), 
					new BeanPropertyRowMapper(UserEmailConfiguration.class), new Object[]{emailMarketingId, type});
		}catch(EmptyResultDataAccessException ex){
			// Null when every config of the owner has used up today's allowance, when the type
			// matches none, or when the campaign has no live owner row.
			return null;
		}
	}
	
	/*****************************Save-Update-Delete******************************/
	public String saveEmailMarketing(final Connection conn, EmailSender enity) throws SQLException, Exception{
		// Only subject, content and type are set. Status and blog are written later by
		// updateEmailMarketingStatus and updateEmailMarketingBlog.
		final String sql = "INSERT INTO email_marketing(id, subject, content, type, created_time, modify_time) VALUES(?, ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		// A random UUID with its hyphens removed, which is 32 hex characters. It is made before
		// the insert so it can be returned as the new row's key; the other save methods use the
		// same pattern.
		final String id = UUID.randomUUID().toString().replace("-","");
		try{
			psmt = conn.prepareStatement(sql);
			// Pre-incrementing i gives the 1-based JDBC indexes in placeholder order. Setters must
			// stay in the same order as the question marks in the SQL.
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getSubject());
			psmt.setString(++i, enity.getContent());
			psmt.setInt(++i, enity.getType());
			psmt.executeUpdate();
			// The id is returned only after executeUpdate succeeds. A SQLException propagates
			// instead, and the caller must roll back.
			return id;
		}finally{
			// Close failures are swallowed so they cannot replace the original exception or the
			// return value. If prepareStatement failed, psmt is null; the resulting exception is
			// swallowed here too, and the original SQLException still propagates.
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Replaces subject and content. The update count is not checked, so an unknown id changes
	 * nothing and raises no error.
	 */
	public void updateEmailMarketing(final Connection conn, final String emailMarketingId, final String subject, final String content) throws SQLException, Exception{
		final String sql = "UPDATE email_marketing set subject = ?, content=?, modify_time=now() where id =? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, subject);
			psmt.setString(++i, content);
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Sets status and memo on a row of the email table, the table that saveEmail inserts into.
	 */
	public void updateEmail(final Connection conn, final String id, final int status, final String memo) throws SQLException, Exception{
		final String sql = "UPDATE email set status = ?, memo=?, modify_time=now() where id =? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, memo);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Soft-deletes only the owner link; the email_marketing row stays. Afterwards
	 * findOneEmailConfigSenderByMarktingId finds no owner for the campaign and returns null.
	 */
	public void removeEmailMarketing(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "UPDATE user_email_marketing set isdelete = 1, modify_time=now() where email_marketing_id =? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Flags every attachment link of the campaign as deleted, so listMailAttachment and
	 * countMailAttachment then see none. The email_attachment rows themselves are left in place.
	 */
	public void removeEmailMarketingAttachmentByEmailMarketingId(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "UPDATE email_marketing_attachment set isdelete = 1, modify_time=now() where email_marketing_id =? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Flags one link by its own id, which is the id column returned by listMailAttachment, not an
	 * attachment id.
	 */
	public void removeEmailMarketingAttachmentById(final Connection conn, final String id) throws SQLException, Exception{
		final String sql = "UPDATE email_marketing_attachment set isdelete = 1, modify_time=now() where id =? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Records the outcome of one send on its receiver row. The memo goes into the message column
	 * and the expense into the expense column. saveEmailSentHistory takes the same
	 * EmailMarketingStatus and writes the matching history row. The catch blocks rethrow
	 * unchanged; only the finally block adds behaviour.
	 */
	public void updateEmailMarketingReceiverStatus(final Connection conn, final EmailMarketingStatus enity) throws SQLException, Exception{
		final String sql = "UPDATE marketing_receiver set status=?, message=?, expense=?, email_config_id = ?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, enity.getStatus());
			psmt.setString(++i, enity.getMemo());
			psmt.setLong(++i, enity.getExpense());
			psmt.setString(++i, enity.getEmailConfigId());
			psmt.setString(++i, enity.getMarketingReceiverId());
			psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
    /**
     * Updates the config, status and message of a receiver row without touching expense, so any
     * expense written earlier by updateEmailMarketingReceiverStatus is kept.
     */
    public void updateMarketingReceiverStatus(final Connection conn, final String emailConfigId, final String id, final int status, final String message) throws SQLException, Exception{
		final String sql = "UPDATE marketing_receiver set email_config_id=?, status=?, message=?, modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailConfigId);
			psmt.setInt(++i, status);
			psmt.setString(++i, message);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
    
    /**
     * Returns the update count, which is 0 when no campaign has this id. Callers can use that to
     * detect a missing campaign.
     */
    public int updateEmailMarketingStatus(final Connection conn, final String id, final int status, final String message) throws SQLException, Exception{
		final String sql = "UPDATE email_marketing set status=?, memo=?,  modify_time=now() where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, message);
			psmt.setString(++i, id);
			return psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Creates the owner link that the userId subquery of findEmailMarketing and the owner lookup
	 * of findOneEmailConfigSenderByMarktingId depend on. Both expect at most one such row per
	 * campaign, and this method does not check for an existing one.
	 */
	public void saveEmailSender(final Connection conn, final String user_id, final String email_marketing_id) throws SQLException, Exception{
		final String sql = "INSERT INTO user_email_marketing(id, user_id, email_marketing_id, created_time) VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			// The link id is generated but not returned; callers look the row up by
			// email_marketing_id.
			psmt.setString(++i, UUID.randomUUID().toString().replace("-",""));
			psmt.setString(++i, user_id);
			psmt.setString(++i, email_marketing_id);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	public String saveEmail(final Connection conn, EmailReceiver enity) throws SQLException, Exception{
		final String sql = "INSERT INTO email(id, email, created_time) VALUES(?, ?, now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-","");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getEmail().trim().toLowerCase());
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Inserts a per-user profile for an email row. Gender is bound with setInt and birth as a
	 * string.
	 */
	public String saveEmailInfo(final Connection conn, final String emailId, final String userId, EmailReceiver enity) throws SQLException, Exception{
		final String sql = "INSERT INTO email_info(id, email_id, name, gender, birth, mobile, user_id, modify_time, created_time) VALUES(?, ?, ?, ?, ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-","");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailId);
			psmt.setString(++i, enity.getName());
			psmt.setInt(++i, enity.getGender());
			psmt.setString(++i, enity.getBirth());
			psmt.setString(++i, enity.getMobile());
			psmt.setString(++i, userId);
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Matches on the user_id and email_id pair and returns the count. A result of 0 means no
	 * profile exists yet, and the caller can insert one with saveEmailInfo. Unlike the insert,
	 * this does not touch modify_time.
	 */
	public int updateEmailInfo(final Connection conn, final String emailId, final String userId, EmailReceiver enity) throws SQLException, Exception{
		final String sql = "UPDATE email_info set name=?, gender=?, birth=?, mobile=? where user_id = ? and email_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, enity.getName());
			psmt.setInt(++i, enity.getGender());
			psmt.setString(++i, enity.getBirth());
			psmt.setString(++i, enity.getMobile());
			psmt.setString(++i, userId);
			psmt.setString(++i, emailId);
			return psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Points an existing profile row at a different email row and returns the update count.
	 */
	public int updateEmailId(final Connection conn, final String emailInfoId, final String emailId) throws SQLException, Exception{
		final String sql = "UPDATE email_info set email_id=? where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailId);
			psmt.setString(++i, emailInfoId);
			return psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Adds a single receiver to a campaign. The type column takes the enum's getStatus() value,
	 * and user_upload_group_email_id is left unset, unlike the rows added from upload groups.
	 */
	public String saveEmailMarketingReceiver(final Connection conn, final String emailId, final String emailMarketingId, EmailMarketingReceiverStatus emailMarketingStatusEnum) throws SQLException, Exception{
		final String sql = "INSERT INTO marketing_receiver(id, email_id, email_marketing_id, type, created_time, modify_time) VALUES(?, ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-", "");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailId);
			psmt.setString(++i, emailMarketingId);
			psmt.setInt(++i, emailMarketingStatusEnum.getStatus());
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/****************************** Email group receivers *************************************************************************************************************/
	public int saveEmailMarketingReceiverByEmailGroup(final Connection conn, final String emailMarketingId, int type) throws SQLException, Exception{
		// INSERT IGNORE ... SELECT copies each email of the upload groups linked to the campaign,
		// but only from groups whose user_upload_group_email row has isenable 1 or 2 and status 1.
		// Each row gets its own key from md5(uuid()), which is 32 hex characters. IGNORE skips
		// rows that would break a unique key instead of failing the statement. The result is the
		// number of rows actually inserted.
		StringBuffer sb = new StringBuffer();
		sb.append(" INSERT IGNORE INTO marketing_receiver(id, email_id, user_upload_group_email_id, email_marketing_id, type, created_time, modify_time) ")
		  .append(" select (select replace(md5(uuid()), '-', '')) uuid, email_id, B.user_upload_group_email_id, ?, ?, now(), now()")
		  .append(" from email_marketing_group_email A left join user_upload_group_email_info B ON (A.user_upload_group_email_id = B.user_upload_group_email_id)")
		  .append(" where email_marketing_id = ? ")
		  .append(" and 0 < (select count(A.id) from user_upload_group_email where id = B.user_upload_group_email_id and isenable in (1, 2) and status = 1) ");
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			// Placeholders 1 and 2 fill the campaign id and type columns in the select list;
			// placeholder 3 is the campaign id in the WHERE clause.
			psmt.setString(++i, emailMarketingId);
			psmt.setInt(++i, type);
			psmt.setString(++i, emailMarketingId);
			return psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	 
	/**
	 * Runs the same selection as saveEmailMarketingReceiverByEmailGroup but returns it page by
	 * page. startRow is a zero-based offset, so startRow 200 with limit 100 returns rows 201 to
	 * 300. The varargs follow the placeholder order: id, type, id, offset, count.
	 */
	public List<MailReceiverNew> listEmailMarketingReceiverByEmailGroup(final String emailMarketingId, final int type, int startRow, int limit) throws EmptyResultDataAccessException{
		StringBuffer sb = new StringBuffer();
		sb.append(" select (select replace(md5(uuid()), '-', '')) uuid, email_id, B.user_upload_group_email_id, ?, ?, now(), now()")
		  .append(" from email_marketing_group_email A left join user_upload_group_email_info B ON (A.user_upload_group_email_id = B.user_upload_group_email_id)")
		  .append(" where email_marketing_id = ? ")
		  .append(" and 0 < (select count(A.id) from user_upload_group_email where id = B.user_upload_group_email_id and isenable in (1, 2) and status = 1)")
		  .append(" LIMIT ?,? ");
		try{
		   return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper(MailReceiverNew.class), 
				   emailMarketingId, type, emailMarketingId, startRow, limit);
		}catch(EmptyResultDataAccessException ex){
			// Null is returned only through this catch; when nothing matches, query normally
			// returns an empty list.
			return null;
		}
	}
	
	/**
	 * Sends one batched INSERT IGNORE per receiver. The returned value is the number of batch
	 * entries, not the number of rows inserted, so receivers skipped by IGNORE are still counted.
	 * An empty list adds no entries and returns 0.
	 */
	public int insertEmailReceiver(final Connection conn, final List<MailReceiverNew> receiverNews) throws SQLException{
		final String sql = "INSERT IGNORE INTO marketing_receiver(id, email_id, user_upload_group_email_id, email_marketing_id, type, created_time, modify_time) "
				+ "VALUES( replace(md5(uuid()), '-', ''), ?, ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			for(MailReceiverNew receiver: receiverNews){
				psmt.setString(++i, receiver.getEmailId());
				psmt.setString(++i, receiver.getUserUploadGgroupEmailId());
				psmt.setString(++i, receiver.getEmailMarketingId());
				psmt.setInt(++i, receiver.getType());
				psmt.addBatch();
				// Resets i so each entry binds indexes 1 to 4 again. Without it, the second
				// receiver would bind 5 to 8 and fail.
				i = 0;
			}
			return psmt.executeBatch().length;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Clears isdelete on type 1 receiver rows whose email is still in a group of the campaign that
	 * has isenable 1 or 2 and status 1. The removal check below looks only at group membership. So
	 * an email that remains only in a disabled group is neither restored here nor flagged there,
	 * and keeps its current isdelete.
	 */
	public int updateExistEmailMarketingReceiverByEmailGroup(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		StringBuffer sb = new StringBuffer();
		sb.append("update marketing_receiver A set isdelete = 0 ")
		  .append(" where type = 1 and email_marketing_id = ? and exists")
		  .append("(")
			.append(" select  email_id")
		  	.append(" from email_marketing_group_email A1 left join user_upload_group_email_info B1 ON (A1.user_upload_group_email_id = B1.user_upload_group_email_id)")
		  .append(" where A1.email_marketing_id = A.email_marketing_id and A.email_id = B1.email_id ")
		  .append(" and 0 < (select count(A.id) from user_upload_group_email where id = B1.user_upload_group_email_id and isenable in (1, 2) and status = 1) ")
		  .append(" ) ");
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			return psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Flags type 1 receiver rows as deleted once their email no longer appears in any upload group
	 * linked to the campaign, whatever that group's enable state.
	 */
	public int removeNotExistEmailMarketingReceiverByEmailGroup(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		StringBuffer sb = new StringBuffer();
		sb.append("update marketing_receiver A set isdelete = 1 ")
		  .append(" where type = 1 and email_marketing_id = ? and not exists")
		  .append("(")
			.append(" select  email_id ")
		  	.append(" from email_marketing_group_email A1 left join user_upload_group_email_info B1 ON (A1.user_upload_group_email_id = B1.user_upload_group_email_id)")
		  .append(" where A1.email_marketing_id = A.email_marketing_id and A.email_id = B1.email_id ")
		  .append(" ) ");
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			return psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	
	/**
	 * Copies email_marketing_id and email_id from the receiver row, so the receiver id is bound
	 * three times, at placeholders 2, 3 and 5. An unknown receiver id leaves those two columns
	 * null. Rows with status 200 feed the successTimes counts in the config selection queries.
	 */
	public String saveEmailSentHistory(final Connection conn, final EmailMarketingStatus enity) throws SQLException, Exception{
		final String sql = "INSERT INTO email_sent_history(id, email_marketing_id, marketing_receiver_id, email_config_id, email_id, expense, status, message, created_time) "
				+ "VALUES(?, (select email_marketing_id from marketing_receiver where id = ? ), ?, ?, (select email_id from marketing_receiver where id = ? ), ?, ?, ?, now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-","");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getMarketingReceiverId());
			psmt.setString(++i, enity.getMarketingReceiverId());
			psmt.setString(++i, enity.getEmailConfigId());
			psmt.setString(++i, enity.getMarketingReceiverId());
			psmt.setLong(++i, enity.getExpense());
			psmt.setInt(++i, enity.getStatus());
			psmt.setString(++i, enity.getMemo());
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Fills user_id and protocol_type by looking up configId, so it is bound three times before
	 * the plain values. The user_email_config subquery must return at most one row for that
	 * config.
	 */
	public String saveMessageSentHistory(final Connection conn, final MessageSentHistory enity) throws SQLException, Exception{
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO message_sent_history(id, user_id, protocol_type, config_id, reference_id, message_id, status, memo, expense, created_time) VALUES")
		.append("(?, ")
		.append("(select user_id from user_email_config where email_config_id = ?), ")
		.append("(select type from email_config where id = ?),")
		.append(" ?, ?, ?, ?, ?, ?, now())");
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-","");
		try{
			psmt = conn.prepareStatement(sb.toString());
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, enity.getConfigId());
			psmt.setString(++i, enity.getConfigId());
			psmt.setString(++i, enity.getConfigId());
			psmt.setString(++i, enity.getReferenceId());
			psmt.setString(++i, enity.getMessageId());
			psmt.setInt(++i, enity.getStatus());
			psmt.setString(++i, enity.getMemo());
			psmt.setLong(++i, enity.getExpense());
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * The file stream is read by the driver during executeUpdate, and this method does not close
	 * it. filesize is stored as given by getFileSize, not measured from the stream.
	 */
	public String saveAttachement(final Connection conn, final Attachement attachment) throws SQLException, Exception{
		final String sql = "INSERT INTO email_attachment(id, filename, file, content_type, filesize, created_time) "
				+ "VALUES(?, ?, ?, ?, ?, now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-", "");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, attachment.getFileName());
			psmt.setBinaryStream(++i, attachment.getFile());
			psmt.setString(++i, attachment.getContentType());
			psmt.setLong(++i, attachment.getFileSize());
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Inserts the same row shape as saveMarketingAttachement, linking an attachment to a campaign
	 * without checking that either exists.
	 */
	public String saveEmailMarketingAttachement(final Connection conn, final String attId, final String markingId) throws SQLException, Exception{
		final String sql = "INSERT INTO email_marketing_attachment(id, attachment_id, email_marketing_id, created_time) "
				+ "VALUES(?, ?, ?,  now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-", "");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, attId);
			psmt.setString(++i, markingId);
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Same insert as saveEmailMarketingAttachement: links an attachment to a campaign and returns
	 * the new link id.
	 */
	public String saveMarketingAttachement(final Connection conn, final String attachmentId, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "INSERT INTO email_marketing_attachment(id, attachment_id, email_marketing_id, created_time) VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-", "");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, attachmentId);
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Assigns a protocol group to the campaign. findEmailMarketing reads protocolId through a
	 * one-row subquery, so to change the group, call deleteEmailMarketingGroup first.
	 */
	public String saveEmailMarketingGroup(final Connection conn, final String emailMarketinId, final String protocolGroupId) throws SQLException, Exception{
		final String sql = "INSERT INTO email_marketing_group(id, email_marketing_id, protocol_group_id, created_time, modify_time) VALUES( ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		final String id = UUID.randomUUID().toString().replace("-", "");
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, emailMarketinId);
			psmt.setString(++i, protocolGroupId);
			psmt.executeUpdate();
			return id;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Removes every group assignment of the campaign; this is a real delete, not an isdelete flag.
	 */
	public void deleteEmailMarketingGroup(final Connection conn, final String emailMarketinId) throws SQLException, Exception{
		final String sql = "DELETE FROM email_marketing_group where email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketinId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	
	/**
	 * Deletes only the campaign row. Links, tags, owner and attachments are removed by their own
	 * delete methods, which can run on the same Connection within one transaction.
	 */
	public void deleteEmailMarketing(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "DELETE FROM email_marketing where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	
	/**
	 * Deletes all link rows of the campaign.
	 */
	public void deleteEmailMarketingLink(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "DELETE FROM email_marketing_link where email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Deletes all tag rows of the campaign.
	 */
	public void deleteEmailMarketingTag(final Connection conn, final String emailMarketingId) throws SQLException, Exception{
		final String sql = "DELETE FROM email_marketing_tag where email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketingId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Removes the owner link rows outright, unlike removeEmailMarketing, which only flags them.
	 */
	public void deleteUserEmailMarketing(final Connection conn, final String emailMarketinId) throws SQLException, Exception{
		final String sql = "DELETE FROM user_email_marketing where email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketinId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * The multi-table DELETE removes both the link rows and the email_attachment rows they join
	 * to. Because of the inner join, a link whose attachment row is already gone is not deleted.
	 * An attachment row is deleted even if another campaign also links to it.
	 */
	public void deleteUserEmailMarketingAttachment(final Connection conn, final String emailMarketinId) throws SQLException, Exception{
		final String sql = "DELETE A, B FROM email_marketing_attachment A inner join email_attachment B ON (A.attachment_id = B.id) where A.email_marketing_id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, emailMarketinId);
			psmt.executeUpdate();
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	
	/*****************************find email marketing information for sending mode******************************/
	public int findEmailMarketingScheduleType(final String emailmarketingId){
		// Returns -1 when the campaign has no schedule row, whereas findEmailMarketing reports
		// scheduleType 1 in the same case.
		try{
		  return jdbcTemplateReader.queryForObject(" select A1.type from email_marekting_schedule A1 where A1.email_marketing_id = ? ",
				   Integer.class, new Object[]{emailmarketingId});
		}catch(EmptyResultDataAccessException ex){
			return -1;
		}
	}
	
	/**************************************************Statistic*******************************/
	public int sumEmailMarketingReadySend(final String userId, final String field, final int readySendableStatus) {
		// field is bound as a value compared with B.param, not used as a column name. The WHERE
		// conditions on B and C make both left joins behave as inner joins.
		StringBuffer sb = new StringBuffer();
		try{
		  	// The sum covers every campaign of the user in the given status. IFNULL yields 0 when
		  	// nothing matches.
		  	return jdbcTemplateReader.queryForObject( 
					 sb.append(" select IFNULL(sum(B.score), 0) from user_email_marketing A left join email_marketing_dashboard B ON (A.email_marketing_id = B.email_marketing_id) ")
					   .append(" left join email_marketing C ON (C.id = A.email_marketing_id) ")
					   .append(" where A.user_id = ? and B.param = ? and C.status = ? ")
					   .toString(),
					Integer.class, new Object[]{userId, field, readySendableStatus}); 
		}catch(EmptyResultDataAccessException ex){
			return 0;
		}
	}
	
	
	/**
	 * Stores the HTML as UTF-8 bytes in blog, which findEmailMarketing reads back. html must not
	 * be null.
	 */
	public void updateEmailMarketingBlog(final Connection conn, final String id, final String html) throws SQLException, Exception{
		final String sql = "UPDATE email_marketing set blog=? where id = ? ";
		PreparedStatement psmt = null;
		try{
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setBytes(++i, html.getBytes(StandardCharsets.UTF_8));
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}catch(SQLException e){
			throw e;
		} catch (Exception e) {
			throw e;
		}finally{
			try{
				psmt.close();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Counts the campaign's receivers with status 100, but only when the campaign itself has the
	 * given type and status; otherwise no row comes back and the result is 0. The unqualified
	 * status in the outer WHERE is A.status. For example, a campaign with type 2, status 3 and 40
	 * such receivers gives 40 for (id, 2, 3) and 0 for (id, 1, 3).
	 */
	public long countSendingEmailByEmailMarketing(final String emailMarketingId, final int type, final int status){
		StringBuffer sb = new StringBuffer();
		try{
			return jdbcTemplateReader.queryForObject( 
					sb.append(" select (select count(*) from marketing_receiver where email_marketing_id = A.id and status = 100 ) as number ")
					  .append(" from email_marketing A ")
					  .append(" where A.id = ? and A.type = ? and status = ?  ")
					  .toString(), 
					Integer.class, new Object[]{emailMarketingId, type, status});
		}catch(EmptyResultDataAccessException ex){
			return 0;
		}
	}
	
	
	
}
