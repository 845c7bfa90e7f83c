/*
 * Removes one attachment from an email marketing campaign. check rejects a blank id, and then
 * logical passes the id to the manager and returns null. Unlike the upload and update handlers,
 * this class looks up no campaign status, so it refuses no removal on status grounds.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingAttachmentRemove;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingRemoveAttachmentLogical")
public class EmailMarketingRemoveAttachmentLogical extends AbstractLogical<EmailMarketingAttachmentRemove>{

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingAttachmentRemove request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingAttachmentRemove request) throws DocException, Exception {

		// isBlank treats null, empty and whitespace-only ids alike, so the manager is never called
		// with any of them.
		if(StringUtils.isBlank(request.getId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}
	}

	@Override
	protected Object logical(EmailMarketingAttachmentRemove request) throws DocException, Exception {

		emailMarketingManager.removeEmailMarketingAttachment(request.getId());

		return null;
	}

}
