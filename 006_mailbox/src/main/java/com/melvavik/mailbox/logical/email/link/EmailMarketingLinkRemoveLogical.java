/*
 * Validates a link removal request and hands its id to
 * EmailMarketingLinkManager.deleteMailMarketinTag, returning null.
 */
package com.melvavik.mailbox.logical.email.link;

import com.melvavik.mailbox.bean.api.request.user.email.link.EmailMarketingLinkRemove;
import com.melvavik.mailbox.dao.manager.EmailMarketingLinkManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("emailMarketingLinkRemoveLogical")
public class EmailMarketingLinkRemoveLogical extends AbstractLogical<EmailMarketingLinkRemove> {

    @Autowired
    private EmailMarketingLinkManager emailMarketingLinkManager;

    @Override
    protected void initial(EmailMarketingLinkRemove request) throws DocException, Exception {

    }

    @Override
    protected void check(EmailMarketingLinkRemove request) throws DocException, Exception {
        // isBlank covers null, empty and whitespace ids, and each is rejected with
        // ILLEGAL_ARGUMENT before any delete call.
        if (StringUtils.isBlank(request.getId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Marketing Id is illegal");
        }
    }

    @Override
    protected Object logical(EmailMarketingLinkRemove request) throws DocException, Exception {
        // The second argument is the fixed value 1, and nothing from this call is returned, so the
        // response is always null.
        emailMarketingLinkManager.deleteMailMarketinTag(request.getId(), 1);
        return null;
    }
}
