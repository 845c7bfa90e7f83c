/*
 * Updates one stored email receiver of a user. check enforces a non-blank id and email, caps email
 * and name at 100 characters, fills a missing name from the email and validates the email format.
 * logical then builds an EmailReceiver from the request's email, name, gender, birth and mobile
 * and passes it to UserEmailManager with the user id and record id.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.response.email.group.UserEmailChangeFromGroup;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 邮箱移动分组
 *
 */
@Component("userEmailChangeGroupLogical")
public class UserEmailChangeGroupLogical extends AbstractLogical<UserEmailChangeFromGroup> {

	@Autowired
	private UserEmailManager userEmailManager;

	@Override
	protected void initial(UserEmailChangeFromGroup request) throws DocException, Exception {
		 // Logs the whole request at debug level through its string form.
		 ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected void check(UserEmailChangeFromGroup request) throws DocException, Exception {

		if (StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
		}

		if (StringUtils.isBlank(request.getEmail())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is empty");
		}

		// The 100-character limit is measured on the email as received, before any trimming.
		if (request.getEmail().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is over length");
		}

		// A blank name skips this length limit because the next step replaces it.
		if (StringUtils.isNotBlank(request.getName())
				&& request.getName().length() > 100) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
		}

		// Takes the part before the first @ as the name, so an email ab@host gives the name ab.
		// The request is changed here, before the format check, so this happens even when the
		// email is then rejected.
		if (StringUtils.isBlank(request.getName())) {
			String name = request.getEmail().split("@")[0];
			request.setName(name);
		}

		// getInstance(true) also accepts local addresses such as user@localhost. The email is
		// trimmed only for this check.
		EmailValidator validator = EmailValidator.getInstance(true);
		if (!validator.isValid(request.getEmail().trim())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
		}
	}

	@Override
	protected Object logical(UserEmailChangeFromGroup request) throws DocException, Exception {
		// 更新组
		userEmailManager.changeUserEmailInfo(request.getUserId(), request.getId(),
				EmailReceiver.builder().email(request.getEmail()).name(request.getName())
						.gender(request.getGender()).birth(request.getBirth()).mobile(request.getMobile())
						.build());

		return null;
	}

}
