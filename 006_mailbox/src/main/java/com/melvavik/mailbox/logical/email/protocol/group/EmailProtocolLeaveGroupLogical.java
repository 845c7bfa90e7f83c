/*
 * Removes a user's email configuration from a protocol group. check requires a non-blank user id,
 * and logical passes the user id, group id and configuration id to
 * ProtocolGroupManager.leaveProtocolGroup.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.email.group.UserProtocolgroupLeaveRequest;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailProtocolLeaveGroupLogical")
public class EmailProtocolLeaveGroupLogical extends AbstractLogical<UserProtocolgroupLeaveRequest> {

    @Autowired
    private ProtocolGroupManager protocolGroupManager;

    @Override
    protected void initial(UserProtocolgroupLeaveRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserProtocolgroupLeaveRequest request) throws DocException, Exception {
        // Only the user id is checked; isBlank rejects null, empty and whitespace values with
        // ILLEGAL_ARGUMENT.
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
    }

    @Override
    protected Object logical(UserProtocolgroupLeaveRequest request) throws DocException, Exception {
        // Nothing from the manager call is returned, so the response is always null.
        protocolGroupManager.leaveProtocolGroup(request.getUserId(), request.getGroupId(), request.getUserEmailConfigId());
        return null;
    }
}
