/*
 * Deletes the link between an email group and an email marketing entry, identified by a single id,
 * through deleteMailMarketinGroupEmail. The id must be non-blank. The manager's outcome is not
 * checked and null is returned, so whether a nonexistent id is an error depends on the manager.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveFromEmailMarketingRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupRemoveFromEmailMarketingLogical")
public class UserEmailGroupRemoveFromEmailMarketingLogical extends AbstractLogical<UserEmailGroupRemoveFromEmailMarketingRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupRemoveFromEmailMarketingRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupRemoveFromEmailMarketingRequest request) throws DocException, Exception {
        // Blank covers null, empty and whitespace-only ids, all of which are rejected with
        // ILLEGAL_ARGUMENT.
        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupRemoveFromEmailMarketingRequest request) throws DocException, Exception {
        this.userEmailManager.deleteMailMarketinGroupEmail(request.getId());
        return null;
    }
}
