package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An administrator's refusal of an income order.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOrderIncomeFailRequest implements Serializable {

    private static final long serialVersionUID = -1820958627984840523L;

    /**
     * Id of the acting user, who must be of level 5 or more.
     */
    private String userId;
    /**
     * Id of the order.
     */
    private String orderId;
    /**
     * Reason written on the order.
     */
    private String memo;
}
