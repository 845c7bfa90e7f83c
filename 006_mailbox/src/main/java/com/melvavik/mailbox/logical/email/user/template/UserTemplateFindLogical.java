/*
 * Fetches one template of a given user by template id. check insists that both the user id and the
 * template id are non-blank. logical passes them in that order to
 * UserTemplateManager.findUserTemplate and returns its result as is.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.response.user.email.template.UserTemplateFinderRequest;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * template look for
 *
 */
@Slf4j
@Component("userTemplateFindLogical")
public class UserTemplateFindLogical extends AbstractLogical<UserTemplateFinderRequest> {
    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateFinderRequest request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateFinderRequest request) throws DocException, Exception {
        // Both ids are required because the lookup is made with the pair, not the template id
        // alone. The user id is tested first.
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        if (StringUtils.isBlank(request.getId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
    }

    @Override
    protected Object logical(UserTemplateFinderRequest request) throws DocException, Exception {
        // No paging applies here; the single lookup result is returned.
        return userTemplateManager.findUserTemplate(request.getUserId(), request.getId());
    }
}
