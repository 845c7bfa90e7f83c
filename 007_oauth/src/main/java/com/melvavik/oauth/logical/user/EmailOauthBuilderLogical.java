/*
 * Issues a protocol oauth key for a user's email group. logical first makes sure the user has an
 * RSA key pair of type 1, creating and storing one on first use. It then builds a token that
 * expires EXPIRED_DAYS days from now and stores it linked to the email group. check requires the
 * user id and email group id beforehand.
 */
package com.melvavik.oauth.logical.user;

import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthApplyBuilder;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthBuilder;
import com.melvavik.mailbox.bean.dao.oauth.EmailOauthSecretKeyBuilder;
import com.melvavik.mailbox.bean.dao.user.UserOauthSecretKey;
import com.melvavik.mailbox.config.UserOauthType;
import com.melvavik.mailbox.dao.manager.EmailOauthManager;
import com.common.object.ecrypt.JWTCoder;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.security.KeyPair;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailOauthBuilderLogical")
public class EmailOauthBuilderLogical extends AbstractLogical<EmailOauthApplyBuilder> {

	/**
	 * Used both as the token's expiry offset and as the days value saved with the key, so changing
	 * it changes both.
	 */
	private final static int EXPIRED_DAYS = 365;
	private final static String COMPANY = "ExampleCo";
	
	@Autowired
	private EmailOauthManager emailOauthManager;
			
	@Override
	protected void initial(EmailOauthApplyBuilder request) throws DocException, Exception 
	{
		ActionLog.getInstance().debug("Request=" + request);
	}

	@Override
	protected Object logical(EmailOauthApplyBuilder request) throws DocException, Exception {
		/**
		 * get or create the secret
		 */
		UserOauthSecretKey userSecretKey = emailOauthManager.findOauthSecretByUserId(request.getUserId(), 1);
		
		// After a new pair is saved, the record is read back, so the token below is built from the
		// stored form of the key.
		if(null == userSecretKey) 
		{
			KeyPair keyPair = JWTCoder.getInstance().generateRSAKeys("RSA");
			
			emailOauthManager.saveUserKey(request.getUserId(), EmailOauthSecretKeyBuilder.builder()
					.publicKey(keyPair.getPublic().getEncoded())
					.privateKey(keyPair.getPrivate().getEncoded())
					.type(1)
					.build());
			
			userSecretKey = emailOauthManager.findOauthSecretByUserId(request.getUserId(), 1);
		}
		
		/**
		 * generate the Key
		 */
		Calendar calendar = Calendar.getInstance();
		// Calendar.DATE adds calendar days with month and year rollover, so a key issued now
		// expires 365 days later at the same time of day.
		calendar.add(Calendar.DATE, EXPIRED_DAYS);
		
		// The token carries the COMPANY constant and the expiry instant, and build receives a key
		// rebuilt from the stored public and secret key bytes.
		String oauthKey = JWTCoder.getInstance().build(COMPANY, calendar.getTime(), JWTCoder.getInstance().parseRSAKey(userSecretKey.getPublicKey(), userSecretKey.getSecretKey()));
		
		/**
		 * save the key
		 */
		try {
			emailOauthManager.saveEmailProtocolOuath(request.getUserId(),
					request.getEmailGroupId(),
					EmailOauthBuilder.builder()
						.key(oauthKey)
						.days(EXPIRED_DAYS)
						.type(UserOauthType.PROTOCOL.getKey())
						.build());
		}
		catch(SQLIntegrityConstraintViolationException ex) {
			// A uniqueness violation on save is reported as DUPLICATE_AUTHKEY instead of the
			// generic SQL_ERROR.
			throw new DocException(AgitgCode.DUPLICATE_AUTHKEY.getStatus());
		}		
		
		return null;
	}
	
	@Override
	protected void check(EmailOauthApplyBuilder request) throws DocException
	{
		if(StringUtils.isBlank(request.getUserId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
		}
		if(StringUtils.isBlank(request.getEmailGroupId())) {
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Group Id is empty");
		}
	}
}
