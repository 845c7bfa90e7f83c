/*
 * Creates a tag on a user's email. check rejects a request whose email id, name or user id is
 * blank. Otherwise logical passes the whole request to UserEmailTagManager.saveUserEmailTag and
 * returns that call's result.
 */
package com.melvavik.mailbox.logical.user.email.tag;

import com.melvavik.mailbox.bean.api.request.user.email.tag.UserEmailTagRequest;
import com.melvavik.mailbox.dao.manager.UserEmailTagManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailTagCreateLogical")
public class UserEmailTagCreateLogical extends AbstractLogical<UserEmailTagRequest> {

    @Autowired
    private UserEmailTagManager userEmailTagManager;

    @Override
    protected void initial(UserEmailTagRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailTagRequest request) throws DocException, Exception {
        // StringUtils.isBlank treats null, empty and whitespace-only strings alike, so a name of "
        // " is rejected just as null is. Each failure throws DocException with the
        // ILLEGAL_ARGUMENT status and a message naming the field.
        if(StringUtils.isBlank(request.getUserEmailId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
        if(StringUtils.isBlank(request.getName())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        }
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserEmailTagRequest request) throws DocException, Exception {
        // Unlike the tag remove and update handlers, which return null, this returns whatever the
        // manager produces.
        return userEmailTagManager.saveUserEmailTag(request);
    }
}
