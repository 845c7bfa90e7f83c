/*
 * Returns the system parameter list produced by SystemParamManager.listAllParam for the given
 * request, with no logging or validation of its own.
 */
package com.melvavik.mailbox.logical.param;

import com.melvavik.mailbox.bean.api.request.param.SystemParamRequest;
import com.melvavik.mailbox.dao.manager.SystemParamManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.DocException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("systemParamReaderLogical")
public class SystemParamReaderLogical extends AbstractLogical<SystemParamRequest> {

    @Autowired
    private SystemParamManager systemParamManager;

    /**
     * Left empty, so the request reaches the manager exactly as received.
     */
    @Override
    protected void initial(SystemParamRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(SystemParamRequest request) throws DocException, Exception {

    }

    @Override
    protected Object logical(SystemParamRequest request) throws DocException, Exception {
        // Whatever the manager returns becomes the result object as-is, including null.
        return systemParamManager.listAllParam(request);
    }
}
