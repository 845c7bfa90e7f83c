/*
 * Declares the OpenFeign client for the "sender-report" service, the largest in this package. Its
 * calls cover sending (try send, start mails, schedule, resend), receiver callbacks that refresh
 * or end sent history, marketing lookups and status updates, and event-mail triggers. Every method
 * is a POST that sends its single argument as the body and decodes the reply into
 * ResponseEntity<ResponseMessage>. Paths join the "sender-report/" prefix with a sub-path: eleven
 * are under sender/, two under receiver/ and three under event/, and one has no group. Only some
 * mappings declare consumes, which sets Content-Type: application/json; the rest leave it to the
 * encoder.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.feign.mailbox.config.FeignMultipartSupportConfig;
import com.melvavik.mailbox.bean.api.request.MarketingReceiverResendRequest;
import com.melvavik.mailbox.bean.api.request.consumer.EmailSentEndRequest;
import com.melvavik.mailbox.bean.api.request.consumer.QueueEmailMarketingStatus;
import com.melvavik.mailbox.bean.api.request.email.send.EmailSendQuery;
import com.melvavik.mailbox.bean.api.request.event.EventCalendarTrigger;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatusRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailTryReceiver;
import com.melvavik.mailbox.bean.api.request.mail.MailsReceiver;
import com.melvavik.mailbox.bean.api.request.mail.config.EmailSenderFinder;
import com.melvavik.mailbox.bean.api.request.mail.event.ReceiverBirthEventMailRequest;
import com.melvavik.mailbox.bean.api.request.mail.event.ReceiverEventRequest;
import com.melvavik.mailbox.bean.api.request.mail.event.ReceiverFestivalEventMailRequest;
import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleReportRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <ul>
 * <li>FeignClient name = sender-report
 * </ul>
 **/
@FeignClient(name="sender-report",path = "sender-report/",configuration={FeignMultipartSupportConfig.class})
@Service
public interface SenderReportFeign {
	
	/**
	 * @param reciver the try-send receiver
	 */
	@RequestMapping(value = "sender/tryEmailSend"
		,method = RequestMethod.POST
		,consumes={"application/json"},headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> tryEmailSend(@RequestBody EmailTryReceiver reciver);
	
	/**
	 * AM receiver mails method
	 * @param reciver the mails receiver
	 */
	@RequestMapping(value = "sender/startMails"
		,method = RequestMethod.POST
		,consumes={"application/json"},headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> startMails(@RequestBody MailsReceiver reciver);
	
	/**
	 * Scheduling method
	 * @param request the schedule register request
	 */
	@RequestMapping(value = "sender/scheduleMail"
		,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> scheduleMail(@RequestBody ScheduleRegisterRequest request);
	
	// Resolves to /sender-report/sender/resendEmail. This mapping has no consumes, so it does not
	// fix the Content-Type.
	@RequestMapping(value = "sender/resendEmail"
		,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> resendEmail(@RequestBody MarketingReceiverResendRequest request);
	
	// This call is under receiver/ rather than sender/: it posts a QueueEmailMarketingStatus to
	// /sender-report/receiver/refreshEmailSentHistory.
	@RequestMapping(value = "receiver/refreshEmailSentHistory"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> refreshEmailSentHistory(@RequestBody QueueEmailMarketingStatus request);
	
	// Sends an EmailSentEndRequest, the same body type as endEmailMarketing, but to
	// receiver/endEmailSent; only the path tells the two apart.
	@RequestMapping(value = "receiver/endEmailSent"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> endEmailSent(@RequestBody EmailSentEndRequest request);
	
	/**
	 * @param scheduleMarketingReport the schedule report
	 */
	@RequestMapping(value = "sender/refreshScheduleInfo"
			,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> refreshScheduleInfo(@RequestBody ScheduleReportRequest scheduleMarketingReport);
	
	// Posts an EmailMarketingRequest to sender/findPreparingEmailMarketing. The result comes back
	// only inside the ResponseMessage, so callers read it from the entity's getBody().
	@RequestMapping(value = "sender/findPreparingEmailMarketing"
			,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> findPreparingEmailMarketing(@RequestBody EmailMarketingRequest emailMarketingRequest);
	
	// Takes an EmailSendQuery, despite the parameter name requestMailsReceiver, and posts it to
	// sender/emailReceiverNumber.
	@RequestMapping(value = "sender/emailReceiverNumber"
			,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> emailReceiverNumber(@RequestBody EmailSendQuery requestMailsReceiver);
	
	// Uses the same EmailSentEndRequest body as endEmailSent but a different path,
	// sender/endEmailMarketing. Like endEmailSent, it sets Content-Type through consumes.
	@RequestMapping(value = "sender/endEmailMarketing"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> endEmailMarketing(@RequestBody EmailSentEndRequest request);
	
	// Declares only the Accept header and no consumes, so the Content-Type is left to the encoder.
	@RequestMapping(value = "sender/findSender"
			,method = RequestMethod.POST,headers="Accept=application/json"
			)
	public ResponseEntity<ResponseMessage> findSender(@RequestBody EmailSenderFinder request);
	
	// Posts a UserEmailAsset to sender/assetManagement and declares only the Accept header.
	@RequestMapping(value = "sender/assetManagement"
			,method = RequestMethod.POST,headers="Accept=application/json"
			)
	public ResponseEntity<ResponseMessage> assetManagement(@RequestBody UserEmailAsset ueaReload);
	
	// Posts an EmailMarketingStatusRequest to sender/updateEmailMarketingStatus without a declared
	// Content-Type.
	@RequestMapping(value = "sender/updateEmailMarketingStatus"
			,method = RequestMethod.POST,headers="Accept=application/json")
	public ResponseEntity<ResponseMessage> updateEmailMarketingStatus(@RequestBody EmailMarketingStatusRequest emailMarketingStatusRequest);
	
	// Posts a ReceiverBirthEventMailRequest, with a JSON Content-Type, to
	// /sender-report/event/mailBirthEvenet.
	@RequestMapping(value = "event/mailBirthEvenet"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> mailBirthEvenet(@RequestBody ReceiverBirthEventMailRequest request);
	
	// This path has no event/ group, so the call goes to /sender-report/mailFestivalEvenet,
	// directly under the client prefix.
	@RequestMapping(value = "mailFestivalEvenet"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> mailFestivalEvenet(@RequestBody ReceiverFestivalEventMailRequest requst);
	
	// Posts a ReceiverEventRequest to /sender-report/event/trigger.
	@RequestMapping(value = "event/trigger"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> trigger(@RequestBody ReceiverEventRequest request);
	
	// Posts an EventCalendarTrigger to /sender-report/event/triggerEvnetCalendear. The path
	// spelling has to match the server's mapping character for character.
	@RequestMapping(value = "event/triggerEvnetCalendear"
			,method = RequestMethod.POST,headers="Accept=application/json"
			,consumes={"application/json"})
	public ResponseEntity<ResponseMessage> triggerEvnetCalendear(@RequestBody EventCalendarTrigger req);
	

}
