/*
 * Serves HTTP POST endpoints under /schedule/ to create, reschedule and revoke email schedules and
 * to page through schedules that are still waiting. Create, reschedule and revoke pass the JSON
 * body straight to concrete logical classes injected by type and return their ResponseEntity. The
 * waiting list queries ScheduleManager directly and turns any exception into a body with status
 * 999.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.dao.manager.ScheduleManager;
import com.melvavik.mailbox.logical.email.schedule.EmailReScheduleLogical;
import com.melvavik.mailbox.logical.email.schedule.EmailScheduleCreateLogical;
import com.melvavik.mailbox.logical.email.schedule.EmailScheduleRevokeLogical;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleReokeRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleWaittingRequest;
import com.common.object.util.SystemEnv;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/schedule/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = {
		MediaType.APPLICATION_JSON_VALUE })
@Slf4j
public class ScheduleController {

	// These fields are typed with concrete classes rather than AbstractLogical, so no qualifier is
	// needed to pick the bean.
	@Autowired
	private ScheduleManager scheduleManager;

	@Autowired
	private EmailScheduleCreateLogical emailScheduleCreateLogical;

	@Autowired
	private EmailScheduleRevokeLogical emailScheduleRevokeLogical;

	@Autowired
	private EmailReScheduleLogical emailReScheduleLogical;

	@RequestMapping(value = "create", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> createSchedule(@RequestBody ScheduleRegisterRequest payload)
			throws Exception {
		// This endpoint logs through the shared SystemEnv.GSON instance with a {} placeholder. The
		// other endpoints here build a new Gson and concatenate the string.
		log.debug("ScheduleRegisterRequest Request={}", SystemEnv.GSON.toJson(payload));
		return emailScheduleCreateLogical.execute(payload);
	}
	
	@RequestMapping(value = "reschedule", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> reschedule(@RequestBody ScheduleRegisterRequest req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		return emailReScheduleLogical.execute(req);
	}

	@RequestMapping(value = "revoke", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> revoke(@RequestBody ScheduleReokeRequest payload) throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		return emailScheduleRevokeLogical.execute(payload);
	}

	@RequestMapping(value = "listWaittingSchedule", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listWaittingSchedule(@RequestBody ScheduleWaittingRequest req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// A page below 1 becomes 1 and a limit below 1 becomes 20. For example, page 0 with
			// limit 0 asks for page 1 of 20 waiting schedules. Only page and limit reach the
			// manager; no other request field is used in the query.
			int page = req.getPage() <= 0 ? 1 : req.getPage();
			int limit = req.getLimit() <= 0 ? 20 : req.getLimit();
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().data(scheduleManager.listWaittingScheduleInfo(page, limit)).build());
		} catch (Exception ex) {
			// Any failure is still answered with HTTP 200, with status 999 and the exception
			// message in the body.
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

}
