/*
 * Lets an administrator set a user's status. check requires a non-blank id, and logical writes the
 * requested status for that id through UserManager and returns null.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.email.UserStatusByAdmin;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userUpdateStatusByAdminLogical")
public class UserUpdateStatusByAdminLogical extends AbstractLogical<UserStatusByAdmin> {

	@Autowired
	private UserManager userManager;

	@Override
	protected void initial(UserStatusByAdmin request) throws DocException, Exception {
	}

	@Override
	protected void check(UserStatusByAdmin request) throws DocException, Exception {
		// Only the id is validated; the status value is passed on without a range check.
		if (StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
		}
	}

	@Override
	protected Object logical(UserStatusByAdmin userInfo) throws DocException, Exception {
		this.userManager.updateUserStatusById(userInfo.getId(), userInfo.getStatus());
		// Null is the response body; nothing from the manager call is returned.
		return null;
	}
}
