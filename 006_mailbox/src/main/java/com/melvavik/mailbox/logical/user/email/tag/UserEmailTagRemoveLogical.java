/*
 * Removes one of a user's email tags. check requires a non-blank tag id and user id. logical then
 * passes both to UserEmailTagManager.removeUserEmailTag and returns null.
 */
package com.melvavik.mailbox.logical.user.email.tag;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRemoveRequest;
import com.melvavik.mailbox.dao.manager.UserEmailTagManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailTagRemoveLogical")
@Slf4j
public class UserEmailTagRemoveLogical extends AbstractLogical<UserEmailTagRemoveRequest> {

    @Autowired
    private UserEmailTagManager userEmailTagManager;

    @Override
    protected void initial(UserEmailTagRemoveRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailTagRemoveRequest request) throws DocException, Exception {
        // The request is logged before any field is checked, so rejected requests also reach the
        // debug log when debug logging is on.
        log.debug("Request="+request);
        // A blank value, meaning null, empty or whitespace-only, fails with DocException carrying
        // ILLEGAL_ARGUMENT.
        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserEmailTagRemoveRequest request) throws DocException, Exception {
        // The user id goes first and the tag id second, followed by the literal 1, which every
        // request through this handler sends unchanged.
        userEmailTagManager.removeUserEmailTag(request.getUserId(), request.getId(),1);
        return null;
    }
}
