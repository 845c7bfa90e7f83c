/*
 * Validates an oauth key together with an address. On success it returns the user id and protocol
 * group id tied to that key as the response data. Both key and address must be non-blank; the
 * address is checked first, then the key's email configurations are listed.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.request.oauth.user.UserAuthInfo;
import com.melvavik.mailbox.bean.api.response.email.config.EmailConfig;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.melvavik.oauth.bean.request.email.EmailOauthOpen;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailOauthValidateLogical")
public class EmailOauthValidateLogical extends AbstractLogical<EmailOauthOpen> {

	@Autowired
	private EmailOauthManager emailOauthManager;
	
	@Override
	protected void initial(EmailOauthOpen request) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected UserAuthInfo logical(EmailOauthOpen request) throws DocException, Exception {
		String data = emailOauthManager.existAddress(request.getKey(), request.getAddress());
		
		// A blank result from existAddress, including null, means the address is not accepted for
		// this key.
		if(StringUtils.isBlank(data)) {
			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus(), "Address is illegal");
		}
		
		List<EmailConfig> list = emailOauthManager.listEmailConfigByOauthKey(request.getKey());
		
		// A key with no email configuration fails with OAUTH_PRIVIAGE_FAIL. Otherwise only the
		// first configuration is used, and any others are ignored.
		if(list.isEmpty()) {
			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
		}
		
		return UserAuthInfo.builder()
				.userId(list.get(0).getUserId())
				.protocolGroupId(list.get(0).getProtocolGroupId())
				.build();
	}

	@Override
	protected void check(EmailOauthOpen request) throws DocException {
		
		if(StringUtils.isBlank(request.getKey())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Key is empty");
		}
		if(StringUtils.isBlank(request.getAddress())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Address is empty");
		}
	}

}
