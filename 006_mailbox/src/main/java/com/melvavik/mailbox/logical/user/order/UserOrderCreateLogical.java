/*
 * Creates a purchase order along with its bank and tax details. check validates the card, bank,
 * branch and name fields for presence and length, then mobile and user id for presence only.
 * logical splits the flat request into three builder-made objects, UserBank, UserOrder and
 * CompanyTax. It passes them with the user id to UserOrderManager.createOrder and returns null.
 * The order's type is always OrderType.Purchase, and its freeze parameter always comes from
 * UserAssetsEnum.EMAIL_INCOME.
 */
package com.melvavik.mailbox.logical.user.order;

import com.melvavik.mailbox.bean.api.request.user.company.CompanyTax;
import com.melvavik.mailbox.bean.api.request.user.order.UserBank;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrder;
import com.melvavik.mailbox.bean.api.request.user.order.UserOrderBuilder;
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

@Component("userOrderCreateLogical")
public class UserOrderCreateLogical extends AbstractLogical<UserOrderBuilder> {

    @Autowired
    private UserOrderManager userOrderManager;

    private UserOrder.UserOrderBuilder userOrderBuilder;

    @Override
    protected void initial(UserOrderBuilder request) throws DocException, Exception {
        ActionLog.getInstance().debug("Request=" + request);
    }

    @Override
    protected void check(UserOrderBuilder request) throws DocException, Exception {
        // The blank checks for card, bank, branch and both names come before their length checks.
        // That order means every length() call below runs on a non-null string; moving a length
        // check above its blank check would let a null field throw NullPointerException instead of
        // DocException.
        if (StringUtils.isBlank(request.getCard5No())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "CardNo is illegal");
        }
        if (StringUtils.isBlank(request.getBankNo())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Bank No is illegal");
        }
        if (StringUtils.isBlank(request.getBranchNo())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Branch No is illegal");
        }
        if (StringUtils.isBlank(request.getLastName())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Last Name is illegal");
        }
        if (StringUtils.isBlank(request.getFirstName())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "First Name is illegal");
        }
        // Limits apply to the raw string, spaces included: bank 3, branch 5, card 5, last name 10,
        // first name 10. For example, bank "0123" has length 4 and is rejected, "012" passes, and
        // " 12 " counts as 4.
        if (request.getBankNo().length() > 3) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Bank No is over length");
        }
        if (request.getBranchNo().length() > 5) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Branch No is over length");
        }
        if (request.getCard5No().length() > 5) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Card No is over length");
        }
        if (request.getLastName().length() > 10) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Last Name is over length");
        }
        if (request.getFirstName().length() > 10) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "First Name is over length");
        }
        // Mobile and user id are checked only for blankness, with no length limit. The company
        // number, address, number and price fields are passed on without checks in this method.
        if (StringUtils.isBlank(request.getMobile())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "Mobile is illegal");
        }
        if (StringUtils.isBlank(request.getUserId())) {
            throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
                    "UserId is illegal");
        }
    }

    @Override
    protected Object logical(UserOrderBuilder request) throws DocException, Exception {
        // Each object gets only the fields set on its builder here. The request's card, bank,
        // branch, names and mobile go to UserBank, number and price to UserOrder, and company
        // number and address to CompanyTax.
        userOrderManager.createOrder(
                request.getUserId(),
                UserBank.builder()
                        .firstName(request.getFirstName())
                        .lastName(request.getLastName())
                        .bankNo(request.getBankNo())
                        .branchNo(request.getBranchNo())
                        .card5No(request.getCard5No())
                        .mobile(request.getMobile())
                        .build(),
                UserOrder.builder()
                        .type(OrderType.Purchase.getType())
                        .userAssetFreezeParam(UserAssetsEnum.EMAIL_INCOME.getFreeze())
                        .number(request.getNumber())
                        .price(request.getPrice())
                        .build(),
                CompanyTax.builder()
                        .companyNo(request.getCompanyNo())
                        .address(request.getAddress())
                        .build()
        );

        // No order id or other result of createOrder reaches the caller.
        return null;
    }
}
