/*
 * Looks up the subscription record for a request's OAuth key and returns it. Blank keys are
 * refused with ILLEGAL_ARGUMENT, and keys with no stored record are refused with
 * OAUTH_PRIVIAGE_FAIL.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.response.email.group.UserSubscribeOauthInfo;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.melvavik.oauth.bean.request.email.UserOauth;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userSubscribeOauthValidateLogical")
public class UserSubscribeOauthValidateLogical extends AbstractLogical<UserOauth> {

	@Autowired
	private EmailOauthManager emailOauthManager;
	
	@Override
	protected void initial(UserOauth request) throws DocException, Exception {
			ActionLog.getInstance().debug("Request=" + request);

	}

	@Override
	protected UserSubscribeOauthInfo logical(UserOauth request) throws DocException, Exception {

		// A key with no match comes back as null and is turned into a DocException below, so this
		// method never returns null.
		UserSubscribeOauthInfo oauth = emailOauthManager.findUserSubscribeByOauthKey(request.getKey());
		if (null == oauth) {
			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
		}
		
		return oauth;
	}

	@Override
	protected void check(UserOauth request) throws DocException {
		// isBlank rejects null, empty and whitespace-only keys alike; a key of "   " fails here.
		if(StringUtils.isBlank(request.getKey())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key is empty");
		}
		
		
	}
	
}
