/*
 * Deletes one template catalogue of a user. check requires both the user id and the catalogue id
 * to be non-blank. logical then calls UserTemplateManager.removeCatalogue with those ids and the
 * fixed value 1, and returns null because the operation yields no data.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueRemove;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User template catalogue deletion
 *
 */
@Slf4j
@Component("userTemplateCatalogueRemoveLogical")
public class UserTemplateCatalogueRemoveLogical extends AbstractLogical<UserTemplateCatalogueRemove> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateCatalogueRemove request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateCatalogueRemove request) throws DocException, Exception {
        // The user id is checked before the catalogue id, so a request lacking both reports the
        // user id first.
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        if (StringUtils.isBlank(request.getId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
    }

    @Override
    protected Object logical(UserTemplateCatalogueRemove request) throws DocException, Exception {
        // The trailing 1 is a constant set here, not taken from the request, so every removal
        // through this class passes the same value.
        userTemplateManager.removeCatalogue(request.getUserId(), request.getId(), 1);
        return null;
    }
}
