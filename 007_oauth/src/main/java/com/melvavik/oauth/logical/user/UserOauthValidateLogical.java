/*
 * Resolves an oauth key to its user id and returns it as the response data. A key with no oauth
 * record fails with OAUTH_PRIVIAGE_FAIL.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.request.oauth.user.UserAuthInfo;
import com.melvavik.mailbox.bean.dao.oauth.UserOauthInfo;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.melvavik.oauth.bean.request.email.UserOauth;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userOauthValidateLogical")
public class UserOauthValidateLogical extends AbstractLogical<UserOauth> {

	@Autowired
	private EmailOauthManager emailOauthManager;
	
	@Override
	protected void initial(UserOauth request) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected UserAuthInfo logical(UserOauth request) throws DocException, Exception {
		UserOauthInfo oauth = emailOauthManager.findUserOauthByOauthKey(request.getKey());
		
		// A null lookup result is reported as OAUTH_PRIVIAGE_FAIL, which leaves the response data
		// null.
		if(null == oauth) {
			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
		}
		
		// Only userId is set here; protocolGroupId is left unset, unlike the email validation
		// path.
		return UserAuthInfo.builder()
				.userId(oauth.getUserId())
				.build();
	}

	@Override
	protected void check(UserOauth request) throws DocException {
		
		// A blank key fails here, before any lookup runs.
		if(StringUtils.isBlank(request.getKey())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key is empty");
		}
		if(StringUtils.isBlank(request.getAddress())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Address is empty");
		}
	}

}
