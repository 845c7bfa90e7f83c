/*
 * Stores, removes and lists a user's uploaded images, and keeps a per-user dashboard file-size
 * figure current on upload. Writes use a manual transaction on a connection from the writer
 * DataSource; on any exception they roll back and rethrow, and the connection is closed in
 * finally. Reads call ImageDao directly.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImage;
import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImageInfo;
import com.melvavik.mailbox.bean.dao.user.dashboard.UserDashboard;
import com.melvavik.mailbox.config.UserDashboardEnum;
import com.melvavik.mailbox.dao.ImageDao;
import com.melvavik.mailbox.dao.UserDashboardDao;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserImageManager {
    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateWriter;

    @Autowired
    private ImageDao imageDao;

    @Autowired
    private UserDashboardDao userDashboardDao;

    /**
     * Saves the image, links it to the user and adds its file size to the dashboard, all committed
     * together, so an image is not stored without its dashboard entry. Returns the new image id
     * after commit.
     */
    public String saveUserEmailMarketingImage(final String userId,
                                              final String emailMarketingId,
                                              final UserImage imageBean) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            String imageId = this.imageDao.saveImage(conn, userId, imageBean);
            this.imageDao.saveUserImage(conn, userId, imageId);

            UserDashboard dashboard = UserDashboard.builder().userId(userId)
                    .field(UserDashboardEnum.FILESIZE.getParam())
                    .times(imageBean.getFilesize())
                    .build();
            // Update first, and insert only when no row matched: a user's first upload creates the
            // dashboard row, and later uploads go through the update.
            int result = this.userDashboardDao.updateUserDashboard(conn, dashboard);
            if (result == 0) {
                this.userDashboardDao.saveUserDashboard(conn, dashboard);
            }

            conn.commit();
            return imageId;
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

    public void removeUserImageById(final String userId, final String id) throws SQLException, Exception {
        Connection conn = this.jdbcTemplateWriter.getDataSource().getConnection();
        try {
            conn.setAutoCommit(false);

            this.imageDao.removeUserImageById(conn, userId, id);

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
     * The total is a separate count over all of the user's images, not the size of the page.
     */
    public UserImageInfo listUserImages(final String userId, int page, int limit) throws SQLException, Exception {
        return UserImageInfo.builder().list(this.imageDao.listUserImages(userId, page, limit))
                .total(this.imageDao.countUserImages(userId)).build();
    }

    /**
     * Looks up the path by both user id and image id.
     */
    public String findImagePath(final String userId, final String id) throws SQLException, Exception {
        return this.imageDao.findImagePath(userId, id);
    }

}
