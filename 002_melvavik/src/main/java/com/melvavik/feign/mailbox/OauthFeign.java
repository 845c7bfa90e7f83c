/*
 * Declares the OpenFeign client for the "oauth" service: seven POST calls under /oauth/auth/. They
 * validate email or user authorization, build sender and OAuth keys, and add or remove addresses.
 * Each sends its single argument as the request body and decodes the reply into
 * ResponseEntity<ResponseMessage>. Unlike the other clients in this package, no mapping here sets
 * produces, consumes or headers, so Accept and Content-Type are left to the client's encoder and
 * defaults.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressBuilder;
import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthAddressDelete;
import com.melvavik.mailbox.bean.api.request.oauth.mail.EmailOauthApplyBuilder;
import com.melvavik.mailbox.bean.api.request.oauth.mail.UserOauthApplyBuilder;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.oauth.bean.request.email.EmailOauthOpen;
import com.melvavik.oauth.bean.request.email.UserOauth;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>FeignClient name = oauth
 * </ul>
 **/
@FeignClient(name="oauth",path = "oauth/",configuration={FeignMultipartSupportConfig.class})
@Repository
public interface OauthFeign {
	
	// Resolves to /oauth/auth/validate and sends an EmailOauthOpen as the body.
	@RequestMapping(value = "auth/validate"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> validate(@RequestBody EmailOauthOpen request);
	
	// Takes the same UserOauth type as userValidate but targets auth/userSubscribeValidate, so the
	// path alone decides which check runs.
	@RequestMapping(value = "auth/userSubscribeValidate"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> userSubscribeValidate(@RequestBody UserOauth request);
	
	@RequestMapping(value = "auth/buildSenderKey"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> buildSenderKey(@RequestBody EmailOauthApplyBuilder emailOauthApplyBuilder);
	
	@RequestMapping(value = "auth/buildOauthKey"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> buildOauthKey(@RequestBody UserOauthApplyBuilder userOauthBuilder);
	
	// The method name and path differ: buildAddress posts to /oauth/auth/address.
	@RequestMapping(value = "auth/address"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> buildAddress(@RequestBody EmailOauthAddressBuilder emailOauthAddressBuilder);
	
	// The name deleteKey does not match the target: it posts an EmailOauthAddressDelete to
	// /oauth/auth/removeAddress.
	@RequestMapping(value = "auth/removeAddress"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> deleteKey(@RequestBody EmailOauthAddressDelete emailOauthAddressDelete);
	
	@RequestMapping(value = "auth/userValidate"
		,method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> userValidate(@RequestBody UserOauth mailUser);
	
}
