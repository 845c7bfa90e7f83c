/*
 * Serves HTTP POST endpoints under /receiver/ for the receivers of an email marketing campaign:
 * paging a campaign's receivers, uploading a receiver file, paging receiver details, reading
 * campaign statistics and saving a user's upload status. The two listing endpoints set default
 * page and limit values themselves, call the DAO or manager directly and wrap the result in a
 * ResponseMessage sent with HTTP 200. The other endpoints pass one request object to an injected
 * AbstractLogical bean and return the ResponseEntity that bean builds. No endpoint catches
 * exceptions, so any failure propagates out of the method.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.MarketingReceiverRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingReceiver;
import com.melvavik.mailbox.bean.api.request.mail.MarketingReceiverByMarktingRequest;
import com.melvavik.mailbox.bean.api.request.mail.UserUploadReceiverStatus;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.MarketingReceiver;
import com.melvavik.mailbox.bean.receiver.EmailReceiverUpload;
import com.melvavik.mailbox.dao.MarketingReceiverDao;
import com.melvavik.mailbox.dao.manager.EmailMarketingReceiverManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.gson.Gson;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The class-level mapping sets only the response type. Each endpoint sets its own accepted body
 * type, which lets uploadEmailReceiver take multipart data.
 */
@RestController
@RequestMapping(path = "/receiver/", produces = MediaType.APPLICATION_JSON_VALUE)
@Slf4j
public class MarketingReceiverController {

	@Autowired
	private MarketingReceiverDao marketingReceiverDao;

	@Autowired
	private EmailMarketingReceiverManager emailMarketingReceiverManager;

	/**
	 * Each AbstractLogical field is resolved by the bean name in its qualifier. The generic type
	 * names the single argument its execute method accepts.
	 */
	@Autowired
	@Qualifier("emailReceiverUploadLogical")
	private AbstractLogical<EmailReceiverUpload> emailReceiverUploadLogical;

	@Autowired
	@Qualifier("emailUserStatusLogical")
	private AbstractLogical<UserUploadReceiverStatus> emailUserStatusLogical;

	@Autowired
	@Qualifier("emailMarketingStatisticsLogical")
	private AbstractLogical<MarketingReceiverByMarktingRequest> emailMarketingStatisticsLogical;

	@RequestMapping(value = "listMarketingReceiver", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listMarketingReceiver(@RequestBody MarketingReceiverRequest req) throws Exception {
		// A page of zero or less becomes 1 and a limit of zero or less becomes 20, so the offset
		// computed below is never negative.
		int page = req.getPage() <= 0 ? 1 : req.getPage();
		int limit = req.getLimit() <= 0 ? 20 : req.getLimit();
		// The blank check runs before any query. A null, empty or whitespace-only id throws, and
		// nothing in this method catches the exception.
		if (StringUtils.isBlank(req.getEmailMarketingId())) {
			throw new Exception("Id is empty");
		}
		// The DAO takes a row offset rather than a page number. For example, page 3 with limit 20
		// gives (3 - 1) * 20 = 40, so the query starts after the first 40 rows and returns up to
		// 20.
		List<MarketingReceiver> data = marketingReceiverDao.listMarketingReceiverByEmailMarketingId(req.getEmailMarketingId(), (page - 1) * limit, limit);
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().data(data).build());
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@RequestMapping(value = "uploadEmailReceiver", method = RequestMethod.POST, consumes = { MediaType.MULTIPART_FORM_DATA_VALUE }, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> uploadEmailReceiver(@RequestParam("payload") String payload, @RequestParam("file") MultipartFile file) {
		log.debug("Request=" + payload);
		// The payload arrives as a plain string, so Gson turns it into an EmailMarketingReceiver
		// here instead of Spring binding it. Malformed JSON makes Gson throw before the upload
		// logic runs.
		EmailMarketingReceiver receiver = new Gson().fromJson(payload, EmailMarketingReceiver.class);
		// The file and the parsed receiver are packed into one EmailReceiverUpload because the
		// logical bean's execute takes a single argument.
		return emailReceiverUploadLogical.execute(EmailReceiverUpload.builder().file(file).receiver(receiver).build());
	}

	@RequestMapping(value = "listMarketingReceiverDetail", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listMarketingReceiverDetail(@RequestBody MarketingReceiverByMarktingRequest payload) throws Exception {
		log.debug("Request=" + payload);
		int page = payload.getPage() <= 0 ? 1 : payload.getPage();
		// Unlike listMarketingReceiver, the default limit here is 10. The manager receives the
		// page number and limit, not an offset.
		int limit = payload.getLimit() <= 0 ? 10 : payload.getLimit();
		// The user id and the campaign id both go to the manager unchecked, so a missing id is
		// left to the manager to handle.
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().data(emailMarketingReceiverManager.listMarketingReceiverDetailByEmailMarketingId(payload.getUserId(), payload.getEmailMarketingId(), page, limit)).build());
	}

	@RequestMapping(value = "emailMarketingStatistics", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> emailMarketingStatistics(@RequestBody MarketingReceiverByMarktingRequest payload) throws Exception {
		log.debug("Request=" + payload);
		// Statistics use the same request type as listMarketingReceiverDetail, but the logical
		// bean builds the whole response, including its status.
		return emailMarketingStatisticsLogical.execute(payload);
	}

	@RequestMapping(value = "saveUserUploadEmailStatus", method = RequestMethod.POST, headers = "Accept=application/json", consumes = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<ResponseMessage> saveUserUploadEmailStatus(@RequestBody UserUploadReceiverStatus payload) throws Exception {
		log.debug("Request=" + payload);
		// Accepts only JSON bodies, as its consumes attribute declares.
		return emailUserStatusLogical.execute(payload);
	}
}
