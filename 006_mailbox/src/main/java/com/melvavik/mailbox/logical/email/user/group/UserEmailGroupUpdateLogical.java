/*
 * Renames an email group by id through updateEmailGroup. check requires both the id and the new
 * name to be non-blank and reports the id first. The name is forwarded as received, without
 * trimming.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupUpdateRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupUpdateLogical")
public class UserEmailGroupUpdateLogical extends AbstractLogical<UserEmailGroupUpdateRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupUpdateRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupUpdateRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
        } else if(StringUtils.isBlank(request.getName())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupUpdateRequest request) throws DocException, Exception {
        // The manager's outcome is not inspected, so an unknown id is not reported here unless
        // updateEmailGroup throws; null is returned on success.
        this.userEmailManager.updateEmailGroup(request.getId(), request.getName());
        return null;
    }
}
