/*
 * Switches an email group on or off by passing its id and a status value to enableEmailGroup. Only
 * the id is validated as non-blank. The status is forwarded unchecked, so which values mean
 * enabled or disabled is decided by the manager.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupRemoveUpdateRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * It is supported to update the email group enable or disable.
 */
@Component("userEmailGroupEnableUpdateLogical")
public class UserEmailGroupEnableUpdateLogical extends AbstractLogical<UserEmailGroupRemoveUpdateRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupRemoveUpdateRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupRemoveUpdateRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupRemoveUpdateRequest request) throws DocException, Exception {
        // Null is returned on success; no row count is checked here.
        this.userEmailManager.enableEmailGroup(request.getId(), request.getStatus());
        return null;
    }
}
