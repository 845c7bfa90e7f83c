/*
 * Exposes POST endpoints under /event/ that create, reschedule and revoke Quartz triggers for
 * activity events through the injected BirthdayTrigger. Each handler copies the event name, cron
 * and, except for revoke, the event id from the request into an ActivityTriggerEvent. Unlike the
 * email schedule endpoints, no scheduler or scheduler factory is passed in. SchedulerException and
 * ParseException become HTTP 200 responses carrying the GENERAL_ERROR code and the exception
 * message; other exceptions propagate out of the handler.
 */
package com.melvavik.schedule.controller;

import com.melvavik.mailbox.bean.api.request.mail.event.ActivityEventScheduleRegister;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.trigger.ActivityTriggerEvent;
import com.melvavik.schedule.trigger.BirthdayTrigger;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import java.text.ParseException;

import lombok.extern.slf4j.Slf4j;

import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
@RequestMapping(path = "/event/", produces = { MediaType.APPLICATION_JSON_VALUE })
public class TriggerController {
	// All three handlers delegate to this single bean, so every event trigger created, rescheduled
	// or revoked here goes through BirthdayTrigger whatever the event name is.
	@Autowired
	private BirthdayTrigger trigger;

	@RequestMapping(value = "create", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> createSchedule(
			@RequestBody ActivityEventScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.set schedule
		try {
			// The event name serves both as the trigger name and as the event, e.g. event "spring"
			// yields trigger name "spring".
			trigger.join(ActivityTriggerEvent.builder()
					.triggerName(enity.getEvent())
					.event(enity.getEvent())
					.corn(enity.getCron())
					.eventId(enity.getEventId())
					.build());

		} catch (SchedulerException | ParseException e) {
			// The failure is reported in the body only; the HTTP status stays 200, the same as a
			// success.
			return ResponseEntity
					.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(AgitgCode.GENERAL_ERROR.getStatus().getCode())
							.message(e.getMessage())
							.build());
		}

		// 2.return
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
	}
	
	@RequestMapping(value = "reschedule", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> reschedule(
			@RequestBody ActivityEventScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.set schedule
		try {
			// Sends the same fields as create, with the bare event name as the trigger name, so it
			// addresses the trigger that create registered for that event.
			trigger.reschedule(ActivityTriggerEvent.builder()
					.triggerName(enity.getEvent())
					.corn(enity.getCron())
					.event(enity.getEvent())
					.eventId(enity.getEventId())
					.build());

		} catch (SchedulerException | ParseException e) {
			return ResponseEntity
					.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(AgitgCode.GENERAL_ERROR.getStatus().getCode())
							.message(e.getMessage())
							.build());
		}

		// 2.return
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
	}
	
	@RequestMapping(value = "revoke", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> revoke(
			@RequestBody ActivityEventScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.revoke schedule
		try {
			// Here the trigger name is prefixed, e.g. event "spring" gives "birthday-spring",
			// while create and reschedule pass the bare event name; eventId is not sent.
			trigger.revokeTrigger(
					ActivityTriggerEvent.builder()
					.triggerName("birthday-" + enity.getEvent())
					.corn(enity.getCron())
					.event(enity.getEvent())
					.build());

		} catch (SchedulerException | ParseException e) {
			return ResponseEntity
					.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(AgitgCode.GENERAL_ERROR.getStatus().getCode())
							.message(e.getMessage())
							.build());
		}

		// 2.return
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
	}
}
