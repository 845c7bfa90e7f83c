/*
 * Serves POST endpoints under /link/ that create and remove marketing links, each delegating to an
 * AbstractLogical bean picked by qualifier. Create returns the logic's own ResponseEntity. Remove
 * ignores the logic's result and answers HTTP 200 with an empty ResponseMessage. The class-level
 * consumes setting means both handlers accept only JSON bodies.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLink;
import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLinkRemove;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/link/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
public class EmailMarketingLinkController {

    /**
     * Qualifier-selected because both fields share the AbstractLogical type; receives the bound
     * EmailMarketingLink.
     */
    @Autowired
    @Qualifier("emailMarketingLinkCreateLogical")
    private AbstractLogical<EmailMarketingLink>    emailMarketingLinkCreateLogical;

    /**
     * Its execute result is never used; removeEmailMarketingLink builds its own reply.
     */
    @Autowired
    @Qualifier("emailMarketingLinkRemoveLogical")
    private AbstractLogical<EmailMarketingLinkRemove>    emailMarketingLinkRemoveLogical;

    @RequestMapping(value = "buildEmailMarketingLink", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> buildEmailMarketingLink(@RequestBody EmailMarketingLink request)
                    throws Exception {
        // Gson re-serializes the bound request so the log reflects the parsed values.
        log.debug("Request=" + new Gson().toJson(request));
        return emailMarketingLinkCreateLogical.execute(request);
    }

    @RequestMapping(value = "removeEmailMarketingLink", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> removeEmailMarketingLink(@RequestBody EmailMarketingLinkRemove request)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(request));

        // The returned ResponseEntity is discarded, so any status or message the logic sets never
        // reaches the client. Thrown exceptions still propagate.
        emailMarketingLinkRemoveLogical.execute(request);

        // The caller always gets an empty body with HTTP 200 once execute returns without
        // throwing.
        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }
}
