/*
 * Subscribes a person to an uploaded email group on behalf of the group's owner. check validates
 * the email and name and the email format, then logical maps the group id to its owning user id
 * through UserUploadEmailGroupManager and hands an EmailReceiver built from the request to
 * EmailMarketingManager.addEmailSubscribe with that user id and the group id. The user id passed
 * on comes from the group lookup, not from the request.
 */
package com.melvavik.mailbox.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailSubscribe;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "userEmailGroupSubscribeLogical")
public class UserEmailGroupSubscribeLogical extends AbstractLogical<UserEmailSubscribe> {
	
	@Autowired
	private EmailMarketingManager emailMarketingManager;
	@Autowired
	private UserUploadEmailGroupManager userUploadEmailGroupManager;

	public UserEmailGroupSubscribeLogical() {
		super();
	}

	@Override
	protected void initial(UserEmailSubscribe request) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected void check(UserEmailSubscribe request) throws DocException, Exception {
		if (StringUtils.isBlank(request.getEmail())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
		}
		// Length is tested before format, so an overlong address fails with the length message
		// even if it is also malformed.
		if (request.getEmail().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is over length");
		}
		if (StringUtils.isBlank(request.getName())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
		}
		if (request.getName().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
		}
		// getInstance(true) allows local addresses, so an address such as user@localhost passes
		// format validation.
		EmailValidator validator = EmailValidator.getInstance(true);
		if (!validator.isValid(request.getEmail())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "[" + request.getEmail() + "] Email's format is illegal");
		}
	}

	@Override
	protected Object logical(UserEmailSubscribe request) throws DocException, Exception {
		String userId = userUploadEmailGroupManager.findUserIdByGroupId(request.getId());
		// check never tests the group id, so this lookup is its only gate: a blank user id raises
		// USER_PRIVIAGE_FAIL and addEmailSubscribe is not reached.
		if (StringUtils.isBlank(userId)) {
			throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus(), "User is illegal");
		}
		emailMarketingManager.addEmailSubscribe(userId, 
				EmailReceiver.builder().email(request.getEmail()).name(request.getName()).birth(request.getBirth()).gender(request.getGender()).mobile(request.getMobile()).build(), 
				request.getId());
		return null;
	}

}
