/*
 * Lets an administrator update a user's profile. check requires a non-blank id and name, and
 * logical passes the whole request to UserManager.updateUserInfoById and returns its result as the
 * response.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.email.UserInfoByAdmin;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userUpdateInfoByAdminLogical")
public class UserUpdateInfoByAdminLogical extends AbstractLogical<UserInfoByAdmin> {

	@Autowired
	private UserManager userManager;

	@Override
	protected void initial(UserInfoByAdmin request) throws DocException, Exception {
	}

	@Override
	protected void check(UserInfoByAdmin request) throws DocException, Exception {

		// Id is checked first, then name. Only these two fields are validated; all others pass
		// through as sent.
		if (StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
		}

		if (StringUtils.isBlank(request.getName())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is empty");
		}

	}

	@Override
	protected Object logical(UserInfoByAdmin userInfo) throws DocException, Exception {
		// The request object itself is the update payload; no field mapping happens here.
		return this.userManager.updateUserInfoById(userInfo);
	}
}
