/*
 * Records an email open: check rejects a blank receiver id, then logical parses the user agent
 * into device, browser and OS fields. It saves them with the receiver id, the raw agent and the
 * client IP. An open whose agent parses as device Other, browser Edge and OS Windows is saved with
 * the count flag false. The method returns no data.
 */
package com.melvavik.feedback.logical.email;

import com.melvavik.mailbox.bean.api.request.mail.UserMailOpen;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;
import com.melvavik.mailbox.dao.manager.MarketingReceiverOpenManager;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ua_parser.Client;
import ua_parser.Parser;

@Slf4j
@Component("emailOpenLogical")
public class EmailOpenLogical extends AbstractLogical<UserMailOpen> {

	@Autowired
	private MarketingReceiverOpenManager marketingReceiverOpenManager;
	
	@Override
	protected void initial(UserMailOpen request) throws DocException, Exception {
		log.debug("Request=" + request);
		
	}

	@Override
	protected Object logical(UserMailOpen request) throws DocException, Exception {
		System.out.println(request);
		Parser uaParser = new Parser();
		Client ua = uaParser.parse(request.getUserAgent());
		
		String device = StringUtils.isBlank(ua.device.family) ? "" : ua.device.family;
		String browser = StringUtils.isBlank(ua.userAgent.family) ? "" : ua.userAgent.family;
		String browserVer = (StringUtils.isBlank(ua.userAgent.major) ? "" : ua.userAgent.major) + "." +
				(StringUtils.isBlank(ua.userAgent.minor) ? "" : ua.userAgent.minor);
		
		String os = StringUtils.isBlank(ua.os.family) ? "" : ua.os.family;
		// Same joining as the browser version: OS major 10 with a blank minor gives "10.".
		String osVer = (StringUtils.isBlank(ua.os.major) ? "" : ua.os.major) + "." + (StringUtils.isBlank(ua.os.minor) ? "" : ua.os.minor); 
		boolean isCount = true;
		// The comparison ignores case, and all three fields must match to skip counting; device
		// Other with browser Chrome on Windows is still counted.
		if ("Other".equalsIgnoreCase(device) && "Edge".equalsIgnoreCase(browser) && "Windows".equalsIgnoreCase(os)) {
			isCount = false;
		}
		// The open is saved whether or not it counts; isCount only tells the manager whether to
		// count it.
		this.marketingReceiverOpenManager.save(request.getReceiverId(), request.getUserAgent()
												, ActiveUserAgent.builder().device(device)
																		  .browser(browser)
																		  .browserVersion(browserVer)
																		  .os(os)
																		  .osVersion(osVer)
																		  .build()
												, request.getClientIp()
												, isCount);
		uaParser = null;
		// Returning null leaves the response data empty.
		return null;
	}

	@Override
	protected void check(UserMailOpen request) throws DocException {
		// A blank receiver id fails with ILLEGAL_ARGUMENT before logical runs, so nothing is
		// saved.
		if (StringUtils.isBlank(request.getReceiverId()))
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Receiver Id is empty");
	}
}
