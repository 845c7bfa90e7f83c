/*
 * Updates an existing email protocol group's name, sender and email. check applies the same field
 * rules as group creation, and logical passes the user id, group id and new values to
 * ProtocolGroupManager.updateGroupName. Unlike creation, there is no group-count quota check.
 */
package com.melvavik.mailbox.logical.email.protocol.group;

import com.melvavik.mailbox.bean.api.request.protocol.UserProtocolgroupUpdateRequest;
import com.melvavik.mailbox.dao.manager.ProtocolGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailGroupUpdateLogical")
public class EmailGroupUpdateLogical extends AbstractLogical<UserProtocolgroupUpdateRequest> {

    @Autowired
    private ProtocolGroupManager protocolGroupManager;

    @Override
    protected void initial(UserProtocolgroupUpdateRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserProtocolgroupUpdateRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }
        if (StringUtils.isBlank(request.getName())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
        }
        // Bounds are 30 characters for name, 20 for sender and 100 for email. Each is tested after
        // its blank check, so a null field throws ILLEGAL_ARGUMENT rather than failing on
        // length().
        if (request.getName().length() > 30) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name's length is 30 words.");
        }
        if (StringUtils.isBlank(request.getSender())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Sender is illegal");
        }
        if (request.getSender().length() > 20) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Sender's length is 20 words.");
        }
        if (StringUtils.isBlank(request.getEmail())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
        }
        if (request.getEmail().length() > 100) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email's length is 100 words.");
        }
        // Validation uses the trimmed email, so surrounding spaces do not cause a format error;
        // getInstance(true) also lets local addresses pass.
        EmailValidator validator = EmailValidator.getInstance(true);
        if (!validator.isValid(request.getEmail().trim())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email's format is illegal");
        }
    }

    @Override
    protected Object logical(UserProtocolgroupUpdateRequest request) throws DocException, Exception {
        // Name, sender and email are passed as received, together with the user id and the group
        // id taken straight from the request; null is returned because there is no payload.
        protocolGroupManager.updateGroupName(request.getUserId(), request.getId(), request.getName(), request.getSender(), request.getEmail());
        return null;
    }
}
