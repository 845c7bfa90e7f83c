/*
 * Creates a tag on an email marketing campaign. check requires a non-blank campaign id, name and
 * user id. logical then saves the builder request through EmailMarketingTagManager and wraps the
 * returned id in a response tag. The same request type serves both as input and as the data the
 * manager persists.
 */
package com.melvavik.mailbox.logical.email.tag;

import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagBuilder;
import com.melvavik.mailbox.bean.api.response.email.tag.EmailMarketingTag;
import com.melvavik.mailbox.dao.manager.EmailMarketingTagManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Create EmailMarketing Tag
 *
 */
@Component("emailMarketingTagCreateLogical")
public class EmailMarketingTagCreateLogical extends AbstractLogical<EmailMarketingTagBuilder> {

	@Autowired
	private EmailMarketingTagManager emailMarketingTagManager;

	@Override
	protected void initial(EmailMarketingTagBuilder request) throws DocException, Exception {
	}

	@Override
	protected void check(EmailMarketingTagBuilder request) throws DocException, Exception {
		// Fields are checked in the order campaign id, name, user id, so a request missing several
		// of them reports only the first.
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}
		if (StringUtils.isBlank(request.getName())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
		}
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
		}
	}

	@Override
	protected Object logical(EmailMarketingTagBuilder request)
			throws DocException, Exception {

		// The response carries only the id returned by saveEmailMarketingTag; every other field of
		// the built tag is left unset.
		return EmailMarketingTag.builder().id(emailMarketingTagManager.saveEmailMarketingTag(request))
				.build();
	}
}
