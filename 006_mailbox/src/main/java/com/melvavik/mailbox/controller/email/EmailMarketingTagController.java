/*
 * Serves POST endpoints under /tag/ that create and remove marketing tags through two
 * AbstractLogical beans picked by qualifier. Creating a tag returns the logic's own response.
 * Removing one discards the logic's result and always replies HTTP 200 with an empty
 * ResponseMessage. JSON is required for both requests by the class-level consumes setting.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagBuilder;
import com.melvavik.mailbox.bean.api.request.mail.tag.EmailMarketingTagRemove;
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
@RequestMapping(path = "/tag/", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
public class EmailMarketingTagController {

    /**
     * Both fields share the AbstractLogical type, so the bean name in the qualifier is what tells
     * them apart.
     */
    @Autowired
    @Qualifier("emailMarketingTagCreateLogical")
    private AbstractLogical<EmailMarketingTagBuilder>    emailMarketingTagCreateLogical;

    /**
     * Its execute result is ignored by removeEmailMarketingTag.
     */
    @Autowired
    @Qualifier("emailMarketingTagRemoveLogical")
    private AbstractLogical<EmailMarketingTagRemove>    emailMarketingTagRemoveLogical;

    @RequestMapping(value = "buildEmailMarketingTag", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> buildEmailMarketingTag(@RequestBody EmailMarketingTagBuilder request)
                    throws Exception {
        // Gson re-serializes the bound request for the debug log.
        log.debug("Request=" + new Gson().toJson(request));
        return emailMarketingTagCreateLogical.execute(request);
    }

    @RequestMapping(value = "removeEmailMarketingTag", method = RequestMethod.POST,
                    consumes = MediaType.APPLICATION_JSON_VALUE, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> removeEmailMarketingTag(@RequestBody EmailMarketingTagRemove request)
                    throws Exception {
        log.debug("Request=" + new Gson().toJson(request));

        // The logic's ResponseEntity is dropped, so any failure status it reports is lost. Only
        // thrown exceptions stop the success reply below.
        emailMarketingTagRemoveLogical.execute(request);

        // An empty ResponseMessage with HTTP 200 is returned whenever execute completes without
        // throwing.
        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }
}
