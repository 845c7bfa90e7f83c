/*
 * Serves HTTP POST endpoints under /group/ for a user's protocol groups and the email
 * configurations inside them: listing groups, creating, updating and removing a group, listing the
 * configurations joined to a group or not joined to it, and joining or leaving a group. The
 * class-level consumes limits every endpoint to JSON bodies. The three listing endpoints call
 * ProtocolGroupManager and catch any exception themselves, turning it into a body with status 999
 * and the exception message, still sent with HTTP 200. The create, update, remove, join and leave
 * endpoints pass the request to a qualifier-named AbstractLogical bean and return its response
 * without catching anything. Each endpoint first logs its request as JSON at debug level.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.email.group.UserProtocolgroupLeaveRequest;
import com.melvavik.mailbox.bean.api.request.email.group.UserProtocolgroupRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolGroupDetailRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupBuildRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupJoinRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupRemoveRequest;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupUpdateRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailConfigInProtocolGroupInfo;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/group/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = {
		MediaType.APPLICATION_JSON_VALUE })
@Slf4j
public class ProtocolGroupController {

	@Autowired
	private ProtocolGroupManager protocolGroupManager;

	// Each write endpoint has its own logical bean, chosen by the name in its qualifier. The
	// generic type is the request class that endpoint binds from the body.
	@Autowired
	@Qualifier("emailGroupCreateLogical")
	private AbstractLogical<UserProtocolgroupBuildRequest> emailGroupCreateLogical;

	@Autowired
	@Qualifier("emailGroupUpdateLogical")
	private AbstractLogical<UserProtocolgroupUpdateRequest> emailGroupUpdateLogical;

	@Autowired
	@Qualifier("emailGroupRemoveLogical")
	private AbstractLogical<UserProtocolgroupRemoveRequest> emailGroupRemoveLogical;

	@Autowired
	@Qualifier("emailProtocolJoinGroupLogical")
	private AbstractLogical<UserProtocolgroupJoinRequest> emailProtocolJoinGroupLogical;

	@Autowired
	@Qualifier("emailProtocolLeaveGroupLogical")
	private AbstractLogical<UserProtocolgroupLeaveRequest> emailProtocolLeaveGroupLogical;

	@RequestMapping(value = "listGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listProtocolGroup(@RequestBody UserProtocolgroupRequest req)
			throws Exception {
		// The JSON string is built before log.debug is called, so it is built even when debug
		// output is off. It also sits outside the try block, so the catch below does not cover a
		// failure here.
		log.debug("Request=" + new Gson().toJson(req));
		// Starts as null and is assigned on exactly one of the two paths below: the success body
		// or the status 999 error body.
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// A page below 1 becomes 1 and a limit below 1 becomes 10. For example, page 0 with
			// limit -5 asks the manager for page 1 of 10 groups.
			int page = req.getPage() <= 0 ? 1 : req.getPage();
			int limit = req.getLimit() <= 0 ? 10 : req.getLimit();
			responseEntity = ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
					.data(this.protocolGroupManager.listProtocolGroup(req.getUserId(), page, limit)).build());
		} catch (Exception ex) {
			// Failures still go out as HTTP 200, so callers must read the status field and message
			// in the body to tell an error from a result.
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			// The error is logged with its stack trace after the error body is built, so the
			// caller never sees the trace.
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "createGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createProtocolGroup(@RequestBody UserProtocolgroupBuildRequest payload)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		// Creation is left wholly to the logical bean, which builds the response and its status.
		return emailGroupCreateLogical.execute(payload);
	}

	@RequestMapping(value = "updateGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> updateProtocolGroup(@RequestBody UserProtocolgroupUpdateRequest req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		return emailGroupUpdateLogical.execute(req);
	}

	@RequestMapping(value = "removeGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> removeProtocolGroup(@RequestBody UserProtocolgroupRemoveRequest req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		return emailGroupRemoveLogical.execute(req);
	}

	@RequestMapping(value = "listUnjoinGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listUserNonEmailConfigInProtocolGroup(
			@RequestBody UserProtocolGroupDetailRequest req) throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// Page and limit go to the manager exactly as sent, without the defaulting that
			// listProtocolGroup applies. Zero or negative values are therefore handled, or
			// rejected, by the manager.
			UserEmailConfigInProtocolGroupInfo infos = this.protocolGroupManager
					.listUserNonEmailConfigInProtocolGroup(req.getUserId(), req.getGroupId(), req.getPage(),
							req.getLimit());
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().data(infos).build());
		} catch (Exception ex) {
			// Uses the same error shape as listProtocolGroup: HTTP 200 with status 999 and the
			// exception message.
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "listJoinGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listUserEmailConfigInProtocolGroup(
			@RequestBody UserProtocolGroupDetailRequest req) throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			UserEmailConfigInProtocolGroupInfo infos = this.protocolGroupManager
					.listUserJoinEmailConfigInProtocolGroup(req.getUserId(), req.getGroupId(), req.getPage(),
							req.getLimit());
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().data(infos).build());
		} catch (Exception ex) {
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "addProtocolGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> addProtocolGroup(@RequestBody UserProtocolgroupJoinRequest req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		return emailProtocolJoinGroupLogical.execute(req);
	}

	@RequestMapping(value = "leaveProtocolGroup", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> leaveProtocolGroup(@RequestBody UserProtocolgroupLeaveRequest req)
			throws Exception {
		// Leaving uses a request class from a different package than joining, and it is handled by
		// its own logical bean.
		log.debug("Request=" + new Gson().toJson(req));
		return emailProtocolLeaveGroupLogical.execute(req);
	}
}
