/*
 * Looks up one email template by its id. check stops blank ids with an ILLEGAL_ARGUMENT
 * DocException, and logical passes the id straight to EmailTemplateManager.findTemplate and
 * returns what it yields, with no paging.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByIdRequest;
import com.melvavik.mailbox.dao.manager.EmailTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Find email template by id
 *
 */
@Slf4j
@Component("emailTemplateByIdListLogical")
public class EmailTemplateByIdListLogical extends AbstractLogical<EmailTemplateByIdRequest> {

    @Autowired
    private EmailTemplateManager emailTemplateManager;

    @Override
    protected void initial(EmailTemplateByIdRequest request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(EmailTemplateByIdRequest request) throws DocException, Exception {
        // Null, empty and whitespace-only ids all fail this test. logical relies on this guard
        // having passed, because it does no id check of its own.
        if (StringUtils.isBlank(request.getId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "ID is empty");
    }

    @Override
    protected Object logical(EmailTemplateByIdRequest request) throws DocException, Exception {
        return emailTemplateManager.findTemplate(request.getId());
    }
}
