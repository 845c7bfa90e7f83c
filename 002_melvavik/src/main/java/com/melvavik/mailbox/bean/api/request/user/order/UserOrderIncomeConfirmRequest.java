package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An administrator's confirm of an income order.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOrderIncomeConfirmRequest implements Serializable {

    private static final long serialVersionUID = 8734410596247364653L;

    /**
     * Id of the acting user, who must be of level 6 or more.
     */
    private String userId;
    /**
     * Id of the order.
     */
    private String orderId;
}
