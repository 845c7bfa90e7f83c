/*
 * Runs a user's e-mail template and catalogue changes through a UserTemplateDao and packages its
 * read results into response objects. Each write method takes a raw Connection from the writer
 * template's DataSource, turns auto-commit off, makes one DAO call on that connection, commits,
 * and closes the connection in finally. On failure it rolls back and rethrows, except that the
 * four save methods turn a constraint violation into a null id. Read methods call the DAO without
 * a connection and combine a page of rows with a separate count where a total is reported.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.user.email.template.UserCatlogueTemplateInfo;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateCatalogueInfo;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateFinder;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateInfo;
import com.melvavik.mailbox.dao.UserTemplateDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserTemplateManager {

	/**
	 * This template is used only to reach its DataSource, so every write here runs on a connection
	 * the manager opens and closes itself.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateWriter;

	@Autowired
	private UserTemplateDao userTemplateDao;

	/**
	 * Returns the id the DAO produced for the new catalogue, or null when the insert breaks a
	 * database constraint; callers must treat null as "not saved", not as an error.
	 */
	public String saveCatalogue(final String userId, final String name) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String catalogueId = null;
		try {
			// With auto-commit off, the DAO's statements form one transaction that becomes visible
			// only at the explicit commit and can still be undone by rollback.
			conn.setAutoCommit(false);
			catalogueId = userTemplateDao.saveCatalogue(conn, userId, name);
			conn.commit();
		} catch (SQLIntegrityConstraintViolationException ex) {
			// constraint violation: nothing saved, report with null
			conn.rollback();
			return null;
		} catch (SQLException ex) {
			// Any other SQL failure is rolled back and rethrown unchanged; the integrity-violation
			// catch must stay above this one because it is a subclass of SQLException, and Java
			// rejects a subclass catch placed after its superclass.
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			// Non-SQL failures from the DAO are rolled back too, so uncommitted work is discarded
			// before the connection is closed.
			conn.rollback();
			throw ex;
		} finally {
			// Runs on every path, including the early null return and each rethrow, so the
			// borrowed connection is always closed.
			conn.close();
		}
		// Reached only after a successful commit, carrying whatever id the DAO returned.
		return catalogueId;
	}

	/**
	 * There is no integrity-violation branch here, so a constraint failure on update reaches the
	 * caller as an SQLException after rollback.
	 */
	public void updateCatalogue(final String userId, final String id, final String name) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.updateCatalogue(conn, userId, id, name);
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
	 * Same transaction and null-on-constraint handling as saveCatalogue, but for a template row
	 * owned by userId.
	 */
	public String saveTemplate(final String userId, final String title, final String content) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String templateId = null;
		try {
			conn.setAutoCommit(false);
			templateId = userTemplateDao.saveTemplate(conn, userId, title, content);
			conn.commit();
		} catch (SQLIntegrityConstraintViolationException ex) {
			// constraint violation: nothing saved, report with null
			conn.rollback();
			return null;
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.close();
		}
		return templateId;
	}

	/**
	 * Keyed by templateId with no userId, so nothing in this method ties the tag to a user.
	 */
	public String saveTemplateTag(final String templateId, final String name) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String id = null;
		try {
			conn.setAutoCommit(false);
			id = userTemplateDao.saveTemplateTag(conn, templateId, name);
			conn.commit();
		} catch (SQLIntegrityConstraintViolationException ex) {
			// constraint violation: nothing saved, report with null
			conn.rollback();
			return null;
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.close();
		}
		return id;
	}

	/**
	 * Links a catalogue to a template; a link the schema rejects by constraint yields null instead
	 * of an exception.
	 */
	public String saveCatalogueTemplate(final String catalogueId, final String templateId) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		String id = null;
		try {
			conn.setAutoCommit(false);
			id = userTemplateDao.saveCatalogueTemplate(conn, catalogueId, templateId);
			conn.commit();
		} catch (SQLIntegrityConstraintViolationException ex) {
			// constraint violation: nothing saved, report with null
			conn.rollback();
			return null;
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.close();
		}
		return id;
	}

	public void removeTemplateTag(final String userId, final String id) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.removeTemplateTag(conn, userId, id);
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
	 * The status value is passed to the DAO unchanged; this manager does no check on it.
	 */
	public void removeTemplate(final String userId, final String id, final int status) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.removeTemplate(conn, userId, id, status);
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

	public void removeCatalogue(final String userId, final String catId, final int status) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.removeCatalogue(conn, userId, catId, status);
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
	 * This and the next three update methods take only a record id and no userId, so nothing here
	 * ties the change to its owner.
	 */
	public void updateTemplateStatus(final String id, final int status) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.updateTemplateStatus(conn, id, status);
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

	public void updateTemplate(final String id, final String content) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.updateTemplate(conn, id, content);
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

	public void updateTemplateTitle(final String id, final String title) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.updateTemplateTitle(conn, id, title);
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

	public void updateTemplateImage(final String id, final String imageId) throws SQLException, Exception {
		Connection conn = jdbcTemplateWriter.getDataSource().getConnection();
		try {
			conn.setAutoCommit(false);
			userTemplateDao.updateTemplateImage(conn, id, imageId);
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
	 * The list and the total come from two separate DAO calls outside any transaction. The count
	 * ignores page and limit, so with 23 matching catalogues and limit 10 the result holds one
	 * page of rows alongside total 23.
	 */
	public UserTemplateCatalogueInfo listCatalogue(final String userId, final int status, final int page, final int limit) {
		return UserTemplateCatalogueInfo.builder().list(userTemplateDao.listCatalogue(userId, status, page, limit)).total(userTemplateDao.countCatalogue(userId, status)).build();
	}

	/**
	 * Same pattern as listCatalogue, with templates filtered by catId rather than by status.
	 */
	public UserTemplateInfo listTemplate(final String userId, final String catId, final int page, final int limit) {
		return UserTemplateInfo.builder().list(userTemplateDao.listTemplate(userId, catId, page, limit)).total(userTemplateDao.countTempalate(userId, catId)).build();
	}

	/**
	 * Only the list is set on this response, so its total keeps whatever default the builder gives
	 * it.
	 */
	public UserCatlogueTemplateInfo searchTemplate(final String userId, final String keyword, final int page, final int limit) {
		return UserCatlogueTemplateInfo.builder().list(userTemplateDao.searchTemplate(userId, keyword, page, limit)).build();
	}

	/**
	 * Returns the DAO result directly, with no wrapping.
	 */
	public UserTemplateFinder findUserTemplate(final String userId, final String id) {
		return userTemplateDao.findUserTemplate(userId, id);
	}
}
