/*
 * Returns whatever countTimeByEventByDays yields for a user id, group id and day count. Both ids
 * must be non-blank, and the user id is checked first. The day count is forwarded without a range
 * check, so zero or negative values reach the manager.
 */
package com.melvavik.mailbox.logical.email.user.group;

import com.melvavik.mailbox.bean.api.request.statistics.UserEmailGroupStatisticsRequest;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupStatisticsLogical")
public class UserEmailGroupStatisticsLogical extends AbstractLogical<UserEmailGroupStatisticsRequest> {

    @Autowired
    private UserUploadEmailGroupManager userUploadEmailGroupManager;

    @Override
    protected void initial(UserEmailGroupStatisticsRequest request) throws DocException, Exception {

    }

    @Override
    protected void check(UserEmailGroupStatisticsRequest request) throws DocException, Exception {
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "User Id is empty");
        }  else if(StringUtils.isBlank(request.getGroupId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Group Id is empty");
        }
    }

    @Override
    protected Object logical(UserEmailGroupStatisticsRequest request) throws DocException, Exception {
        // The manager's result is returned directly as the response, with no transformation or
        // null check here.
        return this.userUploadEmailGroupManager.countTimeByEventByDays(request.getUserId(), request.getGroupId(), request.getDays());
    }
}
