/*
 * Deletes one receiver group event for a user. It logs the request and rejects a blank user id or
 * event id with an ILLEGAL_ARGUMENT DocException. It then asks the event manager to delete by both
 * ids.
 */
package com.melvavik.mailbox.logical.email.user.event;

import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventDelete;
import com.melvavik.mailbox.dao.manager.ReceiverGroupEventManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("receiverEventDeleteLogical")
public class ReceiverEventDeleteLogical extends AbstractLogical<ReceiverGroupEventDelete> {
    private static final Logger log = LoggerFactory.getLogger(ReceiverEventDeleteLogical.class);

    @Autowired
    private ReceiverGroupEventManager receiverGroupEventManager;

    @Override
    protected void initial(ReceiverGroupEventDelete request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(ReceiverGroupEventDelete request) throws DocException, Exception {
        // Both ids are required because the delete call below takes the user id alongside the
        // event id.
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }

        if(StringUtils.isBlank(request.getId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Id is illegal");
        }
    }

    @Override
    protected Object logical(ReceiverGroupEventDelete request) throws DocException, Exception {
        this.receiverGroupEventManager.deleteEvent(request.getUserId(), request.getId());

        // Returns null, and nothing from deleteEvent is passed back, so a failure reaches the
        // caller only as an exception.
        return null;
    }
}
