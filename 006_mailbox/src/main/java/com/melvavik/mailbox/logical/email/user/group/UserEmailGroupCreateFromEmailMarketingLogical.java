/*
 * Links an uploaded user group email to an email marketing entry by passing both ids to the user
 * email manager. A blank marketing id is rejected with its own ILLEGAL_MAIL_MARKETING_ID status
 * and no message. A blank group email id gets the generic illegal-argument status, and the
 * marketing id is tested first.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.UserEmailGroupCreateFromEmailMarketingRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupCreateFromEmailMarketingLogical")
public class UserEmailGroupCreateFromEmailMarketingLogical extends AbstractLogical<UserEmailGroupCreateFromEmailMarketingRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupCreateFromEmailMarketingRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupCreateFromEmailMarketingRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getEmailMarketingId())){
            throw new DocException(AgitgCode.ILLEGAL_MAIL_MARKETING_ID.getStatus());
        } else if(StringUtils.isBlank(request.getUserUploadGroupEmailId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Group Email Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupCreateFromEmailMarketingRequest request) throws DocException, Exception {
        // The manager's outcome is not inspected, so whether a duplicate or unknown id fails
        // depends entirely on saveEmailMarketingGroupEmail; null is returned on success.
        this.userEmailManager.saveEmailMarketingGroupEmail(request.getEmailMarketingId(), request.getUserUploadGroupEmailId());
        return null;
    }
}
