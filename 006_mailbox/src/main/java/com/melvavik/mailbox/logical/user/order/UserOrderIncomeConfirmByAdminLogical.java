/*
 * Lets a caller at user level 6 or above confirm the income assets of an order. check requires
 * only a non-blank user id, and the level lookup happens in logical. Then
 * UserOrderManager.confirmIncomeAssetsByOrder receives the user id, the EMAIL_INCOME asset kind
 * and the order id, and null is returned.
 */
package com.melvavik.mailbox.logical.user.order;

import com.melvavik.mailbox.bean.api.request.user.order.UserOrderIncomeConfirmRequest;
import com.melvavik.mailbox.bean.dao.user.UserLevel;
import com.melvavik.mailbox.config.UserAssetsEnum;
import com.melvavik.mailbox.dao.manager.UserManager;
import com.melvavik.mailbox.dao.manager.UserOrderManager;
import com.melvavik.mailbox.logical.email.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userOrderIncomeConfirmByAdminLogical")
public class UserOrderIncomeConfirmByAdminLogical extends AbstractLogical<UserOrderIncomeConfirmRequest> {

    @Autowired
    private UserManager userManager;

    @Autowired
    private UserOrderManager userOrderManager;

    @Override
    protected void initial(UserOrderIncomeConfirmRequest request) throws DocException, Exception {
        ActionLog.getInstance().debug("Request=" + request);
    }

    @Override
    protected void check(UserOrderIncomeConfirmRequest request) throws DocException, Exception {
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserOrderIncomeConfirmRequest request) throws DocException, Exception {
        // The threshold here is 6, one above the fail handler's 5. A level-5 caller can mark an
        // order failed but gets USER_PRIVIAGE_FAIL here, and nothing is confirmed.
        UserLevel userLevel = userManager.findUserLevel(request.getUserId());
        if (userLevel.getLevel() < 6) {
            throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus());
        }
        // The same user id that passed the level check is passed to the manager, alongside the
        // order id taken from the request.
        userOrderManager.confirmIncomeAssetsByOrder(
                request.getUserId(),
                UserAssetsEnum.EMAIL_INCOME,
                request.getOrderId()
        );
        return null;
    }
}
