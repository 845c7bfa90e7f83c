/*
 * Lists the activity recorded on one email info item for one user, page by page. It logs the
 * request on entry and rejects a blank user id or email info id with an ILLEGAL_ARGUMENT
 * DocException. It then passes both ids, with a normalised page and limit, to the activity
 * manager.
 */
package com.melvavik.mailbox.logical.email.user.activity;

import com.melvavik.mailbox.bean.api.request.user.activity.UserEmailAcivityRequest;
import com.melvavik.mailbox.dao.manager.UserEmailActivityManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailActivityLogical")
public class UserEmailActivityLogical extends AbstractLogical<UserEmailAcivityRequest> {
    private static final Logger log = LoggerFactory.getLogger(UserEmailActivityLogical.class);

    @Autowired
    private UserEmailActivityManager userEmailActivityManager;

    @Override
    protected void initial(UserEmailAcivityRequest request) throws DocException, Exception {
        log.debug("Request=" + request);
    }

    @Override
    protected void check(UserEmailAcivityRequest request) throws DocException, Exception {
        // isBlank treats null, empty and whitespace-only ids alike, so an id of " " fails here
        // before the email info id is checked.
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User is empty");
        }

        if(StringUtils.isBlank(request.getEmailInfoId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email Info is empty");
        }
    }

    @Override
    protected Object logical(UserEmailAcivityRequest request) throws DocException, Exception {
        // Non-positive page or limit become 1 and 20, so page -1 with limit 0 asks for the first
        // 20 rows.
        int page = (request.getPage() <= 0)? 1 : request.getPage();
        int limit = (request.getLimit() <= 0)? 20 : request.getLimit();

        return this.userEmailActivityManager.listUserEmailActivity(
                request.getUserId(),
                request.getEmailInfoId(),
                page, limit);
    }
}
