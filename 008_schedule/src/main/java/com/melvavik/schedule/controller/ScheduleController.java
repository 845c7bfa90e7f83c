/*
 * Exposes POST endpoints under /schedule/ that register, reschedule, revoke and list Quartz jobs
 * for email marketing, plus one that forwards a request to a message topic. The first three build
 * an EmailMarketingTriggerEvent from the request and hand it to the injected
 * EmailMarketingTrigger, together with the scheduler factory or scheduler taken from the
 * QuartzSchedule singleton. Scheduler and cron-parse failures come back as HTTP 200 with a
 * GENERAL_ERROR status code and the exception message in the body, so callers must check the body
 * status rather than the HTTP code.
 */
package com.melvavik.schedule.controller;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.schedule.ScheduleJob;
import com.melvavik.queue.connection.TopicSingleProduer;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;
import com.melvavik.schedule.bean.trigger.EmailMarketingTriggerEvent;
import com.melvavik.schedule.trigger.EmailMarketingTrigger;
import com.melvavik.schedule.trigger.QuartzSchedule;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.TimeUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;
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
@RequestMapping(path = "/schedule/", produces = { MediaType.APPLICATION_JSON_VALUE })
public class ScheduleController {
	// Does the Quartz work for create, reschedule and revoke; the scheduler itself always comes
	// from QuartzSchedule at call time rather than being held by this controller.
	@Autowired
	private EmailMarketingTrigger trigger;

	// The trigger name is derived from the marketing id alone, e.g. id 17 gives
	// "EmailMarketingTrigger-17". Reschedule and revoke build the same name, so they reach the
	// trigger created here only when given the same id.
	@RequestMapping(value = "create", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> createSchedule(
			@RequestBody EmailMarketingScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.set schedule
		try {
			trigger.join(QuartzSchedule.getInstance().getSchedulerFactory(),
					EmailMarketingTriggerEvent.builder()
					.triggerName("EmailMarketingTrigger-" + enity.getEmailMarketingId())
					.userId(enity.getUserId())
					.number(enity.getNumber())
					.corn(enity.getCron())
					.emailMarketingId(enity.getEmailMarketingId())
					.build());

		} catch (SchedulerException | ParseException e) {
			// Only SchedulerException and ParseException are turned into an error body; any other
			// exception leaves the method, as its throws clause allows.
			return ResponseEntity
					.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(AgitgCode.GENERAL_ERROR.getStatus().getCode())
							.message(e.getMessage())
							.build());
		}

		// 2.return
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
	}	
	
	// Unlike create, this sends only the trigger name, cron and marketing id; userId and number
	// from the request are not passed on.
	@RequestMapping(value = "reschedule", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> reschedule(
			@RequestBody EmailMarketingScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.set schedule
		try {
			trigger.reschedule(QuartzSchedule.getInstance().getSchedulerFactory(),
					EmailMarketingTriggerEvent.builder()
					.triggerName("EmailMarketingTrigger-" + enity.getEmailMarketingId())
					.corn(enity.getCron())
					.emailMarketingId(enity.getEmailMarketingId())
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
			@RequestBody EmailMarketingScheduleRegister enity) throws DocException, Exception {
		ActionLog.getInstance().debug("Request=" + enity);

		// 1.revoke schedule
		try {
			// revokeTrigger receives the Scheduler obtained from the factory, whereas join and
			// reschedule receive the factory itself.
			trigger.revokeTrigger(
					QuartzSchedule.getInstance().getSchedulerFactory().getScheduler(),
					EmailMarketingTriggerEvent.builder()
					.triggerName("EmailMarketingTrigger-" + enity.getEmailMarketingId())
					.corn(enity.getCron())
					.emailMarketingId(enity.getEmailMarketingId())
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

	// The collected jobs are returned in the data field. A SchedulerException at any point
	// discards the jobs gathered so far and returns the error body instead.
	@RequestMapping(value = "listAllJob", method = RequestMethod.POST, headers = "Accept=application/json", consumes = "application/json")
	public ResponseEntity<ResponseMessage> listAllJob() throws DocException, Exception {
		List<ScheduleJob> jobs = new ArrayList<>();
		try {
			Scheduler scheduler = QuartzSchedule.getInstance().getSchedulerFactory().getScheduler();
			ActionLog.getInstance().debug("Groups=" + scheduler.getJobGroupNames());
			for (String groupName : scheduler.getJobGroupNames()) {
				for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName))) {
					String jobName = jobKey.getName();
					String jobGroup = jobKey.getGroup();

					// get job's trigger
					List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
					// Only the first trigger Quartz lists for the job is read. A trigger that will
					// not fire again has a null next fire time, which is passed to TimeUtils as is
					// and formatted as yyyy-MM-dd HH:mm:ss.SSS.
					Date nextFireTime = triggers.get(0).getNextFireTime();
					jobs.add(ScheduleJob.builder().name(jobName).group(jobGroup).firetime(TimeUtils.getInstance().toString(nextFireTime, "yyyy-MM-dd HH:mm:ss.SSS")).build());

				}
			}

		} catch (SchedulerException e) {
			return ResponseEntity
					.status(HttpStatus.OK)
					.body(ResponseMessage.builder()
							.status(AgitgCode.GENERAL_ERROR.getStatus().getCode())
							.message(e.getMessage())
							.build());
		}
		// 2.return
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().data(jobs).build());
	}
	
	// Does not touch Quartz: it serializes the whole request to JSON with Gson and publishes it
	// through the TopicSingleProduer singleton.
	@RequestMapping(value = "setSchedule", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> closeConsumer(
			@RequestBody EmailMarketingScheduleRegister req) throws Exception{
		log.debug("Request="+req);
		//1.set schedule
		try {
			TopicSingleProduer.getInstance().send(new Gson().toJson(req));
		} catch (Exception e) {
			// A send failure is rethrown wrapped in a plain Exception, so this endpoint never
			// produces the GENERAL_ERROR body the other endpoints return.
			throw new Exception(e);
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
	}
}
