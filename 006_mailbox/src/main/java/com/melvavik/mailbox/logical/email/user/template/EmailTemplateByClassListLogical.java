/*
 * Lists email templates belonging to one classification id, one page at a time. check rejects a
 * request whose id is blank. logical then replaces non-positive paging values with defaults, hands
 * the id, page and limit to EmailTemplateManager, and returns its result unchanged.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.mail.template.EmailTemplateByClassRequest;
import com.melvavik.mailbox.dao.manager.EmailTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Get email template by classification
 *
 */
@Slf4j
@Component("emailTemplateByClassListLogical")
public class EmailTemplateByClassListLogical extends AbstractLogical<EmailTemplateByClassRequest> {

    @Autowired
    private EmailTemplateManager emailTemplateManager;

    @Override
    protected void initial(EmailTemplateByClassRequest request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(EmailTemplateByClassRequest request) throws DocException, Exception {
        // isBlank treats null, empty and whitespace-only ids alike, so an id of " " fails here
        // with the ILLEGAL_ARGUMENT status.
        if (StringUtils.isBlank(request.getId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
    }

    @Override
    protected Object logical(EmailTemplateByClassRequest request) throws DocException, Exception {
        // A page of zero or below becomes 1, so page -2 becomes 1 while page 3 stays 3. The limit
        // follows the same rule with 20 as its default, so limit 0 becomes 20.
        int page = request.getPage() <= 0 ? 1 : request.getPage();
        int limit = request.getLimit() <= 0 ? 20 : request.getLimit();
        return emailTemplateManager.listEmailTemplateByClassId(request.getId(), page, limit);
    }
}
