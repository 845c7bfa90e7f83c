/*
 * Creates a draft email campaign from a user id, subject and type, and returns the new campaign id
 * wrapped in UserNewEmailMarketing. check requires a user id and caps the subject length. logical
 * copies only those three fields into an EmailSender and hands it to the manager.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingCreate;
import com.melvavik.mailbox.bean.api.request.mail.EmailSender;
import com.melvavik.mailbox.bean.api.response.email.UserNewEmailMarketing;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingDraftLogical")
public class EmailMarketingDraftLogical extends AbstractLogical<EmailMarketingCreate> {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingCreate request) throws DocException, Exception {
	}

	@Override
	protected void check(EmailMarketingCreate request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
		}
		// StringUtils.length counts characters, and a null subject counts as 0. For example, a
		// 101-character subject is rejected, while a missing subject passes.
		if (StringUtils.length(request.getSubject()) > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is over 100 words");
		}
	}

	@Override
	protected Object logical(EmailMarketingCreate request) throws DocException, Exception {
		// Unlike the create-with-attachments path, the type comes from the request as sent, not
		// forced to NORMAL.
		String id = emailMarketingManager.createEmailMarketing(
				EmailSender.builder().userId(request.getUserId()).subject(request.getSubject()).type(request.getType())
						.build());
		// A null id means the manager did not create the record. It is reported as
		// ILLEGAL_ARGUMENT.
		if (id == null) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Fail to create a Email");
		}
		return UserNewEmailMarketing.builder().id(id).build();
	}

}
