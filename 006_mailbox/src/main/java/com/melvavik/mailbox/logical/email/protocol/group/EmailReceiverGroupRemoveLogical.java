/*
 * Removes an email entry from a receiver group by its id, using
 * UserEmailManager.deleteEmailFromGroup once check has confirmed the id is not blank.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.user.email.group.EmailReceiverLeaveGroupRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailReceiverGroupRemoveLogical")
public class EmailReceiverGroupRemoveLogical extends AbstractLogical<EmailReceiverLeaveGroupRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(EmailReceiverLeaveGroupRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(EmailReceiverLeaveGroupRequest request) throws DocException, Exception {
        // isBlank treats null, empty and whitespace ids alike and throws ILLEGAL_ARGUMENT before
        // the manager is called.
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
    }

    @Override
    protected Object logical(EmailReceiverLeaveGroupRequest request) throws DocException, Exception {
        // Only the entry id is passed, with no user or group id, and the method returns null.
        userEmailManager.deleteEmailFromGroup(request.getId());
        return null;
    }
}
