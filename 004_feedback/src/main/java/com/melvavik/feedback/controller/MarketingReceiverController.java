/*
 * Exposes the public email endpoints under /email/: a JSON POST that revokes a subscription and a
 * GET that follows a tracked link. Both delegate to AbstractLogical beans selected by qualifier,
 * which wrap their outcome in a ResponseMessage. The click handler then reads the resolved target
 * URL from that message's data and answers with a redirect to it.
 */
package com.melvavik.feedback.controller;

import com.melvavik.feedback.logical.email.AbstractLogical;
import com.melvavik.mailbox.bean.api.request.mail.EmailRevokeSubscribt;
import com.melvavik.mailbox.bean.api.request.mail.UserMailOpen;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.util.HttpHeader;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.SQLException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@Slf4j
@RestController
@RequestMapping(path = "/email/", produces = MediaType.APPLICATION_JSON_VALUE)
public class MarketingReceiverController {
	
	@Autowired @Qualifier("emailRevokeLogical")
	private AbstractLogical<EmailRevokeSubscribt> emailRevokeLogical;
	
	@Autowired @Qualifier("emailClickLogical")
	private AbstractLogical<UserMailOpen> emailClickLogical;
	
	@RequestMapping(value = "revoke", method = RequestMethod.POST)
	public ResponseEntity<ResponseMessage> revokeEmailSubscribe(@RequestBody EmailRevokeSubscribt payload)
			throws SQLException, Exception {
		log.debug("Request=" + payload);
		// Failures inside the logical are not thrown here; they come back as a ResponseMessage
		// with a non-success status code under HTTP 200.
		return emailRevokeLogical.execute(payload);
	}
	
	
	@RequestMapping(value = "click/{receiver}/{clickId}", method = RequestMethod.GET)
	public ModelAndView clickEmail(HttpServletRequest request, @PathVariable("receiver") String receiver, @PathVariable("clickId") String id)
			throws SQLException, Exception {
		log.debug("Request=" + id);
		// The forwarding header is preferred so that the stored address is the visitor's rather
		// than a proxy's; a blank header falls back to the socket's remote address.
		String clientIp = request.getHeader(HttpHeader.X_FORWARDED_FOR.getKey());
		if (StringUtils.isBlank(clientIp))
			clientIp = request.getRemoteAddr();
		String userAgent = request.getHeader(HttpHeader.USER_AGENT.getKey());
		ResponseEntity<ResponseMessage> message = emailClickLogical.execute(UserMailOpen.builder().receiverId(receiver).linkId(id).clientIp(clientIp).userAgent(userAgent).build());
		// The data field carries the string returned by EmailClickLogical.logical, the rendered
		// link, which is used as the redirect target unchanged.
		String link =  message.getBody().getData().toString();
		log.debug("Request=" + link);
		// The redirect: prefix makes Spring MVC send an HTTP redirect instead of rendering a view.
		return new ModelAndView("redirect:" + link);
	}
	
	public static boolean urlValidator(String url) {
		UrlValidator defaultValidator = new UrlValidator(); //default schemes: "http","https", "ftp"
		
		if (defaultValidator.isValid(url)) { //valid URL
		    return true;
		}
		else {
		    return false;
		}
	}
}
