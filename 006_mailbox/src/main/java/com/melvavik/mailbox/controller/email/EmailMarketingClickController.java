/*
 * Exposes click records for email marketing campaigns as JSON POST endpoints under /click/. One
 * handler pages through receiver clicks, passing the campaign id, link id and email together with
 * the clamped paging values. The other returns link click data for a single campaign id. Both
 * forward request fields straight to the click manager, wrap its result in a ResponseMessage with
 * HTTP 200, and let any exception propagate.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.email.click.UserEmailMarketingClickRequest;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailLinkByEmailMarketingId;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.dao.manager.MarketingReceiverClickManager;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/click/", produces = "application/json")
public class EmailMarketingClickController {

	@Autowired
	private MarketingReceiverClickManager marketingReceiverClickManager;

	@RequestMapping(value = "listMarketingReceiverClickByEmailMarketingId", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listMarketingReceiverClickByEmailMarketingId(
			@RequestBody UserEmailMarketingClickRequest req) throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		// A non-positive page becomes 1 and a non-positive limit becomes 20; for example, page -1
		// with limit 0 queries page 1 with 20 rows.
		int page = req.getPage() <= 0 ? 1 : req.getPage();
		int limit = req.getLimit() <= 0 ? 20 : req.getLimit();
		return ResponseEntity.status(HttpStatus.OK)
				.body(ResponseMessage.builder()
						.data(marketingReceiverClickManager.listMarketingReceiverClickByEmailMarketingId(
								req.getEmailMarketingId(), req.getLinkId(), req.getEmail(), page, limit))
						.build());
	}

	@RequestMapping(value = "listLinkClickByEmailMarketingId", method = RequestMethod.POST, consumes = "application/json", headers = "Accept=application/json")
	public ResponseEntity<ResponseMessage> listLinkClickByEmailMarketingId(@RequestBody EmailLinkByEmailMarketingId req)
			throws Exception {
		log.debug("Request=" + new Gson().toJson(req));
		// This endpoint does no paging: the manager receives only the campaign id.
		return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder()
				.data(marketingReceiverClickManager.listLinkClickByEmailMarketingId(req.getEmailMarketingId()))
				.build());
	}
}
