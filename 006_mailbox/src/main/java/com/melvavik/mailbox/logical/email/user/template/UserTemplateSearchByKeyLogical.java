/*
 * Searches one user's templates by keyword and returns the first page of results. check requires a
 * non-blank user id and keyword. logical passes both to UserTemplateManager.searchTemplate with
 * page and limit fixed at 1 and 20.
 */
package com.melvavik.mailbox.logical.email.user.template;

import com.melvavik.mailbox.bean.api.request.user.template.UserTemplateSearchKey;
import com.melvavik.mailbox.dao.manager.UserTemplateManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keyword search template
 *
 */
@Slf4j
@Component("userTemplateSearchByKeyLogical")
public class UserTemplateSearchByKeyLogical extends AbstractLogical<UserTemplateSearchKey> {

    @Autowired
    private UserTemplateManager userTemplateManager;

    @Override
    protected void initial(UserTemplateSearchKey request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserTemplateSearchKey request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        // A keyword made only of spaces is refused here, so this class does not pass a whitespace
        // keyword to searchTemplate.
        if (StringUtils.isBlank(request.getKeyword()))
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Cat Id is illegal");
    }

    @Override
    protected Object logical(UserTemplateSearchKey request) throws DocException, Exception {
        // Unlike the list classes, paging is not read from the request: every call asks for page 1
        // with limit 20.
        return userTemplateManager.searchTemplate(request.getUserId(), request.getKeyword(),1, 20);
    }
}
