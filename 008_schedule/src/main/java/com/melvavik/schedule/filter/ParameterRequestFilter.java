/*
 * Runs first among the servlet filters to set UTF-8 request decoding, record the request URI and
 * client IP in the shared ActionLog, and add CORS headers before handing the request down the
 * chain. Anything thrown downstream is caught and answered with a JSON ResponseMessage carrying
 * status 1043 and the failure message. In every case the finally block writes one action-log
 * entry, with error code 0 and no exception when the chain completed normally.
 */
package com.melvavik.schedule.filter;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.slf4j.log.ActionLog;
import com.google.gson.Gson;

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

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
@Slf4j
public class ParameterRequestFilter implements Filter {

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The encoding must be set before any parameter is read, or the container decodes
        // parameters with its default charset.
        request.setCharacterEncoding(StandardCharsets.UTF_8.name());
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;
        int errorcode = 0;
        Exception ex = null;
        try {
            ActionLog.getInstance().initial(log);
            ActionLog.getInstance().setAction(req.getRequestURI());
            ActionLog.getInstance().setClientIP(req.getRemoteAddr());
            // Headers are added before the chain runs so they are present before downstream code
            // can commit the response.
            resp.setHeader("Access-Control-Allow-Origin", "*");
            resp.setHeader("Access-Control-Allow-Methods", "POST, GET");

            chain.doFilter(request, response);

        } catch (Exception e) {
            errorcode = 1043;
            ex = e;
            ActionLog.getInstance().error(e, e.getMessage());
        } catch (Throwable e) {
            errorcode = 1043;
            // Non-Exception throwables such as an Error are wrapped so that the finally block can
            // handle one exception type for the message and the log.
            ex = new Exception(e);
            ActionLog.getInstance().error(e, e.getMessage());
        } finally {
            // The JSON body is written only on failure; on success the downstream response is left
            // untouched.
            if (ex != null) {
                ResponseMessage message = ResponseMessage.builder().status(errorcode).message(ex.getMessage())
                        .build();
                response.getOutputStream().write(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8));
            }

            ActionLog.getInstance().writeActionlog(errorcode, ex);
        }
    }
}
