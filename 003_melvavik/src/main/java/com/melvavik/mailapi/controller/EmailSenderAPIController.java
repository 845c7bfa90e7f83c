/*
 * REST endpoints under /vender/ that accept JSON send requests. Each handler logs the request body
 * at debug level and stamps it with the caller's address and user agent. It then hands the request
 * to its logic component and returns that component's ResponseEntity unchanged. The two handlers
 * differ only in request type and delegate.
 */
package com.melvavik.mailapi.controller;

import com.melvavik.mailapi.logical.EmailReceiverKeyAPILogical;
import com.melvavik.mailapi.logical.EmailSendAPILogical;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailReceiverKey;
import com.melvavik.mailbox.bean.api.request.mail.api.EmailSenderAPI;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.HttpHeader;

import jakarta.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = { "/vender/" }, produces = "application/json")

public class EmailSenderAPIController {

	@Autowired
	private EmailSendAPILogical emailSendAPILogical;

	@Autowired
	private EmailReceiverKeyAPILogical emailReceiverKeyAPILogical;

	// Handles POST /vender/v1/mail with a JSON body bound to EmailSenderAPI.
	@RequestMapping(value = "v1/mail", method = RequestMethod.POST, headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<ResponseMessage> sendMail(HttpServletRequest request,
			@RequestBody EmailSenderAPI enity) throws Exception {
		ActionLog.getInstance().debug("Request=" + enity);
		// The header named by HttpHeader.X_FORWARDED_FOR is preferred. If it is null, empty or
		// whitespace, the socket's remote address is used instead. A forwarded value is stored
		// exactly as received.
		String clientIp = request.getHeader(HttpHeader.X_FORWARDED_FOR.getKey());
		if (StringUtils.isBlank(clientIp)) {
			clientIp = request.getRemoteAddr();
		}
		enity.setAddress(clientIp);
		// The user agent may be null when the header is absent, and it is set as-is.
		String userAgent = request.getHeader(HttpHeader.USER_AGENT.getKey());
		enity.setUserAgent(userAgent);

		// Validation, authentication and sending all happen inside the logic component, so the
		// controller only enriches the request.
		return emailSendAPILogical.execute(enity);
	}

	// Handles POST /vender/v1/mailReceiverKey with a JSON body bound to EmailReceiverKey. Here the
	// recipients come from a stored receiver key rather than from the request.
	@RequestMapping(value = "v1/mailReceiverKey", method = RequestMethod.POST, headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<ResponseMessage> mailReceiverKey(HttpServletRequest request,
			@RequestBody EmailReceiverKey enity) throws Exception {
		ActionLog.getInstance().debug("Request=" + enity);
		String clientIp = request.getHeader(HttpHeader.X_FORWARDED_FOR.getKey());
		if (StringUtils.isBlank(clientIp)) {
			clientIp = request.getRemoteAddr();
		}
		// Address and user agent have to be set before delegating, because
		// EmailReceiverKeyAPILogical passes both to OAuth validation together with the sender key.
		enity.setAddress(clientIp);
		String userAgent = request.getHeader(HttpHeader.USER_AGENT.getKey());
		enity.setUserAgent(userAgent);

		return emailReceiverKeyAPILogical.execute(enity);
	}

}
