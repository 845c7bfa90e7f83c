/*
 * Cancels a user's pending purchase order. check needs a non-blank user id and order id, then
 * loads the order through UserOrderManager.findUserOrder. It accepts the order only when it
 * exists, its type is OrderType.Purchase and its status is OrderStatus.INIT. logical then calls
 * failUserIncomeOrderStatus with the EMAIL_INCOME asset kind, the CANCEL status and the fixed memo
 * "Cancelled", and returns null.
 */
package com.melvavik.mailbox.logical.user.order;

import com.melvavik.mailbox.bean.api.request.user.order.UserOrderCancelRequest;
import com.melvavik.mailbox.bean.dao.user.order.UserOrderByOrderId;
import com.melvavik.mailbox.config.OrderStatus;
import com.melvavik.mailbox.config.OrderType;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userOrderCancelLogical")
public class UserOrderCancelLogical extends AbstractLogical<UserOrderCancelRequest> {

    @Autowired
    private UserOrderManager userOrderManager;

    @Override
    protected void initial(UserOrderCancelRequest request) throws DocException, Exception {
        ActionLog.getInstance().debug("Request=" + request);
    }

    @Override
    protected void check(UserOrderCancelRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "UserId is illegal");
        }
        if (StringUtils.isBlank(request.getOrderId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Order Id is illegal");
        }
        // The order is looked up by order id alone. From here on, failures carry
        // USER_PRIVIAGE_FAIL instead of the ILLEGAL_ARGUMENT used for the blank checks above.
        UserOrderByOrderId userOrder = userOrderManager.findUserOrder(request.getOrderId());
        if (userOrder == null) {
            throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus(), "Order is not found");
        }
        // Type and status are compared as primitive values from the enum getters. Any order that
        // has left INIT, such as one already cancelled, gets the same message as a non-purchase
        // order.
        if (userOrder.getType() != OrderType.Purchase.getType()) {
            throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus(), "Order is not allow to cancel.");
        }
        if (userOrder.getStatus() != OrderStatus.INIT.getStatus()) {
            throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus(), "Order is not allow to cancel.");
        }
    }

    @Override
    protected Object logical(UserOrderCancelRequest request) throws DocException, Exception {
        // This is the same manager call the admin fail handler uses. Here the status is fixed to
        // CANCEL and the memo is fixed text, where the fail handler passes FAIL and a memo from
        // the request.
        userOrderManager.failUserIncomeOrderStatus(
                request.getUserId(),
                request.getOrderId(),
                UserAssetsEnum.EMAIL_INCOME,
                OrderStatus.CANCEL.getStatus(),
                "Cancelled"
        );

        return null;
    }
}
