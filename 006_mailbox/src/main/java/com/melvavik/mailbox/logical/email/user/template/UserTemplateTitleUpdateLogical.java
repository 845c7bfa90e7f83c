/*
 * Handles a request to change a template's title: it logs the request, rejects it when the id or
 * the title is blank, and then hands both values to UserTemplateManager.updateTemplateTitle. The
 * result object is null.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateTitleUpdate;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component("userTemplateTitleUpdateLogical")
public class UserTemplateTitleUpdateLogical extends AbstractLogical<UserTemplateTitleUpdate> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateTitleUpdate request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateTitleUpdate request) throws DocException, Exception {
        // The id is checked before the title, so a request where both are blank reports only the
        // id. Null, empty and whitespace-only values all count as blank.
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
        // The title uses the same blank test as the id, so a title made only of spaces is refused
        // here before reaching the manager.
        if (StringUtils.isBlank(request.getTitle())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is illegal");
        }
    }

    @Override
    protected Object logical(UserTemplateTitleUpdate request) throws DocException, Exception {
        // Only the template id and the new title reach the manager. No user id is read from this
        // request.
        userTemplateManager.updateTemplateTitle(request.getId(), request.getTitle());
        return null;
    }
}
