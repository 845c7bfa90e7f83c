/*
 * Looks up an uploaded email group by name under a status filter. initial logs the whole request
 * at debug level, check limits the name to a non-blank value of at most 50 characters, and logical
 * settles the status before calling UserUploadEmailGroupManager.findUserEmailGroupByName.
 */
package com.melvavik.mailbox.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "userEmailGroupFinderLogical")
public class UserEmailGroupFinderLogical extends AbstractLogical<UserEmailGroupFinderRequest> {
	@Autowired
	private UserUploadEmailGroupManager userUploadEmailGroupManager;

	public UserEmailGroupFinderLogical() {
		super();
	}

	@Override
	protected void initial(UserEmailGroupFinderRequest request) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected void check(UserEmailGroupFinderRequest request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getName())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is empty");
		}
		// The length test runs only after the blank test, so getName() is non-null here; a
		// 51-character name fails, a 50-character one passes.
		if (request.getName().length() > 50) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
		}
	}

	@Override
	protected Object logical(UserEmailGroupFinderRequest request) throws DocException, Exception {
		// Zero or negative status defaults to 1, so an unset status of 0 searches with 1 while a
		// status of 2 is kept.
		int status = (request.getStatus() <= 0 ? 1 : request.getStatus());
		return userUploadEmailGroupManager.findUserEmailGroupByName(request.getName(), status);
	}

}
