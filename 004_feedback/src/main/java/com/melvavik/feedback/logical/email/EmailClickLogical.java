/*
 * Handles a tracked link click: after check rejects a blank receiver id, logical parses the user
 * agent into device, browser and OS fields. It saves the click with the receiver, link, raw agent
 * and client IP. It then looks up the link's stored URL and the receiver's email info and renders
 * the URL through FreemakerUtil.convertTemplate with that info. The rendered string is returned as
 * the response data and becomes the controller's redirect target.
 */
package com.melvavik.feedback.logical.email;

import com.melvavik.feedback.utils.FreemakerUtil;
import com.melvavik.mailbox.bean.api.request.mail.UserMailOpen;
import com.melvavik.mailbox.bean.dao.ActiveUserAgent;
import com.melvavik.mailbox.dao.manager.MarketingReceiverClickManager;
import com.melvavik.mailbox.dao.response.email.EmailInfo;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.net.URLEncoder;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ua_parser.Client;
import ua_parser.Parser;

@Slf4j
@Component("emailClickLogical")
public class EmailClickLogical extends AbstractLogical<UserMailOpen> {

	@Autowired
	private MarketingReceiverClickManager marketingReceiverClickManager;
	
	@Override
	protected void initial(UserMailOpen request) throws DocException, Exception {
		log.debug("Request=" + request);
	}

	@Override
	protected Object logical(UserMailOpen request) throws DocException, Exception {
		Parser uaParser = new Parser();
		Client ua = uaParser.parse(request.getUserAgent());
		
		String device = StringUtils.isBlank(ua.device.family) ? "" : ua.device.family;
		String browser = StringUtils.isBlank(ua.userAgent.family) ? "" : ua.userAgent.family;
		// Major and minor versions are joined by a dot, with blank parts left empty: major 120 and
		// minor 0 give "120.0", and both missing gives ".".
		String browserVer = (StringUtils.isBlank(ua.userAgent.major) ? "" : ua.userAgent.major) + "." +
				(StringUtils.isBlank(ua.userAgent.minor) ? "" : ua.userAgent.minor);
		
		String os = StringUtils.isBlank(ua.os.family) ? "" : ua.os.family;
		String osVer = (StringUtils.isBlank(ua.os.major) ? "" : ua.os.major) + "." + (StringUtils.isBlank(ua.os.minor) ? "" : ua.os.minor); 
		
		// The click is saved before the URL lookup, so it is recorded even if the lookup or the
		// rendering fails afterwards.
		this.marketingReceiverClickManager.save(request.getReceiverId(), request.getLinkId(), request.getUserAgent()
			, ActiveUserAgent.builder().device(device)
							  .browser(browser)
							  .browserVersion(browserVer)
							  .os(os)
							  .osVersion(osVer)
							  .build()
			, request.getClientIp());
		uaParser = null;
		String url = this.marketingReceiverClickManager.findEmailMarketingLinkByclickId(request.getLinkId());
		EmailInfo info = this.marketingReceiverClickManager.findUserEmailInfoByReceiverId(request.getReceiverId());
		// The name is URL-encoded before rendering so that it can sit inside the link; for
		// example, "Ann Lee" becomes "Ann+Lee".
		info.setName(URLEncoder.encode(info.getName(), "UTF-8"));
		url = FreemakerUtil.getInstance().convertTemplate(url, info);
		log.debug("result=" + url);
		return url;
	}

	@Override
	protected void check(UserMailOpen request) throws DocException {
		// A blank receiver id fails with ILLEGAL_ARGUMENT before logical runs, so no click is
		// saved.
		if (StringUtils.isBlank(request.getReceiverId()))
			throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
	}
}
