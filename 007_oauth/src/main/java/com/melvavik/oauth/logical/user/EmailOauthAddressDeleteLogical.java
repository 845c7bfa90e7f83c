/*
 * Deletes an oauth address record by its id through EmailOauthManager. check rejects a blank id,
 * and success returns no response data.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressDelete;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailOauthAddressDeleteLogical")
public class EmailOauthAddressDeleteLogical extends AbstractLogical<EmailOauthAddressDelete> {

	@Autowired
	private EmailOauthManager emailOauthManager; 
	
	@Override
	protected void initial(EmailOauthAddressDelete request) throws DocException, Exception
	{
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected Object logical(EmailOauthAddressDelete request) throws DocException, Exception 
	{
		// Any exception from the delete is left to execute, which maps a SQLException to SQL_ERROR
		// and other exceptions to GENERAL_ERROR.
		emailOauthManager.deleteOauthAddress(request.getId());
		
		return null;
	}

	@Override
	protected void check(EmailOauthAddressDelete request) throws DocException 
	{
		if(StringUtils.isBlank(request.getId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
		}
	}
}
