/*
 * Unsubscribes a user: check requires a non-blank id, then logical passes the id and the reason to
 * UserManager.revokeEmailSend and returns no data.
 */
package com.melvavik.feedback.logical.email;

import com.melvavik.mailbox.bean.api.request.mail.EmailRevokeSubscribt;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailRevokeLogical")
public class EmailRevokeLogical extends AbstractLogical<EmailRevokeSubscribt> {

	@Autowired
	private UserManager userManager;
	
	@Override
	protected void initial(EmailRevokeSubscribt request) throws DocException, Exception {
		
	}

	@Override
	protected void check(EmailRevokeSubscribt request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getId()))
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
	}

	@Override
	protected Object logical(EmailRevokeSubscribt request) throws DocException, Exception {
		// Only the id is validated; the reason is passed on as received, even when blank.
		this.userManager.revokeEmailSend(request.getId(), request.getReason());
		return null;
	}
}
