/*
 * Builds the web menu a user may see: it looks up the user's level, then asks the user manager for
 * the menu entries of that level, with no setup or validation of its own.
 */
package com.melvavik.mailbox.logical.email.user;

import com.melvavik.mailbox.bean.api.request.user.UserSecurityRequest;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userWebMenuLogical")
public class UserWebMenuLogical extends AbstractLogical<UserSecurityRequest> {
    @Autowired
    private UserManager userManager;

    @Override
    protected void initial(UserSecurityRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserSecurityRequest request) throws DocException, Exception {

    }

    @Override
    protected Object logical(UserSecurityRequest request) throws DocException, Exception {
        UserLevel ul = this.userManager.findUserLevel(request.getUserId());

        // The level found above is the only input to the menu query, so two users of the same
        // level get the same menu.
        return this.userManager.listUserWebmenu(ul.getLevel());
    }
}
