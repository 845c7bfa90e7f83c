/*
 * Adds one of a user's email configurations to a protocol group. check requires a user id and caps
 * how many of the user's configurations are already in the group. It also requires the group to
 * exist and to have both a sender and an email set. logical then calls addProtocolGroup and
 * returns its result unchanged.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserProtoclGroup;
import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupJoinRequest;
import com.melvavik.mailbox.bean.api.response.email.group.UserEmailConfigInProtocolGroupInfo;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailProtocolJoinGroupLogical")
public class EmailProtocolJoinGroupLogical extends AbstractLogical<UserProtocolgroupJoinRequest> {

    @Autowired
    private ProtocolGroupManager protocolGroupManager;

    @Override
    protected void initial(UserProtocolgroupJoinRequest request) throws DocException, Exception {
    }

    @Override
    protected void check(UserProtocolgroupJoinRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
        // Only the total is read from the first page of 10; a total of 5 still passes, while 6 or
        // more throws OVER_CONFIG_LIMIT.
        UserEmailConfigInProtocolGroupInfo infos = protocolGroupManager.listUserJoinEmailConfigInProtocolGroup(request.getUserId(), request.getGroupId(), 1, 10);
        if (infos.getTotal() > 5) {
            throw new DocException(AgitgCode.OVER_CONFIG_LIMIT.getStatus());
        }
        // The group lookup runs after the count query. A missing group, or one without a sender or
        // email, is reported as PROTOCOL_NOT_DEFINED rather than ILLEGAL_ARGUMENT.
        UserProtoclGroup info = protocolGroupManager.findGroupById(request.getGroupId());
        if (null == info) {
            throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Group Info is illegal");
        }
        if (StringUtils.isBlank(info.getSender())) {
            throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Sender is not setting");
        }
        if (StringUtils.isBlank(info.getEmail())) {
            throw new DocException(AgitgCode.PROTOCOL_NOT_DEFINED.getStatus(), "Email is snot setting");
        }
    }

    @Override
    protected Object logical(UserProtocolgroupJoinRequest request) throws DocException, Exception {
        // Whatever addProtocolGroup returns becomes the response object.
        return protocolGroupManager.addProtocolGroup(request.getUserId(), request.getGroupId(), request.getUserEmailConfigId());
    }
}
