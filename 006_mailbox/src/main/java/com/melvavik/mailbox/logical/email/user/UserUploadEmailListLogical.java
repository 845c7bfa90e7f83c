/*
 * Lists a user's uploaded email info page by page, with no setup or validation of its own, passing
 * the request and a normalised page and limit to the user email manager.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.email.UserUploadEmailRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userUploadEmailListLogical")
public class UserUploadEmailListLogical extends AbstractLogical<UserUploadEmailRequest> {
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
        // Zero or negative values fall back to page 1 and limit 20; for example, page 0 and limit
        // -5 become page 1 and limit 20.
        int page = (request.getPage() <= 0)? 1 : request.getPage();
        int limit = (request.getLimit() <= 0)? 20 : request.getLimit();

        return this.userEmailManager.listUserEmailInfo(request, page, limit);
    }
}
