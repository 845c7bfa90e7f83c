/*
 * Adds a named tag to one template. check requires a non-blank template id and a non-blank name of
 * at most 50 characters. logical passes the template id and name to
 * UserTemplateManager.saveTemplateTag and returns its result.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateTagBuilder;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User Template Tag Addition
 *
 */
@Slf4j
@Component("userTemplateTagCreateLogical")
public class UserTemplateTagCreateLogical extends AbstractLogical<UserTemplateTagBuilder> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateTagBuilder request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateTagBuilder request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getTemplateId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "TemplateId is illegal");
        // The blank test comes first, so getName() is known to be non-null before length() is
        // called below.
        if (StringUtils.isBlank(request.getName()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        // A 50-character name passes and a 51-character one fails; length counts UTF-16 units.
        if (request.getName().length() > 50)
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name's length is 50 words.");
    }

    @Override
    protected Object logical(UserTemplateTagBuilder request) throws DocException, Exception {
        // Only the template id ties the tag to a template; no user id is read here.
        return userTemplateManager.saveTemplateTag(request.getTemplateId(), request.getName());
    }
}
