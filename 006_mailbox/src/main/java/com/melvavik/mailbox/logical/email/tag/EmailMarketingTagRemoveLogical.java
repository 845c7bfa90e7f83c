/*
 * Deletes an email marketing tag by the id in the request and returns null as the response body.
 */
package com.melvavik.mailbox.logical.email.tag;

import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagRemove;
import com.melvavik.mailbox.dao.manager.EmailMarketingTagManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 删除EmailMarketing标签
 *
 */
@Component("emailMarketingTagRemoveLogical")
public class EmailMarketingTagRemoveLogical extends AbstractLogical<EmailMarketingTagRemove> {

	@Autowired
	private EmailMarketingTagManager emailMarketingTagManager;


	@Override
	protected void initial(EmailMarketingTagRemove request) throws DocException, Exception {
	}

	/**
	 * Nothing is checked here, so the id reaches deleteMailMarketinTag exactly as received, null
	 * or blank included.
	 */
	@Override
	protected void check(EmailMarketingTagRemove request) throws DocException, Exception {

	}

	@Override
	protected Object logical(EmailMarketingTagRemove request) throws DocException, Exception {
		emailMarketingTagManager.deleteMailMarketinTag(request.getId());

		// Null signals a completed delete with no payload.
		return null;
	}
}
