/*
 * Reads email templates and their categories through the shared JdbcTemplate: one template by id,
 * a paged list per category and the list of active categories.
 */
package com.melvavik.mailbox.dao;

import com.melvavik.mailbox.bean.api.response.email.template.EmailTemplate;
import com.melvavik.mailbox.bean.api.response.email.template.EmailTemplateClass;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailTemplateDao {

	@Autowired
	@Qualifier("jdbcTemplateWriter")
	private JdbcTemplate jdbcTemplateReader;

	/**
	 * Returns the active, not-deleted template with its content, or null when the id is unknown,
	 * deleted or inactive.
	 */
	public EmailTemplate findTemplate(final String id) {
		try {
			return jdbcTemplateReader.queryForObject(" select id, name, A.image, content from email_template A  where A.id=? and isdelete = 0 and A.status = 1 ",
					new BeanPropertyRowMapper<>(EmailTemplate.class), id);
		} catch (EmptyResultDataAccessException ex) {

		}
		return null;
	}

	/**
	 * Pages through a category's active templates without their content; page is 1-based, so page
	 * 2 with limit 12 skips 12 rows. A category with no live templates gives an empty list, since
	 * the B filters drop the null row the left join would add.
	 */
	public List<EmailTemplate> listEmailTemplateByClassId(final String id, final int page, final int limit) {
		StringBuffer sb = new StringBuffer();
		return jdbcTemplateReader.query(
				sb
						.append(" select B.id, B.name, B.image ")
						.append(" from email_template_class A left join email_template B ON(A.id = B.email_template_class) ")
						.append(" where A.id=? and B.status = 1 and B.isdelete = 0 limit ?,? ")
						.toString(),
				new BeanPropertyRowMapper<>(EmailTemplate.class), id, (page - 1) * limit, limit);
	}

	/**
	 * Only categories with status 1 are listed, with id and name.
	 */
	public List<EmailTemplateClass> listEmailTemplateClass() {
		return jdbcTemplateReader.query(" select A.id, A.name from email_template_class A where A.status = 1 ",
				new BeanPropertyRowMapper<>(EmailTemplateClass.class));
	}
}
