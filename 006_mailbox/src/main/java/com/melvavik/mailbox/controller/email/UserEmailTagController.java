/*
 * Exposes three JSON POST endpoints under /tag/ that create, remove and update a user's email
 * tags. Each endpoint binds the request body to its own request type and hands it to a separately
 * injected AbstractLogical bean, then returns that bean's ResponseEntity unchanged. The controller
 * holds no state beyond those beans, so any validation, persistence or error mapping happens
 * inside them.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRemoveRequest;
import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRequest;
import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagValuableUpdateRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level path is a prefix, so the method value buildUserEmailTag yields the URL
 * /tag/buildUserEmailTag. Each method's own consumes replaces the class-level one, and here it
 * repeats the same JSON type.
 */
@Slf4j
@RestController
@RequestMapping(path = "/tag/",
	produces = MediaType.APPLICATION_JSON_VALUE,
	consumes = MediaType.APPLICATION_JSON_VALUE)
public class UserEmailTagController
{
	/**
	 * Each field is resolved by bean name through its qualifier, so renaming a bean without
	 * updating this string makes injection fail when the context starts.
	 */
	@Autowired
	@Qualifier("userEmailTagCreateLogical")
	private AbstractLogical<UserEmailTagRequest> userEmailTagCreateLogical;
	@Autowired
	@Qualifier("userEmailTagValuableUpdateLogical")
	private AbstractLogical<UserEmailTagValuableUpdateRequest> userEmailTagValuableUpdateLogical;

	@Autowired
	@Qualifier("userEmailTagRemoveLogical")
	private AbstractLogical<UserEmailTagRemoveRequest> userEmailTagRemoveLogical;

	/**
	 * Matched only for POST with a JSON body and an Accept header allowing JSON; any exception
	 * thrown by execute propagates out of the handler unchanged.
	 */
	@RequestMapping(value = "buildUserEmailTag",
		method = RequestMethod.POST,
		consumes = MediaType.APPLICATION_JSON_VALUE,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> buildUserEmailTag (@RequestBody UserEmailTagRequest request) throws Exception
	{
		return userEmailTagCreateLogical.execute(request);
	}

	@RequestMapping(value = "removeUserEmailTag",
		method = RequestMethod.POST,
		consumes = MediaType.APPLICATION_JSON_VALUE,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> removeUserEmailTag (@RequestBody UserEmailTagRemoveRequest request) throws Exception
	{
		return userEmailTagRemoveLogical.execute(request);
	}

	@RequestMapping(value = "updateUserEmailTagValuable",
		method = RequestMethod.POST,
		consumes = MediaType.APPLICATION_JSON_VALUE,
		headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> updateUserEmailTagValuable(@RequestBody UserEmailTagValuableUpdateRequest request) throws	Exception
	{
		return userEmailTagValuableUpdateLogical.execute(request);
	}

}
