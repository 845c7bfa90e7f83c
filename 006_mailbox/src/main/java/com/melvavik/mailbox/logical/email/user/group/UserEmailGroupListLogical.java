/*
 * Returns one page of a user's email groups from listUserEmailGroup. check requires a non-blank
 * user id, and logical replaces non-positive paging values with defaults before the query.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.email.group.UserEmailGroupListRequest;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupListLogical")
public class UserEmailGroupListLogical extends AbstractLogical<UserEmailGroupListRequest> {

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserEmailGroupListRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupListRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupListRequest request) throws DocException, Exception {
        // Page numbering starts at 1 and the limit defaults to 20. A request with page 0 and limit
        // -5 is queried as page 1 with 20 rows, while page 3 and limit 10 pass through unchanged.
        int page = request.getPage() <= 0 ? 1 : request.getPage();
        int limit = request.getLimit() <= 0 ? 20: request.getLimit();
        return this.userEmailManager.listUserEmailGroup(request.getUserId(), page, limit);
    }
}
