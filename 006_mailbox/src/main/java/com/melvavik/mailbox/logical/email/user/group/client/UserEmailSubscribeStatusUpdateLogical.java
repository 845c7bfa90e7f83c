/*
 * Changes the subscribe status of one subscription record by id. initial logs the request at debug
 * level, check rejects a blank id, and logical passes the id and requested status to
 * UserManager.updateUserSubscribe, returning null.
 */
package com.melvavik.mailbox.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.UserEmailSubscribeStatus;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "userEmailSubscribeStatusUpdateLogical")
public class UserEmailSubscribeStatusUpdateLogical extends AbstractLogical<UserEmailSubscribeStatus> {
	@Autowired
	private UserManager userManager;

	public UserEmailSubscribeStatusUpdateLogical() {
		super();
	}

	@Override
	protected void initial(UserEmailSubscribeStatus request) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected void check(UserEmailSubscribeStatus request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
		}
	}

	@Override
	protected Object logical(UserEmailSubscribeStatus request) throws DocException, Exception {
		// The third argument is always StringUtils.EMPTY, and status is forwarded without any
		// range check, so whatever value the client sends reaches the manager.
		userManager.updateUserSubscribe(request.getId(), request.getStatus(), StringUtils.EMPTY);
		return null;
	}

}
