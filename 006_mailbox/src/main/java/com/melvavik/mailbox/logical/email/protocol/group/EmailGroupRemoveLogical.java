/*
 * Deletes an email protocol group by its id through ProtocolGroupManager, after check confirms the
 * id is not blank.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupRemoveRequest;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailGroupRemoveLogical")
public class EmailGroupRemoveLogical extends AbstractLogical<UserProtocolgroupRemoveRequest> {

    @Autowired
    private ProtocolGroupManager protocolGroupManager;

    @Override
    protected void initial(UserProtocolgroupRemoveRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserProtocolgroupRemoveRequest request) throws DocException, Exception {
        // A null, empty or whitespace id is rejected with ILLEGAL_ARGUMENT, so removeProtocolGroup
        // only receives a non-blank value.
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
    }

    @Override
    protected Object logical(UserProtocolgroupRemoveRequest request) throws DocException, Exception {
        // The group is addressed by id alone, with no user id passed; the method returns null
        // because there is no payload.
        protocolGroupManager.removeProtocolGroup(request.getId());
        return null;
    }
}
