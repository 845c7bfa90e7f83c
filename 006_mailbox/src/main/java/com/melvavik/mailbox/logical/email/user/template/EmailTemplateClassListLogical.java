/*
 * Returns the list of email template classifications that
 * EmailTemplateManager.listEmailTemplateClass gives back. No request field is read: initial only
 * logs the request, and check is empty, so a request with every field unset still reaches logical.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateClassRequest;
import com.melvavik.mailbox.dao.manager.EmailTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Show all email template categories
 *
 */
@Slf4j
@Component("emailTemplateClassListLogical")
public class EmailTemplateClassListLogical extends AbstractLogical<EmailTemplateClassRequest> {

    @Autowired
    private EmailTemplateManager emailTemplateManager;

    @Override
    protected void initial(EmailTemplateClassRequest request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    /**
     * Nothing is validated because logical reads no request field.
     */
    @Override
    protected void check(EmailTemplateClassRequest request) throws DocException, Exception {

    }

    @Override
    protected Object logical(EmailTemplateClassRequest request) throws DocException, Exception {
        return emailTemplateManager.listEmailTemplateClass();
    }
}
