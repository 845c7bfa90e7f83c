/*
 * Links an address to an oauth id through EmailOauthManager, turning a database uniqueness
 * violation into a duplicate-address error. check requires both the id and the address to be
 * non-blank.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressBuilder;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.sql.SQLIntegrityConstraintViolationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailOauthAddressBuilderLogical")
public class EmailOauthAddressBuilderLogical extends AbstractLogical<EmailOauthAddressBuilder> {

	@Autowired
	private EmailOauthManager emailOauthManager; 
	
	@Override
	protected void initial(EmailOauthAddressBuilder request) throws DocException, Exception 
	{
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected Object logical(EmailOauthAddressBuilder request) throws DocException, Exception
	{
		try {
			emailOauthManager.saveOauthAddress(request.getOauthId(), request.getAddress());
		}
		catch(SQLIntegrityConstraintViolationException ex) {
			// A SQLIntegrityConstraintViolationException from the save is reported as
			// DUPLICATE_AUTHADDRESS. Without this catch, execute would report it as the generic
			// SQL_ERROR it assigns to any SQLException.
			throw new DocException(AgitgCode.DUPLICATE_AUTHADDRESS.getStatus());
		}
		
		// On success there is no response data; only the status code signals the outcome.
		return null;
	}

	@Override
	protected void check(EmailOauthAddressBuilder request) throws DocException
	{
		if(StringUtils.isBlank(request.getOauthId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
		}
		if(StringUtils.isBlank(request.getAddress())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Address is empty");
		}
	}
}
