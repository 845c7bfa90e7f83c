/*
 * Lists a user's template catalogues a page at a time, passing along the request's status value.
 * check requires only a user id. logical adjusts the paging values and passes user id, status,
 * page and limit to UserTemplateManager.listCatalogue, returning its result untouched.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateCatalogueList;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Show user template catalogue
 *
 */
@Slf4j
@Component("userTemplateCatalogueListLogical")
public class UserTemplateCatalogueListLogical extends AbstractLogical<UserTemplateCatalogueList> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateCatalogueList request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateCatalogueList request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
    }

    @Override
    protected Object logical(UserTemplateCatalogueList request) throws DocException, Exception {
        // Status is forwarded without any check here, so its handling rests with listCatalogue.
        // Paging defaults work like this: page -1 becomes 1, limit 0 becomes 20, and positive
        // values such as 4 stay as they are.
        int page = request.getPage() <= 0 ? 1 : request.getPage();
        int limit = request.getLimit() <= 0 ? 20 : request.getLimit();
        return userTemplateManager.listCatalogue(request.getUserId(), request.getStatus(), page, limit);
    }
}
