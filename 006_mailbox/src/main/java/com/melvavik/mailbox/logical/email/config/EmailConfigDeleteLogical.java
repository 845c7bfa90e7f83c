/*
 * Deletes one stored protocol setting by its id inside the execute flow of AbstractLogical. check
 * rejects a blank id with ILLEGAL_ARGUMENT, and logical passes the id straight to
 * EmailConfigManager and returns null as the response data.
 */
package com.melvavik.mailbox.logical.email.config;

import com.melvavik.mailbox.bean.api.request.mail.config.UserEmailConfigDeleteRequest;
import com.melvavik.mailbox.dao.manager.EmailConfigManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * User protocol setting delete service.
 *
 */
@Component(value = "emailConfigDeleteLogical")
public class EmailConfigDeleteLogical extends AbstractLogical<UserEmailConfigDeleteRequest> {

    @Autowired
    private EmailConfigManager emailConfigManager;

    @Override
    protected void initial(UserEmailConfigDeleteRequest request) throws DocException, Exception {
    }

    @Override
    protected void check(UserEmailConfigDeleteRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "User Id is illegal");
        }
    }

    @Override
    protected Object logical(UserEmailConfigDeleteRequest request)
            throws DocException, Exception {
        // The id alone selects the row; no user key or cached user data is consulted here.
        emailConfigManager.deleteUserEmailConfig(request.getId());
        return null;
    }

}
