/*
 * Coordinates the DAOs that store email marketing campaigns, their attachments, sender links,
 * receivers, subscriber groups and send status. Each write method takes its own JDBC connection
 * from the writer template's data source and turns auto-commit off. It passes that one connection
 * to every DAO call it makes, commits at the end, rolls back on any exception and closes the
 * connection in a finally block. Several receiver methods follow the same get-or-create path: look
 * up the email, store it and the per-user info if new, and flag addresses that fail validation.
 * Read methods call the DAOs directly and open no connection or transaction here.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.mail.Attachement;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatus;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.bean.api.response.email.MailAttachment;
import com.melvavik.mailbox.bean.api.response.email.MailAttachmentInfo;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiver;
import com.melvavik.mailbox.bean.api.response.statistics.EmailMarketingActionStatistics;
import com.melvavik.mailbox.bean.dao.email.UserEmailConfiguration;
import com.melvavik.mailbox.bean.dao.history.MessageSentHistory;
import com.melvavik.mailbox.bean.dao.user.UserRegEmailInfo;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.EmailMarketingReceiverStatus;
import com.melvavik.mailbox.dao.EmailMarketingDao;
import com.melvavik.mailbox.dao.EmailMarketingStatistics;
import com.melvavik.mailbox.dao.EmailMarketingTagDao;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.UserDao;
import com.melvavik.mailbox.dao.UserEmailDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring singleton, so each call opens and closes its own connection. The only mutable state is
 * the injected DAOs, which are shared by all callers.
 */
@Component
@Slf4j
public class EmailMarketingManager {

    /**
     * Connections are taken from this template's DataSource rather than through the template
     * itself, so that several DAO calls can share one connection and therefore one transaction.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateWriter;

    /**
     * Used only for lookups that take no connection argument, so these reads do not run on the
     * transaction's connection.
     */
    @Autowired
    private UserDao userDao;

    @Autowired
    private EmailMarketingDao emailMarketingDao;

    /**
     * Used both with a connection, for removal inside a transaction, and without one, for a plain
     * lookup.
     */
    @Autowired
    private MarketingReceiverDao marketingReceiverDao;
    
    /**
     * Group membership writes and the group member counter both go through this DAO on the
     * caller's connection.
     */
    @Autowired
    private UserEmailDao userEmailDao;
    
    /**
     * Read only, to attach tags when a campaign is loaded.
     */
    @Autowired
    private EmailMarketingTagDao emailMarketingTagDao;
    
    @Autowired
    private EmailMarketingStatistics emailMarketingStatistics;

    /**
     * Writes the campaign row first because its generated id is needed to link attachments and the
     * sender. Each non-empty attachment is saved, and then linked, before the sender link is
     * written, all in one commit. For example, attachments of sizes 0, 10 and 20 give two
     * attachment rows and two links. A null list throws inside the try block, so the campaign row
     * is rolled back.
     */
    public String saveEmailMarketing(EmailSender enity, List<Attachement> attes) throws SQLException, Exception {
        // The connection is taken before the try block, so if getting it fails there is nothing to
        // roll back or close.
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        String email_marketing_id = "";
        try {
            // With auto-commit off, nothing written below is visible until commit, and rollback
            // undoes every step.
            conn.setAutoCommit(false);
            email_marketing_id = emailMarketingDao.saveEmailMarketing(conn, enity);

            for (Attachement att : attes) {
                // Zero-size entries, such as an empty upload slot, are skipped and get neither an
                // attachment row nor a link.
                if (att.getFileSize() == 0) {
                    continue;
                }
                String attId = emailMarketingDao.saveAttachement(conn, att);
                emailMarketingDao.saveEmailMarketingAttachement(conn, attId, email_marketing_id);
            }
            emailMarketingDao.saveEmailSender(conn, enity.getUserId(), email_marketing_id);
            conn.commit();
            return email_marketing_id;
        } catch (SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            // Closing in finally returns the connection on success and on failure alike, after
            // commit or rollback.
            conn.close();
        }
    }

    /**
     * Same campaign-and-sender write as saveEmailMarketing, but with no attachments, so the
     * campaign starts empty.
     */
    public String createEmailMarketing(EmailSender enity) throws SQLException, Exception {
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        String email_marketing_id = "";
        try {
            conn.setAutoCommit(false);
            email_marketing_id = emailMarketingDao.saveEmailMarketing(conn, enity);
            emailMarketingDao.saveEmailSender(conn, enity.getUserId(), email_marketing_id);
            conn.commit();
            return email_marketing_id;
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
     * A single update, still wrapped in an explicit transaction so that a failure rolls back
     * before the exception reaches the caller.
     */
    public void updateEmailMarketing(final String emailMarketingId, final String subject, final String content) throws SQLException, Exception{
            Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
            try {
                conn.setAutoCommit(false);
                emailMarketingDao.updateEmailMarketing(conn, emailMarketingId, subject, content);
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
     * Removes the campaign's attachment rows before the campaign row. Both steps commit together,
     * or neither does.
     */
    public void removeEmailMarketing(final String emailMarketingId) throws SQLException, Exception{
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
            try {
                conn.setAutoCommit(false);
                emailMarketingDao.removeEmailMarketingAttachmentByEmailMarketingId(conn, emailMarketingId);
                emailMarketingDao.removeEmailMarketing(conn, emailMarketingId);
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
     * Clears the attachments, user campaign rows, links and tags in that order, and deletes the
     * campaign row last. All five steps succeed or all roll back.
     */
    public void deleteEmailMarketing(final String emailMarketingId) throws SQLException, Exception{
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
            try {
                conn.setAutoCommit(false);
                emailMarketingDao.deleteUserEmailMarketingAttachment(conn, emailMarketingId);
                emailMarketingDao.deleteUserEmailMarketing(conn, emailMarketingId);
                emailMarketingDao.deleteEmailMarketingLink(conn, emailMarketingId);
                emailMarketingDao.deleteEmailMarketingTag(conn, emailMarketingId);
                emailMarketingDao.deleteEmailMarketing(conn, emailMarketingId);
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
     * Takes the id of a single attachment record, not a campaign id.
     */
    public void removeEmailMarketingAttachment(final String id) throws SQLException, Exception {
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            emailMarketingDao.removeEmailMarketingAttachmentById(conn, id);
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
     * Adds attachments to an existing campaign using the same zero-size skip as
     * saveEmailMarketing. An empty list, or one holding only zero-size items, commits no changes.
     */
    public void saveEmailMarketingAttachment(String emailMarketing, List<Attachement> attes) throws SQLException, Exception {
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();

        try {
            conn.setAutoCommit(false);
            for (Attachement att : attes) {
                if (att.getFileSize() == 0) {
                    continue;
                }
                String attId = emailMarketingDao.saveAttachement(conn, att);
                emailMarketingDao.saveEmailMarketingAttachement(conn, attId, emailMarketing);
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
 * Replaces rather than adds: any existing group mapping for the campaign is deleted before the new
 * one is saved. Because both run in one transaction, a failed insert restores the old mapping on
 * rollback. Returns the id of the new mapping.
 */
public String saveEmailMarketingGroup(final String emailMarketinId, final String protocolGroupId) throws SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id="";
     try{
         conn.setAutoCommit(false);
         emailMarketingDao.deleteEmailMarketingGroup(conn, emailMarketinId);
         id = emailMarketingDao.saveEmailMarketingGroup(conn, emailMarketinId, protocolGroupId);
         conn.commit();
         return id;
     }catch(SQLException ex){
         conn.rollback();
         throw ex;
     }catch(Exception ex){
         conn.rollback();
         throw ex;
     }finally{
         conn.close();
     }

}

    /**
     * Ensures the email and this user's info for it exist, then links the email to the campaign as
     * a receiver with the given status. Returns the receiver id, or null when the address fails
     * validation, in which case the email rows are still committed but no receiver is created.
     */
    public String saveMarketingReceiver(final String userId,
            final String emailMarketingId,
            final EmailMarketingReceiverStatus emailMarketingStatusEnum,
            final EmailReceiver enity) throws SQLException, Exception {
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        String emailMarketReceiverId = null;
        String emailId = null;
        try {
            conn.setAutoCommit(false);
            /* Check existed email */
            emailId = userDao.findEmailIdByEmail(enity.getEmail());
            boolean isValidEmail = false;
            // The true argument makes the validator also accept local addresses.
            EmailValidator validator = EmailValidator.getInstance(true);
            if (validator.isValid(enity.getEmail())) {
                isValidEmail = true;
            }
            if (StringUtils.isBlank(emailId)) {
                // A new address gets an email row and a per-user info row. An invalid one is kept
                // but flagged through updateEmail with code 2 and a message.
                emailId = emailMarketingDao.saveEmail(conn, enity);
                emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
                if (!isValidEmail) {
                    emailMarketingDao.updateEmail(conn, emailId, 2, "Email is invalid");
                }
            } else {
                // An integrity violation here means this user already has info for the address. It
                // is handled locally, and the same connection is used for the steps that follow.
                try {
                    emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
                } catch (SQLIntegrityConstraintViolationException ex) {
                    UserRegEmailInfo regEmailInfo = userDao.findUserRegisterEmailInfoIdByEmail(userId, emailId);
                    // Existing info is updated only when its stored name is blank, so a name
                    // already on record is never overwritten. For example, a stored name of "" is
                    // filled in, while a stored non-blank name is kept.
                    if (StringUtils.isBlank(regEmailInfo.getName())) {
                        emailMarketingDao.updateEmailInfo(conn, emailId, userId, enity);
                    }
                }
            }
            // Committing before returning keeps the email rows written above even though no
            // receiver is created.
            if (!isValidEmail) {
                conn.commit();
                return null;
            }
            try {
                emailMarketReceiverId = emailMarketingDao.saveEmailMarketingReceiver(conn,
                        emailId,
                        emailMarketingId,
                        emailMarketingStatusEnum);
            } catch (SQLIntegrityConstraintViolationException ex) {
                emailMarketReceiverId = emailMarketingDao.findEmailMarketingReceiver(emailId, emailMarketingId);
                marketingReceiverDao.removeMarketingReceiverById(conn, emailMarketReceiverId, 0);
            }
            emailId = null;
            conn.commit();
        } catch (SQLIntegrityConstraintViolationException ex) {
            conn.rollback();
            throw ex;
        } catch (SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
        return emailMarketReceiverId;
    }
    
/**
 * Syncs campaign receivers with the group in three bulk steps on one connection: insert new
 * receivers, update existing ones, then remove receivers no longer in the group. The return counts
 * inserted plus updated rows only; removed rows are just logged. For example, 5 new, 3 updated and
 * 2 removed returns 8.
 */
public int saveEmailMarketingReceiverByEmailGroup(final String emailMarketingId, final  int type) throws SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    int result = 0;
    try{
        conn.setAutoCommit(false);
        int newNum = emailMarketingDao.saveEmailMarketingReceiverByEmailGroup(conn, emailMarketingId, type);
        log.debug("New number of receivers: {}",newNum);
        int updateNum = emailMarketingDao.updateExistEmailMarketingReceiverByEmailGroup(conn, emailMarketingId);
        log.debug("Update number of receivers: {}",updateNum);
        int removeNum = emailMarketingDao.removeNotExistEmailMarketingReceiverByEmailGroup(conn, emailMarketingId);
        log.debug("Remove number of receivers: {}",removeNum);
        conn.commit();
        return result + newNum + updateNum;
    }catch(SQLIntegrityConstraintViolationException ex){
        conn.rollback();
        throw ex;
    }catch(SQLException ex){
        conn.rollback();
        throw ex;
    }catch(Exception ex){
        conn.rollback();
        throw ex;
    }finally{
        conn.close();
    }
}


/**
 * Same get-or-create path as saveMarketingReceiver, but on the trimmed address. It keeps the
 * per-user info id so the email can be linked to the group. Returns the new membership id, or null
 * when the address is invalid or the email is already in the group.
 */
public String saveUserEmailGroupReceiver(final String userId, final String emailGroupid, final EmailReceiver enity) throws SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id = null;
    String emailId = null;
    String emailInfoId = null;
    try{
        conn.setAutoCommit(false);
        // The trimmed value is used for the lookup and for validation, while saveEmail still
        // receives the entity itself. A null email throws here and rolls back.
        String _email = enity.getEmail().trim();
        emailId = userDao.findEmailIdByEmail(_email);
        boolean isValidEmail = false;
        EmailValidator validator = EmailValidator.getInstance(true);
         if(validator.isValid(_email)){
             isValidEmail = true;
         }
        if(StringUtils.isBlank(emailId)){
            emailId = emailMarketingDao.saveEmail(conn, enity);
            emailInfoId = emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            if(!isValidEmail){
                emailMarketingDao.updateEmail(conn, emailId, 2, "Email is invalid");
            }
        }else{
            try{
                emailInfoId = emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            }catch(SQLIntegrityConstraintViolationException ex){
                UserRegEmailInfo regEmailInfo = userDao.findUserRegisterEmailInfoIdByEmail(userId, emailId);
                // For an existing entry, the id comes from the stored record so that the group
                // link below has an info id to use.
                emailInfoId = regEmailInfo.getId();
                if(StringUtils.isBlank(regEmailInfo.getName())){
                    emailMarketingDao.updateEmailInfo(conn, emailId, userId, enity);
                }
            }
        }
         if(!isValidEmail){
             conn.commit();
             return null;
         }
        try{
            id = userEmailDao.saveGroupEmailInfo(conn, emailGroupid, emailInfoId);
        } catch(SQLIntegrityConstraintViolationException ex) {}
        conn.commit();
    }catch(SQLIntegrityConstraintViolationException ex){
        conn.rollback();
        throw ex;
    }catch(SQLException ex){
        conn.rollback();
        throw ex;
    }catch(Exception ex){
        conn.rollback();
        throw ex;
    }finally{
        conn.close();
    }
    return id;
}

/**
 * Subscribes an address to a group: get-or-create the email and per-user info, add the group
 * membership, and increase the group's counter by 1. Returns the email id, including when the
 * address was already in the group, or null when the address is invalid.
 */
public String addEmailSubscribe(final String userId, final EmailReceiver enity, String emailGroupId) throws SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();

    String emailId = null;
    String emailInfoId = null;
    try{
        conn.setAutoCommit(false);
        String _email = enity.getEmail().trim();
        emailId = userDao.findEmailIdByEmail(_email);
        boolean isValidEmail = false;
        boolean isFirst=true;
        EmailValidator validator = EmailValidator.getInstance(true);
         if(validator.isValid(_email)){
             isValidEmail = true;
         }
        if(StringUtils.isBlank(emailId)){
            emailId = emailMarketingDao.saveEmail(conn, enity);
            emailInfoId = emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            if(!isValidEmail){
                emailMarketingDao.updateEmail(conn, emailId, 2, "Email is invalid");
            }
        }else{
            try{
                emailInfoId = emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            }catch(SQLIntegrityConstraintViolationException ex){
                isFirst=false;
                UserRegEmailInfo regEmailInfo = userDao.findUserRegisterEmailInfoIdByEmail(userId, emailId);
                emailInfoId = regEmailInfo.getId();
                if(StringUtils.isBlank(regEmailInfo.getName())){
                    emailMarketingDao.updateEmailInfo(conn, emailId, userId, enity);
                }
            }
        }
         if(!isValidEmail){
             conn.commit();
             return null;
         }
        // The counter increment sits after the membership insert in the same try block. On a
        // duplicate membership the insert throws first, so the count rises only for a new member.
        try{
            userEmailDao.saveGroupEmailInfo(conn, emailGroupId, emailInfoId);
             userEmailDao.incurmentEmailGroupNumber(conn,emailGroupId,1);
        } catch(SQLIntegrityConstraintViolationException e) {}
        conn.commit();
    }catch(SQLIntegrityConstraintViolationException ex){
        conn.rollback();
        throw ex;
    }catch(SQLException ex){
        conn.rollback();
        throw ex;
    }catch(Exception ex){
        conn.rollback();
        throw ex;
    }finally{
        conn.close();
    }
    return emailId;
    
  }

/**
 * Links existing per-user info to a group and increases the group's counter by 1. The inner catch
 * rethrows a duplicate, and the outer SQLException catch, which also covers that subclass, rolls
 * back both steps. The caller therefore receives the integrity exception.
 */
public String  copyUserEmailToNewGroup(final String emailGroupId,final String emailInfoId)throws SQLIntegrityConstraintViolationException, SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id = null;
    try{
        conn.setAutoCommit(false);
        try{
            id = userEmailDao.saveGroupEmailInfo(conn, emailGroupId, emailInfoId);
            userEmailDao.incurmentEmailGroupNumber(conn,emailGroupId,1);
        } catch (SQLIntegrityConstraintViolationException ex){
            throw ex;
        }
        conn.commit();
    }catch(SQLException ex){
        conn.rollback();
        throw ex;
    }catch(Exception ex){
        conn.rollback();
        throw ex;
    }finally{
        conn.close();
    }
    return id;
}

/**
 * Get-or-create of the email and this user's info, with validation and the invalid flag, but no
 * link to any campaign or group.
 */
public String saveUserEmail(final String userId, final EmailReceiver enity) throws SQLException, Exception{
    Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
    String id = null;
    String emailId = null;
    try{
        conn.setAutoCommit(false);
        emailId = userDao.findEmailIdByEmail(enity.getEmail());
        boolean isValidEmail = false;
        EmailValidator validator = EmailValidator.getInstance(true);
         if(validator.isValid(enity.getEmail())){
             isValidEmail = true;
         }
        if(StringUtils.isBlank(emailId)){
            emailId = emailMarketingDao.saveEmail(conn, enity);
            emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            if(!isValidEmail){
                emailMarketingDao.updateEmail(conn, emailId, 2, "Email is invalid");
            }
        }else{
            try{
                emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
            }catch(SQLIntegrityConstraintViolationException ex){
                UserRegEmailInfo regEmailInfo = userDao.findUserRegisterEmailInfoIdByEmail(userId, emailId);
                if(StringUtils.isBlank(regEmailInfo.getName())){
                    emailMarketingDao.updateEmailInfo(conn, emailId, userId, enity);
                }
            }
        }
         if(!isValidEmail){
             conn.commit();
             return null;
         }
        conn.commit();
    }catch(SQLIntegrityConstraintViolationException ex){
        conn.rollback();
        throw ex;
    }catch(SQLException ex){
        conn.rollback();
        throw ex;
    }catch(Exception ex){
        conn.rollback();
        throw ex;
    }finally{
        conn.close();
    }
    return id;
}


    /**
     * Updates a receiver's status. When a config id is given, it also records an email sent
     * history and a message sent history, all in one commit. A blank config id means only the
     * status update runs.
     */
    public void updateMarketingReceiverStatus(final EmailMarketingStatus enity) throws SQLException, Exception {
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();

        try {
            conn.setAutoCommit(false);
            emailMarketingDao.updateEmailMarketingReceiverStatus(conn, enity);
            if(StringUtils.isNotBlank(enity.getEmailConfigId())){
                // The first history row's id becomes messageId in the second, and the campaign id
                // becomes referenceId, so the two saves must run in this order.
                String emailSentHistoryId = emailMarketingDao.saveEmailSentHistory(conn, enity);
                emailMarketingDao.saveMessageSentHistory(conn, MessageSentHistory.builder()
                        .configId(enity.getEmailConfigId()).referenceId(enity.getEmailMarketingId())
                        .messageId(emailSentHistoryId).status(enity.getStatus())
                        .memo(enity.getMemo()).expense(enity.getExpense()).build());
            }
            conn.commit();
        } catch (SQLIntegrityConstraintViolationException ex) {
            conn.rollback();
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
     * Status update by ids. As in the overload above, an integrity violation is rolled back and
     * the method returns normally.
     */
    public void updateMarketingReceiverStatus(final String emailConfigId, final String id, final int status, final String message) throws SQLException, Exception{
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        
        try{
            conn.setAutoCommit(false);
            emailMarketingDao.updateMarketingReceiverStatus(conn, emailConfigId, id, status, message);
            conn.commit();
        }catch(SQLIntegrityConstraintViolationException ex){
            conn.rollback();
        }catch(SQLException ex){
            conn.rollback();
            throw ex;
        }catch(Exception ex){
            conn.rollback();
            throw ex;
        }finally{
            conn.close();
        }
    }
    
    /**
     * Returns the DAO's result. On an integrity violation it rolls back and returns 0, the same
     * value a caller would see if the DAO reported zero.
     */
    public int updateEmailMarketingStatus(final String emailMarketingId, final int status, final String message) throws SQLException, Exception{
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        
        try{
            conn.setAutoCommit(false);
            int result = emailMarketingDao.updateEmailMarketingStatus(conn, emailMarketingId, status, message);
            conn.commit();
            return result;
        }catch(SQLIntegrityConstraintViolationException ex){
            conn.rollback();
            return 0;
        }catch(SQLException ex){
            conn.rollback();
            throw ex;
        }catch(Exception ex){
            conn.rollback();
            throw ex;
        }finally{
            conn.close();
        }
    }
    
    /**
     * Read-only pass-through with no connection or transaction opened here.
     */
    public List<UserEmailConfiguration> listEmailProtcolGroupByMarktingId(final String emailMarketingId, 
            final int type) throws SQLException, Exception{
        return emailMarketingDao.listEmailProtcolGroupByMarktingId(emailMarketingId, type);
    }
    
    public UserEmailConfiguration findOneEmailConfigSenderByMarketingId(final String emailMarketingId, 
            final int type) throws SQLException, Exception{
        return emailMarketingDao.findOneEmailConfigSenderByMarktingId(emailMarketingId, type);
    }
    
    /**
     * Returns null for an unknown campaign before any tag or attachment query runs. Otherwise it
     * fills in tags and attachments with two more separate reads that do not share a transaction.
     */
    public EmailMarketingInfo findEmailMarketing(final String emailMarketingId) throws SQLException, Exception{
        EmailMarketingInfo info = emailMarketingDao.findEmailMarketing(emailMarketingId);
        if (info == null) {
            return null;
        }
        info.setTags(emailMarketingTagDao.listMailTag(emailMarketingId));
        info.setAttachments(emailMarketingDao.listMailAttachment(emailMarketingId));
        return info;
    }
    
    /**
     * The total comes from a separate count query, not from the size of the returned list.
     */
    public MailAttachmentInfo listBasicMailAttachment(final String emailMarketingId) throws SQLException, Exception{
        List<MailAttachment> attachments = emailMarketingDao.listBasicMailAttachment(emailMarketingId);
        return MailAttachmentInfo.builder().list(attachments).total(emailMarketingDao.countMailAttachment(emailMarketingId)).build();
    }
    
    public int countEmailMarketingReceiverByEmailMarkingId(final String emailMarketingId) throws SQLException, Exception{
        return emailMarketingDao.countEmailMarketingReceiverByEmailMarkingId(emailMarketingId);
    }
    
    public MarketingReceiver findMarketingReceiverById(String emailMarketingReceiverId){
        return marketingReceiverDao.findMarketingReceiverById(emailMarketingReceiverId);
    }
    
    public int findEmailMarketingScheduleType(String emailmarketingId){
        return emailMarketingDao.findEmailMarketingScheduleType(emailmarketingId);
    }
    
    /**
     * Stores the campaign's HTML. An integrity violation is rolled back and not rethrown.
     */
    public void updateEmailMarketingBlog(final String id, final String html) throws SQLException, Exception{
        Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
        
        try{
            conn.setAutoCommit(false);
            emailMarketingDao.updateEmailMarketingBlog(conn, id, html);
            conn.commit();
        }catch(SQLIntegrityConstraintViolationException ex){
            conn.rollback();
        }catch(SQLException ex){
            conn.rollback();
            throw ex;
        }catch(Exception ex){
            conn.rollback();
            throw ex;
        }finally{
            conn.close();
        }
      }
    
    /**
     * Statistics are read through the dedicated statistics DAO rather than the campaign DAO.
     */
    public List<EmailMarketingActionStatistics> listEmailMarketingActionRate(final String emailMarketingId) throws SQLException, Exception{
        return emailMarketingStatistics.listEmailMarketingActionRate(emailMarketingId);
    }
    
    /**
     * Pass-through count filtered by campaign, type and status. It returns long, unlike the int
     * receiver count above.
     */
    public long countSendingEmailByEmailMarketing(final String emailMarketingId, final int type,final int status){
        return emailMarketingDao.countSendingEmailByEmailMarketing(emailMarketingId, type, status);
    }
}
