/*
 * Lists orders across all users, filtered by the request's type and status, for a caller whose
 * user level is at least 5. check looks up the caller's level through UserManager. logical then
 * normalizes the paging values and asks UserOrderManager.listAllOrder for one page.
 */
package com.melvavik.mailbox.logical.user.order;

import com.melvavik.mailbox.bean.api.request.user.order.UserAllOrderRequest;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.dao.manager.UserEmailManager;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userAllOrderListLogical")
public class UserAllOrderListLogical extends AbstractLogical<UserAllOrderRequest> {

    @Autowired
    private UserOrderManager userOrderManager;

    @Autowired
    private UserManager userManager;

    @Autowired
    private UserEmailManager userEmailManager;

    @Override
    protected void initial(UserAllOrderRequest request) throws DocException, Exception {
        // Only logging happens here; the request is written to the shared ActionLog at debug
        // level.
        ActionLog.getInstance().debug("Request=" + request);


    }

    @Override
    protected void check(UserAllOrderRequest request) throws DocException, Exception {
        UserLevel userLevel = userManager.findUserLevel(request.getUserId());
        // Level 4 or below is refused with USER_PRIVIAGE_FAIL and no message. Level 5 and above
        // may list every user's orders.
        if (userLevel.getLevel() < 5) {
            throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus());
        }

    }

    @Override
    protected Object logical(UserAllOrderRequest request) throws DocException, Exception {
        // Non-positive paging values fall back to defaults. Page 0 with limit -5 becomes page 1
        // with limit 20, while page 3 with limit 50 is kept as sent.
        int page = request.getPage() <= 0 ? 1 : request.getPage();
        int limit = request.getLimit() <= 0 ? 20 : request.getLimit();
        return userOrderManager.listAllOrder(
                request.getType(), request.getStatus(), page, limit);
    }
}
