/*
 * Writes and reads tags attached to a user's email records. Each write runs in its own manual
 * transaction on a connection from the writer DataSource: auto-commit is turned off, the work is
 * committed on success, rolled back and rethrown on other failures, and the connection is closed
 * in finally. Saving a tag that already exists becomes an update of its value. The value and
 * remove paths catch integrity constraint violations apart from other SQL errors and do not
 * rethrow them.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRequest;
import com.melvavik.mailbox.bean.api.response.user.email.tag.UserEmailTag;
import com.melvavik.mailbox.dao.UserEmailTagDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserEmailTagManager {
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateWriter;

    @Autowired
    private UserEmailTagDao userEmailTagDao;

    /**
     * Inserts the tag. If the insert breaks a uniqueness constraint, the existing tag is found by
     * user email id and name, and its value is rewritten with 0 as the last argument. The returned
     * id is therefore null after a fresh insert and holds the existing tag's id only after that
     * update.
     */
    public String saveUserEmailTag(final UserEmailTagRequest enity) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        String id = null;

        try {
            conn.setAutoCommit(false);

            try {
                this.userEmailTagDao.saveUserEmailTag(conn, enity);
            } catch (SQLIntegrityConstraintViolationException ex) {
                // tag already exists: update its value instead
                id = this.userEmailTagDao.findUserEmailTag(enity.getUserEmailId(), enity.getName());
                this.userEmailTagDao.updateUserEmailTag(conn, id, enity.getValue(), 0);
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
        return id;
    }

    /**
     * Updates the value of the tag matched by userId, id and name in a single transaction.
     */
    public void updateUserEmailTagValuable(final String userId,
                                           final String id,
                                           final String name,
                                           final int value) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            userEmailTagDao.updateUserEmailTagValuable(conn, userId, id, name, value);

            conn.commit();
        } catch (SQLIntegrityConstraintViolationException ex) {
            // constraint violations are silently ignored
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
     * Passes status to the DAO for the tag matched by userId and id.
     */
    public void removeUserEmailTag(final String userId, final String id, final int status) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            this.userEmailTagDao.removeUserEmailTag(conn, userId, id, status);

            conn.commit();
        } catch (SQLIntegrityConstraintViolationException ex) {
            // constraint violations are silently ignored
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
     * Reads the tags directly through the DAO, with no transaction.
     */
    public List<UserEmailTag> findUserLevel(final String userId, final String emailInfoId)
            throws SQLException, Exception {
        return this.userEmailTagDao.listUserEmailTag(userId, emailInfoId);
    }


}
