/*
 * Serves HTTP POST endpoints under /event/ for festival events and receiver group events: listing
 * a user's festival events, searching festival events, and creating, deleting and finding receiver
 * group events. Every endpoint takes the same two steps. It logs the JSON body at debug level,
 * then passes the body unchanged to one AbstractLogical bean chosen by qualifier name and returns
 * that bean's ResponseEntity. No validation, paging or exception handling happens here, so any
 * exception from a bean propagates out of the method.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.event.FestivalEventSearch;
import com.melvavik.mailbox.bean.api.request.event.UserFestivalEventList;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventBuilder;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventDelete;
import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventFind;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/event/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = {
		MediaType.APPLICATION_JSON_VALUE })
@Slf4j
public class ReceiverEventController {

	// There is one logical bean per endpoint, five in all. Each qualifier name must match a
	// registered bean, otherwise Spring cannot create the controller.
	@Autowired
	@Qualifier("receiverEventCreateLogical")
	private AbstractLogical<ReceiverGroupEventBuilder> receiverEventCreateLogical;

	@Autowired
	@Qualifier("receiverEventDeleteLogical")
	private AbstractLogical<ReceiverGroupEventDelete> receiverEventDeleteLogical;

	@Autowired
	@Qualifier("receiverEventFindLogical")
	private AbstractLogical<ReceiverGroupEventFind> receiverEventFindLogical;

	@Autowired
	@Qualifier("festivalEventListLogical")
	private AbstractLogical<FestivalEventSearch> festivalEventListLogical;
	
	
	@Autowired
	@Qualifier("userFestivalEventListLogical")
	private AbstractLogical<UserFestivalEventList> userFestivalEventListLogical;

	// The class-level consumes means this and every other endpoint here accept only JSON bodies.
	@RequestMapping(value = "listUserFestivalEvent", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listUserFestivalEvent(@RequestBody UserFestivalEventList payload)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return userFestivalEventListLogical.execute(payload);
	}
	
	// Searching festival events uses a different request type and bean from listing a user's
	// festival events. Any paging or filtering happens inside the bean.
	@RequestMapping(value = "searchEvent", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> searchEvent(@RequestBody FestivalEventSearch payload) throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return festivalEventListLogical.execute(payload);
	}

	@RequestMapping(value = "create", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createReceiverEvent(@RequestBody ReceiverGroupEventBuilder payload)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return receiverEventCreateLogical.execute(payload);
	}

	// Deletion is a POST like the other endpoints. The logical bean decides what is removed and
	// what the response reports.
	@RequestMapping(value = "delete", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> deleteReceiverEvent(@RequestBody ReceiverGroupEventDelete payload)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return receiverEventDeleteLogical.execute(payload);
	}

	@RequestMapping(value = "find", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> findReceiverEvent(@RequestBody ReceiverGroupEventFind payload)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return receiverEventFindLogical.execute(payload);
	}
}
