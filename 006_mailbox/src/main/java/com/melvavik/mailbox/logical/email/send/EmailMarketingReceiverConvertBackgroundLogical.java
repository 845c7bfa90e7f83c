/*
 * Runs receiver conversion for an email campaign without changing the campaign's status first.
 * check requires a non-blank id and an existing campaign that is not sending, not already handling
 * receivers and not scheduled. logical then calls ReceiversConverter directly. The sibling
 * conversion class shares these checks but marks the campaign RECEIVING before converting.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.api.response.email.EmailMarketingInfo;
import com.melvavik.mailbox.config.EmailMarketingStatusEnum;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingReceiverConvertBackgroundLogical")
public class EmailMarketingReceiverConvertBackgroundLogical extends AbstractLogical<EmailMarketingReceiverConvert> {

	@Autowired
	private EmailMarketingManager emailMarketingManager;

	@Autowired
	private ReceiversConverter receiversConverter;

	@Override
	protected void initial(EmailMarketingReceiverConvert request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailMarketingReceiverConvert request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}

		// The campaign is loaded inside check, so a missing id fails before any conversion work
		// starts.
		EmailMarketingInfo emailMarketing = emailMarketingManager.findEmailMarketing(request.getEmailMarketingId());
		if (emailMarketing == null) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}
		// Blocks conversion while the campaign is sending, already handling receivers or
		// scheduled. Each case returns its own status code.
		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.SENDING.getStatus()) {
			throw new DocException(AgitgCode.SENDING_MAIL_MARKETING_ID.getStatus());
		}
		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.RECEIVING.getStatus()) {
			throw new DocException(AgitgCode.HANDING_RECEIVER_MAIL_MARKETING_ID.getStatus());
		}

		if (emailMarketing.getStatus() == EmailMarketingStatusEnum.SCHEDULE.getStatus()) {
			throw new DocException(AgitgCode.EMAIL_MARKTING_SCHEDULING.getStatus());
		}
	}

	@Override
	protected Object logical(EmailMarketingReceiverConvert request) throws DocException, Exception {
		// The status is left as it was, so the guards above do not see this run as RECEIVING.
		receiversConverter.exeucte(request);
		return null;
	}

}
