/*
 * Returns a user's OAuth key of the UserKey type, creating it when none exists. logical reads the
 * key through UserManager. When nothing is found, it asks the remote OauthFeign service to build
 * one and then reads the store again. That second lookup is what returns the new key, so the key
 * has to be visible to findUserOauthKey after the remote call.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.mailbox.bean.api.request.oauth.mail.UserOauthApplyBuilder;
import com.melvavik.mailbox.bean.api.request.user.UserSecurityRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.user.oauth.UserOauthKey;
import com.melvavik.mailbox.config.UserOauthType;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component("userOauthKeyLogical")
public class UserOauthKeyLogical extends AbstractLogical<UserSecurityRequest> {

	@Autowired
	private OauthFeign oauthFeign;
	@Autowired
	private UserManager userManager;
	@Override
	protected void initial(UserSecurityRequest request) throws DocException, Exception {

	}
	@Override
	protected void check(UserSecurityRequest request) throws DocException, Exception {

	}
	@Override
	protected Object logical(UserSecurityRequest request) throws DocException, Exception {
		final int userOauth = UserOauthType.UserKey.getKey();
		UserOauthKey oauth = this.userManager.findUserOauthKey(request.getUserId(), userOauth);
		// A key already on record is returned without any remote call.
		if (null == oauth) {
			ResponseEntity<ResponseMessage> resp = this.oauthFeign.buildOauthKey(UserOauthApplyBuilder.builder()
					.userId(request.getUserId())
					.build());
			// A non-OK HTTP status or a nonzero status in the response body both count as failure.
			// The body's status and message become the DocException's code and text.
			if (resp.getStatusCode() != HttpStatus.OK || resp.getBody().getStatus() != 0) {
				throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());
			} else {
				// This re-read is returned as is, so the method returns null if the key is still
				// not found.
				oauth = this.userManager.findUserOauthKey(request.getUserId(), userOauth);
			}
		}
		return oauth;
	}

}
