/*
 * Updates one of a user's email tags. Once the tag id and user id are non-blank, the request's
 * name and value are passed to UserEmailTagManager.updateUserEmailTagValuable and null is
 * returned.
 */
package com.melvavik.mailbox.logical.user.email.tag;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagValuableUpdateRequest;
import com.melvavik.mailbox.dao.manager.UserEmailTagManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailTagValuableUpdateLogical")
public class UserEmailTagValuableUpdateLogical extends AbstractLogical<UserEmailTagValuableUpdateRequest> {

    @Autowired
    private UserEmailTagManager userEmailTagManager;

    @Override
    protected void initial(UserEmailTagValuableUpdateRequest request) throws DocException, Exception {
    }

    @Override
    protected void check(UserEmailTagValuableUpdateRequest request) throws DocException, Exception {
        // Only the id and user id are checked here. Name and value go to the manager exactly as
        // received, whether blank or null.
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserEmailTagValuableUpdateRequest request) throws DocException, Exception {
        // Argument order is user id, tag id, name, value; swapping the two id strings would still
        // compile but would address a different record.
        userEmailTagManager.updateUserEmailTagValuable(request.getUserId(), request.getId(), request.getName(), request.getValue());
        return null;
    }
}
