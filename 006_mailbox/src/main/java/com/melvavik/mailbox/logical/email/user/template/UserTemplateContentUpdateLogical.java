/*
 * Replaces the content of one user template identified by id. initial does nothing, not even
 * logging. check requires a non-blank id and non-blank content. logical passes both to
 * UserTemplateManager.updateTemplate and returns null.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateContentUpdate;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User template content update
 *
 **/
@Slf4j
@Component("userTemplateContentUpdateLogical")
public class UserTemplateContentUpdateLogical extends AbstractLogical<UserTemplateContentUpdate> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateContentUpdate request) throws DocException, Exception {

    }

    @Override
    protected void check(UserTemplateContentUpdate request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        // Content made only of whitespace counts as blank and is refused, so an update cannot
        // empty a template through this class.
        if (StringUtils.isBlank(request.getContent()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Content is illegal");
    }

    @Override
    protected Object logical(UserTemplateContentUpdate request) throws DocException, Exception {
        // No user id is read, so the template is chosen by its id alone.
        userTemplateManager.updateTemplate(request.getId(), request.getContent());
        return null;
    }
}
