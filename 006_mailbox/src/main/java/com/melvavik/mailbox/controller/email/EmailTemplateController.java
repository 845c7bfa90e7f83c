/*
 * Serves three POST endpoints under /template/ for reading email templates: list the template
 * classes, list the templates in a class, and find a template by id. Each handler passes the bound
 * JSON body to its qualifier-selected AbstractLogical bean and returns that bean's response
 * unchanged, with no logging or checks of its own.
 */
package com.melvavik.mailbox.controller.email;

import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByClassRequest;
import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByIdRequest;
import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateClassRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.logical.email.AbstractLogical;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/template/", produces = MediaType.APPLICATION_JSON_VALUE)
public class EmailTemplateController {

    /**
     * Qualifiers are needed because all three fields share the AbstractLogical type and differ
     * only in generic parameter.
     */
    @Autowired
    @Qualifier("emailTemplateClassListLogical")
    private AbstractLogical<EmailTemplateClassRequest>    emailTemplateClassListLogical;

    @Autowired
    @Qualifier("emailTemplateByClassListLogical")
    private AbstractLogical<EmailTemplateByClassRequest>    emailTemplateByClassListLogical;

    @Autowired
    @Qualifier("emailTemplateByIdListLogical")
    private AbstractLogical<EmailTemplateByIdRequest>    emailTemplateByIdListLogical;

    @RequestMapping(value = "listClass", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listTemplateClass(@RequestBody EmailTemplateClassRequest payload)
                    throws Exception {
        // Pure pass-through: validation and error reporting for the class list are up to the logic
        // bean.
        return emailTemplateClassListLogical.execute(payload);
    }

    @RequestMapping(value = "list", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> listTemplateByClass(@RequestBody EmailTemplateByClassRequest payload)
                    throws Exception {
        // Pure pass-through to the by-class template listing.
        return emailTemplateByClassListLogical.execute(payload);
    }

    @RequestMapping(value = "find", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> findTemplate(@RequestBody EmailTemplateByIdRequest payload)
                    throws Exception {
        // Pure pass-through to the lookup by template id.
        return emailTemplateByIdListLogical.execute(payload);
    }
}
