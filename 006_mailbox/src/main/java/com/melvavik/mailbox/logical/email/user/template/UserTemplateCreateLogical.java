/*
 * Creates a template for a user from a title and content. check requires a user id and a non-blank
 * title of at most 50 characters; content is not checked. logical hands user id, title and content
 * to UserTemplateManager.saveTemplate and returns what it returns.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateBuilder;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *User template creation
 *
 */
@Slf4j
@Component("userTemplateCreateLogical")
public class UserTemplateCreateLogical extends AbstractLogical<UserTemplateBuilder> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateBuilder request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateBuilder request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        // The title is reported under the label Name in these messages. The blank test first rules
        // out null, so the length call after it cannot throw.
        if (StringUtils.isBlank(request.getTitle()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        // A 50-character title passes and a 51-character one fails; length counts UTF-16 units.
        if (request.getTitle().length() > 50)
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name's length is 50 words.");
    }

    @Override
    protected Object logical(UserTemplateBuilder request) throws DocException, Exception {
        return userTemplateManager.saveTemplate(request.getUserId(), request.getTitle(), request.getContent());
    }
}
