/*
 * Copies an email entry into a group through the marketing manager, then saves a value for the
 * user and group through the user email manager. check requires a non-blank user id, email info id
 * and group id. It tests them in that order, so only the first missing one is reported. logical
 * runs the copy first. A database integrity violation from the copy becomes a duplicate-user
 * DocException, and in that case the second save is never reached.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailCopyToNewGroupRequest;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.sql.SQLIntegrityConstraintViolationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * It is supported to copy the email into the existing group.
 */
@Component("userEmailCopyToNewGroupLogical")
public class UserEmailCopyToNewGroupLogical extends AbstractLogical<UserEmailCopyToNewGroupRequest> {

    @Autowired
    private EmailMarketingManager emailMarketingManager;
    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailCopyToNewGroupRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailCopyToNewGroupRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
        } else if(StringUtils.isBlank(request.getEmailInfoId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Info is empty");
        } else if(StringUtils.isBlank(request.getGroupId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Group is empty");
        }
    }

    @Override
    protected Object logical(UserEmailCopyToNewGroupRequest request) throws DocException, Exception {
        try {
            this.emailMarketingManager.copyUserEmailToNewGroup(request.getGroupId(), request.getEmailInfoId());
        } catch (SQLIntegrityConstraintViolationException ex){
            // Only the integrity-constraint exception is translated here; any other exception from
            // the copy propagates unchanged.
            throw new DocException(AgitgCode.USER_DUPLICIATED.getStatus(), "User is duplicated to join the group.");
        }
        // Runs only after the copy has succeeded, and the value 20 is passed as given.
        this.userEmailManager.saveUserEmailGroupRadio(request.getUserId(), request.getGroupId(), 20);
        // There is no response body; null is returned on success.
        return null;
    }
}
