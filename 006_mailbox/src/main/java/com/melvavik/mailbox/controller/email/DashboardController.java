/*
 * Serves per-user dashboard statistics as JSON POST endpoints under /user/. Four handlers call the
 * dashboard component or a statistics manager directly and wrap the result in a ResponseMessage.
 * If that call throws, they still answer HTTP 200, but with status 999 and the exception message,
 * and they log the error. The two tag statistics handlers instead pass the request to an injected
 * AbstractLogical bean, which builds the whole ResponseEntity itself. The controller keeps no
 * request state beyond its injected collaborators.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.mail.statistics.UserEmailMarktingStatisticsRequest;
import com.melvavik.mailbox.bean.api.request.statistics.UserDashboardRequest;
import com.melvavik.mailbox.bean.api.request.statistics.UserSentHistoryRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.dao.manager.MarketingReceiverOpenManager;
import com.melvavik.mailbox.dao.manager.StatisticsManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.melvavik.mailbox.logical.email.dashboard.UserDashboard;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/user/", produces = "application/json", consumes = "application/json")
public class DashboardController {

	/**
	 * Used only by the sent-history listing, which passes it the user id, days and the clamped
	 * paging values.
	 */
	@Autowired
	private StatisticsManager statisticsManager;

	/**
	 * Supplies the open-rate and click-rate aggregates; each call passes the user id taken from
	 * the request.
	 */
	@Autowired
	private MarketingReceiverOpenManager marketingReceiverOpenManager;

	/**
	 * The qualifier picks one bean among several that share the AbstractLogical type, so the open
	 * and click handlers below each reach their own implementation.
	 */
	@Autowired
	@Qualifier("emailMarketingTagOpenStatisticsLogical")
	private AbstractLogical<UserEmailMarktingStatisticsRequest> emailMarketingTagOpenStatisticsLogical;

	@Autowired
	@Qualifier("emailMarketingTagClickStatisticsLogical")
	private AbstractLogical<UserEmailMarktingStatisticsRequest> emailMarketingTagClickStatisticsLogical;

	/**
	 * Receives the full request object, not just the user id, unlike the rate handlers below.
	 */
	@Autowired
	private UserDashboard userDashboard;

	@RequestMapping(value = "userDashboard", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> userDashboard(@RequestBody UserDashboardRequest req) throws Exception {
		// Serializes the whole request with Gson only to build the debug line.
		log.debug("Request=" + new Gson().toJson(req));
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// On success the statistics result becomes the data field, and status and message are
			// left to the builder's defaults.
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().data(userDashboard.statistics(req)).build());
		} catch (Exception ex) {
			// Failures are reported in the body rather than through the HTTP code, so a client has
			// to check for status 999 instead of relying on the HTTP status.
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "userMailOpenRate", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> userMailOpenRate(@RequestBody UserDashboardRequest req) throws Exception {
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// Only userId is read from the request, and the second argument is fixed at 30
			// whatever the client sends.
			responseEntity = ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
					.data(marketingReceiverOpenManager.statMarketingReceiverOpenWeekByUser(req.getUserId(), 30))
					.build());
		} catch (Exception ex) {
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "userMailOpenDateRate", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> userMailOpenDateRate(@RequestBody UserSentHistoryRequest req)
			throws Exception {
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// The request type also carries paging and days fields, but this handler reads only
			// userId and uses the same fixed 30.
			responseEntity = ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
					.data(marketingReceiverOpenManager.statMarketingReceiverOpenDateByUser(req.getUserId(), 30))
					.build());
		} catch (Exception ex) {
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "userMailClickDateRate", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> userMailClickDateRate(@RequestBody UserSentHistoryRequest req)
			throws Exception {
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// Follows the same pattern as the open-date handler but asks the manager for click
			// data.
			responseEntity = ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
					.data(marketingReceiverOpenManager.statMarketingReceiverClickDateByUser(req.getUserId(), 30))
					.build());
		} catch (Exception ex) {
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "sendHistory", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listSentHistory(@RequestBody UserSentHistoryRequest req) throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		// Non-positive paging values are clamped instead of rejected. For example, page 0 or -3
		// becomes 1 and limit 0 becomes 1, whereas the config and click listings fall back to a
		// limit of 20.
		int page = req.getPage() <= 0 ? 1 : req.getPage();
		int limit = req.getLimit() <= 0 ? 1 : req.getLimit();
		ResponseEntity<ResponseMessage> responseEntity = null;
		try {
			// Days is forwarded unchecked, alongside the clamped page and limit.
			responseEntity = ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
					.data(statisticsManager.listSentHistoryByUser(req.getUserId(), req.getDays(), page, limit))
					.build());
		} catch (Exception ex) {
			responseEntity = ResponseEntity.status(HttpStatus.OK)
					.body(ResponseMessage.builder().status(999).message(ex.getMessage()).build());
			log.error(ex.getMessage(), ex);
		}
		return responseEntity;
	}

	@RequestMapping(value = "emailMarketingTagClickStatistics", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> emailMarketingTagClickStatistics(
			@RequestBody UserEmailMarktingStatisticsRequest payload) throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		// There is no try/catch here: the logical bean returns the complete response, and any
		// exception it throws propagates out of this handler.
		return this.emailMarketingTagClickStatisticsLogical.execute(payload);
	}

	@RequestMapping(value = "emailMarketingTagOpenStatistics", method = RequestMethod.POST, headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> emailMarketingTagOpenStatistics(
			@RequestBody UserEmailMarktingStatisticsRequest payload) throws Exception {
		log.debug("Request=" + new Gson().toJson(payload));
		// Mirrors the click handler but routes the request to the open-statistics bean.
		return this.emailMarketingTagOpenStatisticsLogical.execute(payload);
	}

}
