/*
 * Updates the subject and content of an email marketing campaign. check validates only the request
 * fields, before any lookup. logical then loads the campaign and rejects a missing one, as well as
 * one that is sending, processing receivers or finished sending. Only after that does it write the
 * id, subject and content through the manager and return null.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingUpdate;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingUpdateLogical")
public class EmailMarketingUpdateLogical extends AbstractLogical<EmailMarketingUpdate>{

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingUpdate request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingUpdate request) throws DocException, Exception {

		if(StringUtils.isBlank(request.getId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}

		// The subject must be non-blank and at most 100 chars as counted by String.length. For
		// example, 100 chars pass and 101 fail. The else-if is safe from null because isBlank
		// already threw for it.
		if(StringUtils.isBlank(request.getSubject())){

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is empty");

		}  else if(request.getSubject().length()>100) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Subject is over 100 words");
		}

		// StringUtils.length returns 0 for null, so null or empty content passes. A body of 60000
		// chars passes and 60001 fails.
		if(StringUtils.length(request.getContent())>60000) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is over 60000 words");
		}
	}

	@Override
	protected Object logical(EmailMarketingUpdate request) throws DocException, Exception {

		EmailMarketingInfo emailMarketing=emailMarketingManager.findEmailMarketing(request.getId());

		if(emailMarketing==null) {

			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}

		// Unlike removal, SCHEDULE is not in this list, so a scheduled campaign can still have its
		// subject and content changed.
		if(emailMarketing.getStatus()==EmailMarketingStatusEnum.SENDING.getStatus()) {

			throw new DocException(AgitgCode.SENDING_MAIL_MARKETING_ID.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.RECEIVING.getStatus()) {

			throw new DocException(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus());
		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.FINISH_SEND.getStatus()) {

			throw new DocException(AgitgCode.EMAIL_MARKTING_FINISHED_SEND.getStatus());
		}

		emailMarketingManager.updateEmailMarketing(request.getId(),request.getSubject(), request.getContent());

		return null;
	}

}
