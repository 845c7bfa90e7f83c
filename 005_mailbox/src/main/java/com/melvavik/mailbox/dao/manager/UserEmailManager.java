/*
 * Coordinates the DAOs behind a user's email groups, the addresses inside them, per-user and
 * per-group radio settings, and links between campaigns and groups. Read methods call DAOs
 * directly and build paged results from a list plus separate total counts. Each write method takes
 * its own connection from the writer JdbcTemplate's DataSource and turns off auto-commit. It
 * passes that connection to every DAO write it makes and commits at the end; on any exception it
 * rolls back and rethrows, and it closes the connection in finally. Steps inside one method
 * therefore succeed or fail together, while separate calls to this manager are separate
 * transactions.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroup;
import com.melvavik.mailbox.bean.api.response.user.email.UserUploadEmailInfo;
import com.melvavik.mailbox.bean.api.response.user.email.group.EmailMarketingEnableEmailGroupInfo;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroupInfo;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailRadio;
import com.melvavik.mailbox.bean.api.response.user.email.report.UserEmail;
import com.melvavik.mailbox.bean.api.response.user.email.report.UserEmailInfoReport;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.config.UserReceiverTypeEnum;
import com.melvavik.mailbox.dao.EmailMarketingDao;
import com.melvavik.mailbox.dao.EmailOauthDao;
import com.melvavik.mailbox.dao.ReceiverGroupEventDao;
import com.melvavik.mailbox.dao.UserDao;
import com.melvavik.mailbox.dao.UserEmailDao;
import com.melvavik.mailbox.dao.UserEmailTagDao;
import com.melvavik.mailbox.dao.UserUploadEmailDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailManager {
    /**
     * Only the DataSource behind this writer template is used, to open the raw connections that
     * carry each manual transaction.
     */
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateWriter;

    @Autowired
    private UserEmailDao userEmailDao;

    @Autowired
    private EmailOauthDao emailOauthDao;

    @Autowired
    private UserDao userDao;

    @Autowired
    private UserUploadEmailDao userUploadEmailDao;

    @Autowired
    private EmailMarketingDao emailMarketingDao;

    @Autowired
    private UserEmailTagDao userEmailTagDao;

    @Autowired
    private ReceiverGroupEventDao receiverGroupEventDao;

    /**
     * The total comes from a separate count over the whole user, not from the size of the returned
     * page.
     */
    public UserUploadEmailInfo listUserEmail(final String userId,
                                             final int page,
                                             final int limit) throws SQLException, Exception {
        return UserUploadEmailInfo.builder().list(userEmailDao.listUserEmail(userId, page, limit))
                .total(userEmailDao.countUserEmailByEmailGroup(userId))
                .build();
    }

    /**
     * Creates the OAuth record, links it to the user, then creates a user-defined group tied to
     * that link. Each step feeds its id to the next, and all three commit together, so a failure
     * leaves none of them stored. Returns the new group id.
     */
    public String saveEmailGroup(final String userId,
                                 final String name,
                                 final EmailOauthBuilder enity) throws SQLException, Exception {
        // Opened before the try, so a failure to get a connection propagates with no rollback or
        // close to run.
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();

        String id = null;
        try {
            conn.setAutoCommit(false);

            String oauthId = this.emailOauthDao.saveOauth(conn, enity);

            String userOuathId = this.emailOauthDao.saveUserOauth(conn, userId, oauthId, enity.getType());

            id = this.userEmailDao.saveEmailGroup(conn, userId, userOuathId,
                    UserReceiverTypeEnum.USER_DEFINE.getParam(), name);
            conn.commit();

        } catch (final SQLException ex) {
            // Undoes any partial insert before rethrowing the same exception to the caller.
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            // Closing in finally releases the connection whether commit or rollback ran.
            conn.close();
        }
        return id;
    }

    public void updateEmailGroup(final String id, final String name) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();

        try {
            conn.setAutoCommit(false);
            this.userEmailDao.updateEmailGroup(conn, id, name);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    public void updateEmailGroupDescriptionById(final String id, final String description)
            throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();

        try {
            conn.setAutoCommit(false);
            this.userEmailDao.updateEmailGroupDescriptionById(conn, id, description);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * The status value is passed to the DAO as given, with no range check here.
     */
    public void enableEmailGroup(final String id, final int status) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();

        try {
            conn.setAutoCommit(false);
            this.userEmailDao.enableEmailGroup(conn, id, status);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    public void updateEmailGroupStatus(final String id, final int status, final String message)
            throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.updateEmailGroupStatus(conn, id, status, message);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Writes status, message and number in one transaction, so the stored number never changes
     * without the matching status update.
     */
    public void updateEmailGroupNumber(final String id, final int number,
                                       final int status, final String message) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.updateEmailGroupStatus(conn, id, status, message);
            this.userEmailDao.updateEmailGroupNumber(conn, id, number);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Stores the pairing of a campaign id with a group email id in its own transaction.
     */
    public void saveEmailMarketingGroupEmail(final String emailMarketingId,
                                             final String userUploadGroupEmailId)
            throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.saveEmailMarketingGroupEmail(conn, emailMarketingId, userUploadGroupEmailId);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    public void deleteMailMarketinGroupEmail(final String id) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.deleteMailMarketinGroupEmail(conn, id);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * isDelete is passed straight through; whether the row is removed or flagged is decided by the
     * DAO.
     */
    public void removeEmailGroup(final String id, final int isDelete) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.removeEmailGroup(conn, id, isDelete);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Replaces the user's stored radio setting. The delete runs first so the new row for top is
     * not added beside an old one. Both steps share a transaction, so a failed insert restores the
     * old rows.
     */
    public void saveUserEmailRadio(final String userId, final int top) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.deleteUserEmailRadio(conn, userId);
            this.userEmailDao.saveUserEmailRadio(conn, userId, top);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Same replace-by-delete-then-insert as the user-wide version, but scoped to one group of that
     * user.
     */
    public void saveUserEmailGroupRadio(final String userId,
                                        final String groupId,
                                        final int top) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);
            this.userEmailDao.deleteUserEmailGroupRadio(conn, userId, groupId);
            this.userEmailDao.saveUserEmailGroupRadio(conn, userId, groupId, top);
            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Fills each group on the page with its events, fetched with the locale string zh_TW, one
     * query per group; a page of 20 groups makes 20 event lookups. The totals then come from four
     * separate counts over the whole user: groups, emails in groups, enabled groups and
     * unsubscribers.
     */
    public UserEmailGroupInfo listUserEmailGroup(final String userId,
                                                 final int page,
                                                 final int limit) throws SQLException, Exception {
        List<UserEmailGroup> groups = this.userEmailDao.listUserEmailGroup(userId, page, limit);
        for (UserEmailGroup group : groups) {
            group.setEvents(this.receiverGroupEventDao.listUserGroupEventByGroupId(userId,
                    group.getId(),
                    Locale.TAIWAN.toString()));
        }
        return UserEmailGroupInfo.builder().list(groups)
                .total(this.userEmailDao.countUserEmailGroup(userId))
                .emails(this.userEmailDao.countUserEmailByEmailGroup(userId))
                .enableGroup(this.userEmailDao.countEnableUserEmailGroup(userId))
                .unsubscriber(this.userUploadEmailDao.countEmailUnSubscrber(userId, 1, 1))
                .build();
    }

    /**
     * Lighter variant of the group list: no events are attached and only the group total is
     * counted.
     */
    public UserEmailGroupInfo listUserEmailGroupSmallInfo(final String userId,
                                                          final int page,
                                                          final int limit) throws SQLException, Exception {
        return UserEmailGroupInfo.builder().list(this.userEmailDao.listUserEmailGroupSmallInfo(userId, page, limit))
                .total(this.userEmailDao.countUserEmailGroup(userId))
                .build();
    }

    /**
     * Wraps a page of the user's enabled groups for this campaign with their count, and separately
     * lists the groups already chosen for the campaign, so the caller gets both in one result.
     */
    public EmailMarketingEnableEmailGroupInfo listEnableUserEmailGroup(final String userId,
                                                                       final String emailMarketingId,
                                                                       final int page,
                                                                       final int limit) throws SQLException, Exception {
        return EmailMarketingEnableEmailGroupInfo.builder().info(UserEmailGroupInfo.builder()
                .list(this.userEmailDao.listEnableUserEmailGroup(userId, emailMarketingId, page, limit))
                .total(this.userEmailDao.countEnableUserEmailGroup(userId, emailMarketingId)).build())
                .choose(this.userEmailDao.listSelectedUserEmailGroupByEmailMarketing(emailMarketingId))
                .build();
    }

    public UserEmailGroup findUserEmailGroupById(final String id) throws SQLException, Exception {
        return this.userEmailDao.findUserEmailGroupById(id);
    }

    /**
     * Writes a radio row with the same top for every group the user has, all in one transaction.
     * Unlike saveUserEmailGroupRadio, it deletes no existing rows first.
     */
    public void reloadAllUserEmailGroupRadio(final String userId,
                                             final String groupId,
                                             final int top) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            // Lists groups with page -1 and limit 0 instead of a real page; the loop covers
            // whatever the DAO returns for those values.
            List<UserEmailGroup> list = this.userEmailDao.listUserEmailGroup(userId, -1, 0);
            for (UserEmailGroup enity : list) {
                this.userEmailDao.saveUserEmailGroupRadio(conn, enity.getUserId(), enity.getId(), top);
            }

            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * A non-blank groupId selects the group-scoped radio rows; a null, empty or whitespace-only
     * groupId falls back to the user-wide rows. The initial empty list is always replaced by one
     * of the branches.
     */
    public List<UserEmailRadio> listUserEmailRadio(final String userId,
                                                   final String groupId,
                                                   final int top) throws SQLException, Exception {
        List<UserEmailRadio> result = new ArrayList<>();
        if (StringUtils.isNotBlank(groupId)) {
            result = this.userEmailDao.listUserEmailGroupRadio(userId, groupId, top);
        } else {
            result = this.userEmailDao.listUserEmailRadio(userId, top);
        }
        return result;
    }

    public List<UserEmailRadio> listUserEmailGroupRadio(final String userId,
                                                        final String groupId,
                                                        final int top) throws SQLException, Exception {
        return this.userEmailDao.listUserEmailGroupRadio(userId, groupId, top);
    }

    /**
     * Uses the name-filtered query only when the request carries a non-blank name, then attaches
     * each email's tags with one lookup per row. The total comes from countUserEmailInfo on the
     * whole request in both branches.
     */
    public UserEmailInfoReport listUserEmailInfo(final UserUploadEmailRequest user,
                                                 final int page, final int limit) throws SQLException, Exception {
        List<UserEmail> list = new ArrayList<>();
        if (StringUtils.isBlank(user.getName())) {
            list = this.userEmailDao.listUserEmailInfo(user, page, limit);
        } else {
            list = this.userEmailDao.listUserEmailInfoByName(user, page, limit);
        }

        for (UserEmail email : list) {
            email.setTags(this.userEmailTagDao.listUserEmailTag(user.getUserId(), email.getEmailInfoId()));
        }

        return UserEmailInfoReport.builder()
                .list(list)
                .total(this.userEmailDao.countUserEmailInfo(user)).build();
    }

    /**
     * Removes one address from its group and lowers that group's stored count by one in the same
     * transaction, keeping the count in step with the rows.
     */
    public void deleteEmailFromGroup(final String id) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            // Read before the delete runs, so the group to decrement is known from the row as it
            // was.
            String groupId = this.userEmailDao.findGroupIdByUploadEmailInfoId(id);
            this.userEmailDao.deleteEmailFromGroup(conn, id);
            this.userEmailDao.incurmentEmailGroupNumber(conn, groupId, -1);

            conn.commit();

        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

    /**
     * Points group email row id at an address record, creating or reusing it. A new address gets
     * an email row and a per-user info row, and is flagged with status 2 and a message if it fails
     * validation. For a known address, a duplicate info insert is turned into an update of the
     * existing info row. Returns the resolved email id, new or existing.
     */
    public String changeUserEmailInfo(final String userId, String id,
                                       final EmailReceiver enity) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        String emailId = null;
        String emailInfoId = null;
        try {
            conn.setAutoCommit(false);

            String _email = enity.getEmail().trim();
            emailId = this.userDao.findEmailIdByEmail(_email);

            boolean isValidEmail = false;
            // Passing true makes the validator accept local addresses such as user@localhost.
            EmailValidator validator = EmailValidator.getInstance(true);
            if (validator.isValid(_email)) {
                isValidEmail = true;
            }

            if (StringUtils.isBlank(emailId)) {
                emailId = this.emailMarketingDao.saveEmail(conn, enity);
                emailInfoId = this.emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
                // An invalid new address is still stored and only flagged afterwards; validity is
                // used only in this branch, never for an address that already exists.
                if (!isValidEmail) {
                    this.emailMarketingDao.updateEmail(conn, emailId, 2, "Email is invalid");
                }
            } else {
                // A duplicate info row for this user and address raises the constraint exception.
                // Catching it here turns the insert into an update and lets the transaction
                // continue to the group link.
                try {
                    emailInfoId = this.emailMarketingDao.saveEmailInfo(conn, emailId, userId, enity);
                } catch (SQLIntegrityConstraintViolationException ex) {
                    emailInfoId = this.userDao.findEmailInfoIdByEmail(userId, emailId);
                    this.emailMarketingDao.updateEmailInfo(conn, emailId, userId, enity);
                }
            }

            // Runs after both branches, so the group row ends up linked to whichever email and
            // info ids were resolved.
            this.userEmailDao.updateEmailGroupEmail(conn, id, emailId, emailInfoId);

            conn.commit();
        } catch (final SQLIntegrityConstraintViolationException ex) {
            conn.rollback();
            throw ex;
        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }

        return emailId;
    }

    /**
     * Adds number to the group's stored count; a negative value lowers it, as deleteEmailFromGroup
     * does with -1.
     */
    public void incurmentEmailGroupNumber(final String emailGroupId, int number) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            this.userEmailDao.incurmentEmailGroupNumber(conn, emailGroupId, number);

            conn.commit();
        } catch (final SQLException ex) {
            conn.rollback();
            throw ex;
        } catch (final Exception ex) {
            conn.rollback();
            throw ex;
        } finally {
            conn.close();
        }
    }

}
