/*
 * Removes an email group identified by the request id. check rejects a blank id with an
 * ILLEGAL_ARGUMENT DocException, and logical passes the id to UserEmailManager.removeEmailGroup
 * with a fixed second argument of 1, returning null because the work is the side effect.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.EmailGroupRemoveRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailRemoveFromGroupLogical")
public class UserEmailRemoveFromGroupLogical extends AbstractLogical<EmailGroupRemoveRequest> {
	@Autowired
	private UserEmailManager userEmailManager;
	
	public UserEmailRemoveFromGroupLogical() {
		super();
	}

	@Override
	protected void initial(EmailGroupRemoveRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(EmailGroupRemoveRequest request) throws DocException, Exception {
		// StringUtils.isBlank treats null, empty and whitespace-only ids alike, so an id of "  "
		// is rejected here rather than reaching the manager.
		if (StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}
	}

	@Override
	protected Object logical(EmailGroupRemoveRequest request) throws DocException, Exception {
		userEmailManager.removeEmailGroup(request.getId(), 1);
		return null;
	}

}
