/*
 * Creates a template catalogue for a user, or renames an existing one when the request carries an
 * id. check validates the user id and the name, including a 20-character cap. logical picks
 * updateCatalogue or saveCatalogue on UserTemplateManager depending on whether the id is blank,
 * and returns null either way, so callers get no id back.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueBuilder;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User template catalog addition, or update when an id is given
 *
 */
@Slf4j
@Component("userTemplateCatalogueCreateLogical")
public class UserTemplateCatalogueCreateLogical extends AbstractLogical<UserTemplateCatalogueBuilder> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateCatalogueBuilder request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateCatalogueBuilder request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        // The blank test must come before the length test because it rules out a null name, so
        // getName().length() below cannot throw a NullPointerException.
        if (StringUtils.isBlank(request.getName()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        // String.length counts UTF-16 units, so a 20-character name passes and a 21-character one
        // is rejected.
        if (request.getName().length() > 20)
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name's length is 20 words.");
    }

    @Override
    protected Object logical(UserTemplateCatalogueBuilder request) throws DocException, Exception {
        // A blank id, such as "" or "  ", selects create; any other value selects an update of
        // that catalogue for this user.
        if (StringUtils.isNotBlank(request.getId())) {
            userTemplateManager.updateCatalogue(request.getUserId(), request.getId(), request.getName());
        } else {
            userTemplateManager.saveCatalogue(request.getUserId(), request.getName());
        }
        return null;
    }
}
