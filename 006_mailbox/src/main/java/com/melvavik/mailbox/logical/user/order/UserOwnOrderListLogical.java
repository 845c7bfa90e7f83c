/*
 * Returns one page of the requesting user's own orders. A non-blank user id is required, then
 * paging is normalized and UserOrderManager.listMyOrder is called with the user id, page and
 * limit.
 */
package com.melvavik.mailbox.logical.user.order;

import com.melvavik.mailbox.bean.api.request.user.order.UserOrder;
import com.melvavik.mailbox.bean.api.request.user.order.UserOwnOrderRequest;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userOwnOrderListLogical")
public class UserOwnOrderListLogical extends AbstractLogical<UserOwnOrderRequest> {

    @Autowired
    private UserOrderManager userOrderManager;

    private UserOrder.UserOrderBuilder userOrderBuilder;

    @Override
    protected void initial(UserOwnOrderRequest request) throws DocException, Exception {
        ActionLog.getInstance().debug("Request=" + request);
    }

    @Override
    protected void check(UserOwnOrderRequest request) throws DocException, Exception {
        // Unlike the all-orders listing, no user level is looked up. Only the presence of the user
        // id is checked.
        if(StringUtils.isBlank(request.getUserId())){
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserOwnOrderRequest request) throws DocException, Exception {
        // Paging defaults match the all-orders listing. Page -1 becomes 1 and limit 0 becomes 20,
        // while positive values such as page 2 with limit 10 pass through unchanged.
        int page = request.getPage()<=0 ? 1 : request.getPage();
        int limit = request.getLimit()<=0 ? 20 : request.getLimit();
        return userOrderManager.listMyOrder(
                request.getUserId(), page, limit);
    }
}
