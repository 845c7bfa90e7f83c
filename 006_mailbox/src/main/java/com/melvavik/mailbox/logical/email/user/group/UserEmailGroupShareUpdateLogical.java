/*
 * Sets the share status of a user's uploaded email group through updateShare, scoped by both the
 * user id and the group id. Both ids must be non-blank, and the status value is forwarded
 * unchecked.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupShareUpdateRequest;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupShareUpdateLogical")
public class UserEmailGroupShareUpdateLogical extends AbstractLogical<UserEmailGroupShareUpdateRequest> {

    @Autowired
    private UserUploadEmailGroupManager userUploadEmailGroupManager;

    @Override
    protected void initial(UserEmailGroupShareUpdateRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupShareUpdateRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is empty");
        } else if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupShareUpdateRequest request) throws DocException, Exception {
        int result = this.userUploadEmailGroupManager.updateShare(request.getUserId(), request.getId(), request.getStatus());
        // The returned count decides success. A count of 0, meaning no row for this user and id
        // was updated, becomes GENERAL_ERROR, while 1 or more succeeds and null is returned.
        if(result < 1){
            throw new DocException(AgitgCode.GENERAL_ERROR.getStatus(), "Email Group Share is fail");
        }
        return null;
    }
}
