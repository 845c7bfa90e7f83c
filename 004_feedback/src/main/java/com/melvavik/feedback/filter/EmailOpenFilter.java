/*
 * Servlet filter, ordered second, that fills the shared ActionLog with the host, port and URI and
 * the caller's address, then adds permissive CORS headers. When the URI is the tracking image
 * path, it records an email open through the emailOpenLogical bean before passing the request on.
 * Any exception from this work, from later filters or from the handler is caught and logged. It is
 * then written to the response as a JSON ResponseMessage with status 1043.
 */
package com.melvavik.feedback.filter;

import com.melvavik.feedback.logical.email.AbstractLogical;
import com.melvavik.mailbox.bean.api.request.mail.UserMailOpen;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.SystemEnv;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(2)
@Slf4j
public class EmailOpenFilter implements Filter {

	@Autowired @Qualifier("emailOpenLogical")
	private AbstractLogical<UserMailOpen> emailOpenLogical;
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		// The encoding must be set before any parameter is read, here before getParameter("id")
		// below.
		request.setCharacterEncoding(StandardCharsets.UTF_8.name());
		final HttpServletRequest req = (HttpServletRequest) request;
		final HttpServletResponse resp = (HttpServletResponse) response;
		int errorcode = 0;
		Exception ex = null;
		try {
			StringBuffer sb = new StringBuffer();
			// Builds the action string as host:port followed by the URI, for example
			// server:8080/feedback-report/email/open/melvavik.png.
			sb.append(req.getServerName()).append(":").append(req.getServerPort())
				.append(req.getRequestURI());
			ActionLog.getInstance().initial(log);
			ActionLog.getInstance().setAction(sb.toString());
			ActionLog.getInstance().setClientIP(req.getRemoteAddr());
			resp.setHeader("Access-Control-Allow-Origin", "*");
			resp.setHeader("Access-Control-Allow-Methods", "POST, GET");
			ActionLog.getInstance().debug(req.getRequestURI());
			// tracking pixel request: record the mail open
			if (req.getRequestURI().contains("/feedback-report/email/open/melvavik.png")) {
				String clientIp = req.getHeader("X-FORWARDED-FOR");
				if (StringUtils.isBlank(clientIp))
					clientIp = request.getRemoteAddr();
				String userAgent = req.getHeader("User-Agent");
				String receiverId = req.getParameter("id");
				// The returned ResponseEntity is ignored; a blank id or a save failure is reported
				// only in that result and the action log, so the image is still served.
				this.emailOpenLogical.execute(UserMailOpen.builder().userAgent(userAgent).receiverId(receiverId).clientIp(clientIp).build());
			}
			// Placed inside the try so that exceptions thrown by downstream filters and the
			// handler reach the catch blocks below.
			chain.doFilter(request, response);
		} catch (final Exception e) {
			errorcode = 1043;
			ex = e;
			log.error(e.getMessage(), e);
		} catch (final Throwable e) {
			errorcode = 1043;
			ex = new Exception(e);
			log.error(e.getMessage(), e);
		} finally {
			// ex is set only in the catch blocks, so a successful request gets nothing extra
			// appended to its response.
			if (ex != null) {
				final ResponseMessage message = ResponseMessage.builder()
						.status(errorcode)
						.message(ex.getMessage())
						.build();
				response.getOutputStream().write((SystemEnv.GSON.toJson(message)).getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
