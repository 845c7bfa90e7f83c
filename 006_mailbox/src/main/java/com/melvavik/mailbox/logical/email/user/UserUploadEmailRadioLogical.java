/*
 * Returns a short list from the user email manager for one user and group, with empty setup and
 * validation hooks; unlike the paged listing, it ignores any page or limit in the request.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userUploadEmailRadioLogical")
public class UserUploadEmailRadioLogical extends AbstractLogical<UserUploadEmailRequest> {
    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserUploadEmailRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserUploadEmailRequest request) throws DocException, Exception {

    }

    @Override
    protected Object logical(UserUploadEmailRequest request) throws DocException, Exception {
        // The count is fixed at 10 here rather than taken from the request, and userId and groupId
        // go through without any check.
        return this.userEmailManager.listUserEmailRadio(request.getUserId(), request.getGroupId(), 10);
    }
}
