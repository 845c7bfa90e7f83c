/*
 * Records a user's upload-receiver status for an email marketing campaign. check requires a
 * non-blank email info id and campaign id, while type and status pass through unchecked. logical
 * forwards all four values to UserManager and returns null.
 */
package com.melvavik.mailbox.logical.email.send;

import com.melvavik.mailbox.bean.api.request.mail.UserUploadReceiverStatus;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailUserStatusLogical")
public class EmailUserStatusLogical extends AbstractLogical<UserUploadReceiverStatus>{

	@Autowired
	private UserManager userManager;

	@Override
	protected void initial(UserUploadReceiverStatus request) throws DocException, Exception {

	}

	@Override
	protected void check(UserUploadReceiverStatus request) throws DocException, Exception {

		if(StringUtils.isBlank(request.getEmailInfoId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Info Id is illegal");
		}

		if(StringUtils.isBlank(request.getEmailMarketingId())) {

			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing Id is illegal");
		}
	}

	@Override
	protected Object logical(UserUploadReceiverStatus request) throws DocException, Exception {

		// The argument order is emailInfoId, type, status and then emailMarketingId. The campaign
		// id comes last, not next to the other id.
		userManager.saveUserUploadEmailStatus(request.getEmailInfoId(), request.getType(), request.getStatus(),request.getEmailMarketingId());

		return null;
	}
}
