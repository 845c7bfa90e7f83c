/*
 * Declares the OpenFeign client for the "black-schedule" service. It has five calls under
 * /black-schedule/schedule/ that create, reschedule, revoke, set and list jobs, plus one under
 * /black-schedule/event/ for activity events. Every mapping sets Accept through headers and
 * Content-Type through consumes, both application/json. Replies are decoded into
 * ResponseEntity<ResponseMessage>.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.mail.event.ActivityEventScheduleRegister;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.EmailMarketingScheduleRegister;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Repository;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>FeignClient name = black-schedule
 * </ul>
 **/
@FeignClient(name="black-schedule",path = "black-schedule/",configuration={FeignMultipartSupportConfig.class})
@Repository
public interface ScheduleFeign {
	
	// createSchedule, reschedule, revoke and the setSchedule call all send the same
	// EmailMarketingScheduleRegister type, so the endpoint path, not the body type, selects the
	// operation.
	@RequestMapping(value = "schedule/create"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> createSchedule(@RequestBody EmailMarketingScheduleRegister request);
	
	@RequestMapping(value = "schedule/reschedule"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> reschedule(@RequestBody EmailMarketingScheduleRegister request);
	
	// Posts to schedule/revoke with the same body type used to create the job.
	@RequestMapping(value = "schedule/revoke"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> revoke(@RequestBody EmailMarketingScheduleRegister request);
	
	// Takes no argument, yet consumes still adds Content-Type: application/json to a POST with no
	// body.
	@RequestMapping(value = "schedule/listAllJob"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> listAllJob();
	
	// The Java name closeConsumer does not match the target path: this method posts to
	// /black-schedule/schedule/setSchedule.
	@RequestMapping(value = "schedule/setSchedule"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> closeConsumer(@RequestBody EmailMarketingScheduleRegister request);
	
	//activity event
	@RequestMapping(value = "event/create"
		,method = RequestMethod.POST
		,headers = {"Accept=application/json"},consumes="application/json")
	public ResponseEntity<ResponseMessage> createActivitySchedule(@RequestBody ActivityEventScheduleRegister request);

}
