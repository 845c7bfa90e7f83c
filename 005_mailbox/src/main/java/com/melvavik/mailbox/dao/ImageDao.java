/*
 * Stores uploaded image records and the per-user links to them, and reads a user's images back.
 * Writes run on the caller's Connection: saveImage returns a new image id that saveUserImage then
 * links to a user, and removals only set isdelete to 1 and refresh modify_time, so rows stay in
 * place. Reads filter on isdelete = 0 and key on the user_image id, which listUserImages returns
 * as id and which findImagePath and removeUserImageById expect.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.request.mail.template.image.UserImage;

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

@Component
public class ImageDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Inserts one image row with a fresh 32-character id; the image table has no user column, so
	 * listUserImages only finds the image after saveUserImage links it.
	 */
	public String saveImage(final Connection conn, final String userId, final UserImage imageBean) throws SQLException, Exception {
		String sql = "INSERT INTO image(id, host, path, title, filesize, filename, abspath, protocol, imagetype, created_time, modify_time) "
				+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, now(), now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, imageBean.getHost());
			psmt.setString(++i, imageBean.getPath());
			psmt.setString(++i, imageBean.getTitle());
			psmt.setInt(++i, imageBean.getFilesize());
			psmt.setString(++i, imageBean.getFilename());
			psmt.setString(++i, imageBean.getAbsolutePath());
			psmt.setInt(++i, imageBean.getProtocol());
			psmt.setString(++i, imageBean.getImageType());
			psmt.executeUpdate();

			// The id is returned only after executeUpdate succeeds, and the finally still closes
			// the statement on this path.
			return id;
		} finally {
			try { psmt.close(); } catch (Exception e2) {}
		}
	}


	/**
	 * Links an existing image to a user under a new id of its own; that link id, not the image id,
	 * is what the list, path and removal methods use.
	 */
	public String saveUserImage(final Connection conn, final String userId, final String imageId) throws SQLException, Exception {
		String sql = "INSERT INTO user_image(id, user_id, image_id, created_time, modify_time) "
				+ " VALUES(?,  ?, ?, now(), now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, imageId);
			psmt.executeUpdate();

			return id;
		} finally {
			try { psmt.close(); } catch (Exception e2) {}
		}
	}

	/**
	 * Soft-deletes a link only when it belongs to the given user, so another user's id updates no
	 * row and raises no error.
	 */
	public void removeUserImageById(final Connection conn, final String userId, final String id) throws SQLException, Exception {
		String sql = "UPDATE user_image A set A.isdelete=1, A.modify_time=now() "
				+ " WHERE A.id=? and A.user_id=? ";

		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e2) {}
		}
	}

	/**
	 * Soft-deletes the image row itself, which hides it from listUserImages for every user linked
	 * to it, since that query also requires B.isdelete = 0.
	 */
	public void removeImage(final Connection conn, final String id) throws SQLException, Exception  {
		String sql = "UPDATE image A set A.isdelete=1, A.modify_time=now() "
				+ " WHERE A.id=? ";

		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
			int i = 0;
			psmt.setString(++i, id);
			psmt.executeUpdate();
		} finally {
			try { psmt.close(); } catch (Exception e2) {}
		}
	}

	/**
	 * Page is 1-based: page 1 with limit 20 binds offset 0. A link whose image row is missing
	 * drops out as well, because B.isdelete = 0 fails on the null columns the left join gives.
	 */
	public List<UserImage> listUserImages(final String userId, int page, int limit) {
		StringBuilder sb = new StringBuilder();
		sb.append("select A.id, B.title, B.host, B.path, B.filename, B.filesize, B.imagetype")
				.append(" from user_image A left join image B ON(A.image_id = B.id)")
				.append(" where user_id = ? and A.isdelete = 0 and B.isdelete = 0 ")
				.append(" LIMIT ?, ?");
		return jdbcTemplateReader.query(sb.toString(), new BeanPropertyRowMapper<>(UserImage.class), userId, (page - 1) * limit, limit);
	}

	/**
	 * Counts live links without joining image, so a link to a soft-deleted image still counts even
	 * though listUserImages leaves it out.
	 */
	public int countUserImages(final String userId) {
		try {
			StringBuilder sb = new StringBuilder();
			return jdbcTemplateReader.queryForObject(sb.append("select count(A.id)")
					.append(" from user_image A ")
					.append(" where user_id = ? and A.isdelete = 0 ")
					.toString(), Integer.class, userId);
		} catch (EmptyResultDataAccessException ex) {

		}
		return 0;
	}

	/**
	 * Expects a user_image id. Returns null when the link is missing, deleted or another user's.
	 * A link whose image row is gone also returns null, because the left join yields a null
	 * abspath.
	 */
	public String findImagePath(final String userId, final String id) {
		try {
			StringBuilder sb = new StringBuilder();
			return jdbcTemplateReader.queryForObject(sb.append("select B.abspath")
					.append(" from user_image A LEFT JOIN image B ON(B.id = A.image_id) ")
					.append(" where A.id = ? and A.user_id = ? and A.isdelete = 0 ")
					.toString(), String.class, id, userId);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}
}
