/*
 * Returns the enabled email groups of a user for one email marketing id. check demands both a
 * non-blank user id and a non-blank marketing id, and logical forwards them with the request's
 * page and limit to UserEmailManager.listEnableUserEmailGroup.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupListRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "userEnableEmailGroupListLogical")
public class UserEnableEmailGroupListLogical extends AbstractLogical<UserEmailGroupListRequest> {
	
	@Autowired
	private UserEmailManager userEmailManager;

	public UserEnableEmailGroupListLogical() {
		super();
	}

	@Override
	protected void initial(UserEmailGroupListRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(UserEmailGroupListRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
		}
		
		// A blank marketing id raises its own ILLEGAL_MAIL_MARKETING_ID status with no message
		// text, so callers can tell it apart from the generic ILLEGAL_ARGUMENT used for the user
		// id.
		if (StringUtils.isBlank(request.getEmailMarketingId())) {
			throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
		}
		
	}

	@Override
	protected Object logical(UserEmailGroupListRequest request) throws DocException, Exception {
		// Page and limit are forwarded exactly as the request holds them, with no defaulting in
		// this class.
		return userEmailManager.listEnableUserEmailGroup(request.getUserId(), request.getEmailMarketingId(), request.getPage(), request.getLimit());
	}

}
