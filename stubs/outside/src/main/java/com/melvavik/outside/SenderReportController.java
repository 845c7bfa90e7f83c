// Stand-in for the maker's `sender-report` service (the mail-sending engine), as called by
// com.melvavik.feign.mailbox.SenderReportFeign: every declared path answers success and logs the body.
package com.melvavik.outside;

import jakarta.servlet.http.HttpServletRequest;
import java.util.Map;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/sender-report")
public class SenderReportController {

    /** The paths of SenderReportFeign, all POST. */
    @PostMapping({
            "/sender/tryEmailSend", "/sender/startMails", "/sender/scheduleMail", "/sender/resendEmail",
            "/receiver/refreshEmailSentHistory", "/receiver/endEmailSent",
            "/sender/refreshScheduleInfo", "/sender/findPreparingEmailMarketing", "/sender/emailReceiverNumber",
            "/sender/endEmailMarketing", "/sender/findSender", "/sender/assetManagement",
            "/sender/updateEmailMarketingStatus",
            "/event/mailBirthEvenet", "/mailFestivalEvenet", "/event/trigger", "/event/triggerEvnetCalendear"})
    public Map<String, Object> handle(HttpServletRequest request, @RequestBody(required = false) String body) {
        log.info("sender-report {} body: {}", request.getRequestURI(), body);
        return Responses.success();
    }
}
