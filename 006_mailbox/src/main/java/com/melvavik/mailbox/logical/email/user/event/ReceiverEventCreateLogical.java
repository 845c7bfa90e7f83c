/*
 * Creates a receiver group event from a builder request. After the request is logged, check
 * rejects a blank user id, title, email group id or protocol group id, and a request with neither
 * a template id nor a catalogue id, each with an ILLEGAL_ARGUMENT DocException. logical then saves
 * the builder through the event manager and turns an integrity constraint violation into a
 * DATA_DUPLICATE DocException.
 */
package com.melvavik.mailbox.logical.email.user.event;

import com.melvavik.mailbox.bean.api.request.user.email.group.ReceiverGroupEventBuilder;
import com.melvavik.mailbox.dao.manager.ReceiverGroupEventManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import java.sql.SQLIntegrityConstraintViolationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("receiverEventCreateLogical")
public class ReceiverEventCreateLogical extends AbstractLogical<ReceiverGroupEventBuilder> {
    private static final Logger log = LoggerFactory.getLogger(ReceiverEventCreateLogical.class);

    @Autowired
    private ReceiverGroupEventManager receiverGroupEventManager;

    @Override
    protected void initial(ReceiverGroupEventBuilder request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(ReceiverGroupEventBuilder request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is illegal");
        }

        if(StringUtils.isBlank(request.getTitle())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Title is illegal");
        }

        if(StringUtils.isBlank(request.getEmailGroupId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Group is illegal");
        }

        if(StringUtils.isBlank(request.getProtocolGroupId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Protocol is illegal");
        }

        // Only one of template id and catalogue id is needed: a template id with a blank catalogue
        // id passes, and both blank fails.
        if(StringUtils.isBlank(request.getTemplateId()) && StringUtils.isBlank(request.getCatalogueId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Choose one of templates at least");
        }
    }

    @Override
    protected Object logical(ReceiverGroupEventBuilder request) throws DocException, Exception {
        try {
            this.receiverGroupEventManager.save(request);

            // Success returns null, so the caller gets no created record or id back.
            return null;
        }catch(SQLIntegrityConstraintViolationException ex) {
            throw new DocException(AgitgCode.DATA_DUPLICATE.getStatus(), "Event is duplicated");
        }
    }
}
