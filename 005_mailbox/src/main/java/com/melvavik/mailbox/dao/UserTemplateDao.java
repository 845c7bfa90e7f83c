/*
 * Stores and reads a user's email templates, the catalogues that group them, the link rows between
 * the two, and template tags. Each write method runs one prepared statement on a Connection the
 * caller passes in and never commits or closes it, so several calls can share one transaction.
 * Each insert creates its own key from a random UUID and returns it. Read methods go through the
 * injected JdbcTemplate instead, and every read filters on isdelete = 0, because templates and
 * catalogues are removed by setting that flag.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.user.email.template.UserCatlogueTemplate;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplate;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateCatalogue;
import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateFinder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserTemplateDao {
	
	/**
	 * JdbcTemplate bean chosen by the qualifier "jdbcTemplateWriter"; only the read methods use
	 * it, and they never touch the caller's Connection.
	 */
	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;
	
	/**
	 * save catalogue
	 * @param conn
	 * @param userId
	 * @param name
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveCatalogue(final Connection conn, final String userId, final String name) throws SQLException, Exception {
		String sql = "INSERT INTO user_template_catalogue(id, user_id, name, created_time) VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		// Removing the four dashes from a random UUID gives a 32-character hex key. It is made
		// before the insert so it can be returned once executeUpdate succeeds.
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
		
			// Placeholder indexes start at 1, and pre-incrementing i binds id, userId and name to
			// the first, second and third question marks. Reordering the SQL columns means
			// reordering these calls too.
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, name);
			psmt.executeUpdate();
			return id;
		}
		finally {
			// If prepareStatement threw, psmt is still null. The exception from close is swallowed
			// here, so the original SQLException is what reaches the caller.
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 保存栏目和模板的关系
	 * @param conn
	 * @param catalogueId
	 * @param templateId
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveCatalogueTemplate(final Connection conn, final String catalogueId, final String templateId) throws SQLException, Exception {
		// Link row that puts a template into a catalogue. listTemplate and countTempalate start
		// from this table, so a template with no such row never shows in a catalogue listing.
		String sql = "INSERT INTO user_template_catalogue_book(id, user_template_catalogue_id, user_template_id, created_time) VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, catalogueId);
			psmt.setString(++i, templateId);
			
			psmt.executeUpdate();
			return id;
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 保存模板的标签
	 * @param conn
	 * @param templateId
	 * @param name
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveTemplateTag(final Connection conn, final String templateId, final String name) throws SQLException, Exception {
		String sql = "INSERT INTO user_template_tag(id, user_template_id, name, created_time) VALUES(?, ?, ?, now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, templateId);
			psmt.setString(++i, name);
			
			psmt.executeUpdate();
			return id;
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}

	
	/**
	 * 删除模板的标签
	 * @param conn
	 * @param id
	 * @throws SQLException
	 * @throws Exception
	 */
	public void removeTemplateTag(final Connection conn, final String userId, final String id) throws SQLException, Exception {
		// Hard delete, unlike templates and catalogues. The subquery limits it to tags whose
		// template is owned by userId, so another user's tag id matches no row and the call
		// quietly does nothing.
		String sql = "DELETE FROM user_template_tag where id = ? and user_template_id in (select id from user_template where user_id = ?) ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	/**
	 * 删除栏目
	 * @param conn
	 * @param catId
	 * @throws SQLException
	 * @throws Exception
	 */
	public void removeCatalogue(final Connection conn, final String userId, final String catId,int status) throws SQLException, Exception {
		// Soft delete: status is written into isdelete and the row stays. Reads keep only isdelete
		// = 0, so any other value hides the catalogue. The user_id test means another user's
		// catalogue id updates zero rows without error.
		String sql = "UPDATE user_template_catalogue set isdelete = ?, modified_time = now() where id = ? and user_id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, catId);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 删除模版
	 * @param conn
	 * @param templateId
	 * @throws SQLException
	 * @throws Exception
	 */
	public void removeTemplate(final Connection conn, final String userId, final String templateId, final int status) throws SQLException, Exception {
		// Same soft delete, applied to user_template. Its link rows stay in place, and
		// listTemplate drops the template through its C.isdelete = 0 test.
		String sql = "UPDATE user_template set isdelete = ?, modified_time = now() where id = ? and user_id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, templateId);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	/**
	 * save template
	 * @param conn
	 * @param userId
	 * @param title
	 * @param content
	 * @return
	 * @throws SQLException
	 * @throws Exception
	 */
	public String saveTemplate(final Connection conn, final String userId, final String title, final String content) throws SQLException, Exception {
		String sql = "INSERT INTO user_template(id, user_id, title, content, created_time) VALUES(?, ?, ?, ?, now())";
		PreparedStatement psmt = null;
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.setString(++i, title);
			psmt.setString(++i, content);
			psmt.executeUpdate();
			return id;
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 更新栏目名
	 * @param conn
	 * @param id
	 * @param name
	 * @throws SQLException
	 * @throws Exception
	 */
	public void updateCatalogue(final Connection conn, final String userId, final String id, final String name) throws SQLException, Exception {
		String sql = "UPDATE user_template_catalogue set name = ?, modified_time = now() where id = ? and user_id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, name);
			psmt.setString(++i, id);
			psmt.setString(++i, userId);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	

	/**
	 * 更新模板状态
	 * @param conn
	 * @param id
	 * @param status
	 * @throws SQLException
	 * @throws Exception
	 */
	public void updateTemplateStatus(final Connection conn, final String id, final int status) throws SQLException, Exception {
		// Matches by id alone. listTemplate, findUserTemplate and searchTemplate show only
		// templates whose status is 1.
		String sql = "UPDATE user_template set status = ?, modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setInt(++i, status);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	/**
	 * 更新模板内容
	 * @param conn
	 * @param id
	 * @param content
	 * @throws SQLException
	 * @throws Exception
	 */
	public void updateTemplate(final Connection conn, final String id, final String content) throws SQLException, Exception {
		String sql = "UPDATE user_template set content = ?, modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, content);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 更新模板标题
	 * @param conn
	 * @param id
	 * @param title
	 * @throws SQLException
	 * @throws Exception
	 */
	public void updateTemplateTitle(final Connection conn, final String id, final String title) throws SQLException, Exception {
		String sql = "UPDATE user_template set title = ?, modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, title);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 更新图片链接
	 * @param conn
	 * @param id
	 * @param imageId
	 * @throws SQLException
	 * @throws Exception
	 */
	public void updateTemplateImage(final Connection conn, final String id, final String imageId) throws SQLException, Exception {
		// This id is joined to image.id in listTemplate and countTempalate, where host, path and
		// filename are concatenated into the image column.
		String sql = "UPDATE user_template set image_id = ?, modified_time = now() where id = ? ";
		PreparedStatement psmt = null;
		try {
			psmt = conn.prepareStatement(sql);
		
			int i = 0;
			psmt.setString(++i, imageId);
			psmt.setString(++i, id);
			psmt.executeUpdate();
		}
		finally {
			try {
				psmt.close();
			}
			catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * find user template catalogue
	 * @param userId
	 * @param status
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserTemplateCatalogue> listCatalogue(final String userId, final int status, final int page, final int limit) {
		List<Object> obj = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		// limit ?,? takes an offset and then a row count, and page starts at 1. Page 3 with limit
		// 20 gives offset (3-1)*20 = 40, returning rows 41 to 60 in creation order.
		sql.append("select id, name from user_template_catalogue where user_id = ? and status = ?  and isdelete = 0 order by created_time ASC limit ?,? ");
		obj.add(userId);
		obj.add(status);
		obj.add((page - 1) * limit);
		obj.add(limit);
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper(UserTemplateCatalogue.class), obj.toArray());
	}
	
	/**
	 * count user template catalogue
	 * @param userId
	 * @param status
	 * @return
	 */
	public int countCatalogue(final String userId, final int status) {
		StringBuffer sb = new StringBuffer();
		// Uses the same filters as listCatalogue, so the count is the total across all its pages.
		sb.append(" select count(id) from user_template_catalogue where user_id = ? and status = ? and isdelete = 0 ");
		try {
			return jdbcTemplateReader.queryForObject(sb.toString(), Integer.class, new Object[] {userId, status});
		}
		catch(EmptyResultDataAccessException ex) {
			// A count query returns one row even when nothing matches, so this zero is only a
			// fallback for Spring reporting no row.
			return 0;
		}
	}
	
	/**
	 * find user template of a catalogue
	 * @param userId
	 * @param catId
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserTemplate> listTemplate(final String userId, final String catId, final int page, final int limit) {
		List<Object> obj = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		// Walks from link rows (A) to their catalogue (B), template (C) and image (D). The joins
		// are left joins, but the WHERE tests on B, C and D columns fail when any of them is
		// missing, because comparisons with null are not true. In effect only templates with an
		// undeleted image row are listed.
		sql.append("select C.id, B.name as catName, C.type, C.title, C.content, CONCAT(D.host, D.path, D.filename) as image, D.filename ")
		.append(" from user_template_catalogue_book A left join user_template_catalogue B ON (A.user_template_catalogue_id = B.id)")
		.append("	left join user_template C ON (A.user_template_id = C.id)")
		.append("	left join image D ON (D.id = C.image_id)")
		.append(" where B.id = ? and B.user_id = ? and B.status = 1 and C.status = 1 and B.isdelete = 0 and C.isdelete = 0 and D.isdelete = 0 ")
		.append(" order by C.created_time ASC limit ?,? ");
		// Binding follows the placeholders: catalogue id, then user id, then offset and limit,
		// with the offset worked out as in listCatalogue.
		obj.add(catId);
		obj.add(userId);
		obj.add((page - 1) * limit);
		obj.add(limit);
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper(UserTemplate.class), obj.toArray());
	}
	
	/**
	 * count user template
	 * @param userId
	 * @param catId
	 * @return
	 */
	public int countTempalate(final String userId, final String catId) {
		// Repeats listTemplate's joins and WHERE clause exactly so this count equals the rows
		// listTemplate pages through. A filter change in one query must be copied to the other.
		StringBuffer sql = new StringBuffer();
		sql.append("select count(C.id) ")
		.append(" from user_template_catalogue_book A left join user_template_catalogue B ON (A.user_template_catalogue_id = B.id)")
		.append("	left join user_template C ON (A.user_template_id = C.id)")
		.append("	left join image D ON (D.id = C.image_id)")
		.append(" where B.id = ? and B.user_id = ? and B.status = 1 and C.status = 1 and B.isdelete = 0 and C.isdelete = 0 and D.isdelete = 0 ");
		try {
			return jdbcTemplateReader.queryForObject(sql.toString(), Integer.class, new Object[] {catId, userId});
		}
		catch(EmptyResultDataAccessException ex) {
			return 0;
		}
	}
	
	/**
	 * 根据模板id，查找模板信息
	 * @param userId
	 * @param id
	 * @return
	 */
	public UserTemplateFinder findUserTemplate(final String userId, final String id) {
		// Returns title and content only for a template the user owns that is active and not
		// deleted. No match returns null through the catch below. If more than one row matches,
		// Spring's queryForObject throws.
		StringBuffer sb = new StringBuffer();
		try {
			return (UserTemplateFinder) jdbcTemplateReader.queryForObject(sb.append(" select A.title, A.content ")
					.append(" from user_template A ")
					.append(" where user_id = ? and id = ? and status = 1 and isdelete = 0 ").toString(), new BeanPropertyRowMapper(UserTemplateFinder.class), new Object[] {userId, id});
		}
		catch(EmptyResultDataAccessException ex) {
			return null;
		}
	}
	
	/**
	 * 根据关键词，查找模板和分类
	 * @param userId
	 * @param keyword
	 * @param page
	 * @param limit
	 * @return
	 */
	public List<UserCatlogueTemplate> searchTemplate(final String userId, final String keyword, final int page, final int limit) {
		List<Object> obj = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		// Merges templates and catalogues into one result. Type 2 marks a template and type 1 a
		// catalogue, and text holds the title or the name. With no ORDER BY, the order of rows
		// across pages is not fixed.
		sql.append(" select *")
		.append(" from (")
		.append(" select 2 as type, C.id,  C.title text")
		.append(" from user_template C")
		.append(" where C.user_id = ? and C.title like ? and  C.status = 1 and C.isdelete = 0 ")
		.append(" union all")
		.append(" select 1 as type, C.id, C.name text")
		.append(" from user_template_catalogue C")
		.append(" where C.user_id = ? and C.name like ? and  C.status = 1 and C.isdelete = 0 ")
		.append(") A1 limit ?,? ");
		
		obj.add(userId);
		// The keyword is wrapped in % for a substring LIKE match, and any % or _ inside it also
		// acts as a wildcard.
		obj.add("%" + keyword + "%");
		obj.add(userId);
		obj.add("%" + keyword + "%");
		obj.add((page - 1) * limit);
		obj.add(limit);
		return jdbcTemplateReader.query(sql.toString(), new BeanPropertyRowMapper(UserCatlogueTemplate.class), obj.toArray());
	}
	
	
}
