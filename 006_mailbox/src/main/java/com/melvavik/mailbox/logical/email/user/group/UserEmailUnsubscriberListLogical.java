/*
 * Lists unsubscriber records for one user, page by page. check requires a non-blank user id, and
 * logical normalises paging before handing user id, type and status to
 * UserManager.listEmailUnSubscrber, whose result is returned as is.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailUnSubscrberRequest;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailUnsubscriberListLogical")
public class UserEmailUnsubscriberListLogical extends AbstractLogical<UserEmailUnSubscrberRequest> {
	@Autowired
	private UserManager userManager;

	public UserEmailUnsubscriberListLogical() {
		super();
	}

	@Override
	protected void initial(UserEmailUnSubscrberRequest request) throws DocException, Exception {

	}

	@Override
	protected void check(UserEmailUnSubscrberRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
		}
	}

	@Override
	protected Object logical(UserEmailUnSubscrberRequest request) throws DocException, Exception {
		// Page and limit fall back to defaults when zero or negative: a request with page 0 and
		// limit -5 queries page 1 with 20 rows, while page 3 and limit 50 pass through unchanged.
		int page = (request.getPage() <= 0 ? 1 : request.getPage());
		int limit = (request.getLimit() <= 0 ? 20 : request.getLimit());
		return userManager.listEmailUnSubscrber(request.getUserId(), request.getType(), request.getStatus(), page, limit);
	}

}
