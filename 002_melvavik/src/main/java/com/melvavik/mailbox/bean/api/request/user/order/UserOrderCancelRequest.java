package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's cancel of an own purchase order still in its first state.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOrderCancelRequest implements Serializable {

    private static final long serialVersionUID = 9044907855204416397L;

    /**
     * Id of the user.
     */
    private String userId;
    /**
     * Id of the order.
     */
    private String orderId;
}
