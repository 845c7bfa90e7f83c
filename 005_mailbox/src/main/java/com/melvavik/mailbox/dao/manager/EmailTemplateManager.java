/*
 * Passes template and template-class lookups straight through to EmailTemplateDao, adding no
 * checks or transactions.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.email.template.EmailTemplate;
import com.melvavik.mailbox.bean.api.response.email.template.EmailTemplateClass;
import com.melvavik.mailbox.dao.EmailTemplateDao;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailTemplateManager {

	@Autowired
	private EmailTemplateDao emailTemplateDao;

	public EmailTemplate findTemplate(final String id) throws SQLException, Exception {
		return emailTemplateDao.findTemplate(id);
	}

	/**
	 * Lists templates for a class id; page and limit are forwarded unchanged, so paging semantics
	 * belong to the DAO.
	 */
	public List<EmailTemplate> listEmailTemplateByClassId(final String id, final int page, final int limit)
			throws SQLException, Exception {
		return emailTemplateDao.listEmailTemplateByClassId(id, page, limit);
	}

	public List<EmailTemplateClass> listEmailTemplateClass() throws SQLException, Exception {
		return emailTemplateDao.listEmailTemplateClass();
	}

}
