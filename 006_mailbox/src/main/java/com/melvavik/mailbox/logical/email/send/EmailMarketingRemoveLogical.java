/*
 * Removes an email marketing campaign if its current status allows it. check rejects a blank
 * campaign id. logical then loads the campaign and rejects a missing one with the same illegal-id
 * code. It also refuses campaigns that are sending, processing receivers, finished sending or
 * scheduled, each with its own code. The surviving campaigns are then either deleted or removed,
 * depending on whether they are still in INIT status.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRemove;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingRemoveLogical")
public class EmailMarketingRemoveLogical extends AbstractLogical<EmailMarketingRemove>{

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Override
	protected void initial(EmailMarketingRemove request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingRemove request) throws DocException, Exception {

		if(StringUtils.isBlank(request.getEmailMarketingId())) {

			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}
	}

	@Override
	protected Object logical(EmailMarketingRemove request) throws DocException, Exception {

		EmailMarketingInfo emailMarketing=emailMarketingManager.findEmailMarketing(request.getEmailMarketingId());

		// A missing campaign gets the same code as a blank id, so a caller cannot tell the two
		// cases apart.
		if(emailMarketing==null) {

			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}

		if(emailMarketing.getStatus()==EmailMarketingStatusEnum.SENDING.getStatus()) {

			throw new DocException(AgitgCode.SENDING_MAIL_MARKETING_ID.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.RECEIVING.getStatus()) {

			throw new DocException(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.FINISH_SEND.getStatus()) {

			throw new DocException(AgitgCode.EMAIL_MARKTING_FINISHED_SEND.getStatus());

		} else if(emailMarketing.getStatus()==EmailMarketingStatusEnum.SCHEDULE.getStatus()) {

			throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING.getStatus());
		}

		// Only INIT reaches deleteEmailMarketing. Any status not rejected above and not INIT, such
		// as RECEIVED or ABNORMAL, goes to removeEmailMarketing instead.
		if(emailMarketing.getStatus()==EmailMarketingStatusEnum.INIT.getStatus()) {

			emailMarketingManager.deleteEmailMarketing(request.getEmailMarketingId());

		} else {
			emailMarketingManager.removeEmailMarketing(request.getEmailMarketingId());
		}

		return null;
	}

}
