/*
 * Serializable Lombok holder for one order's values, with generated accessors, equals/hashCode,
 * both constructors and a builder.
 */
package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UserOrder implements Serializable {

    private static final long serialVersionUID = 5333077846080859498L;

    private String bankId;

    private String orderNo;

    private int type;

    /**
     * price is a binary double while number is an exact BigDecimal, so only number keeps decimal
     * digits without rounding.
     */
    private double price;

    private BigDecimal number;

    private String memo;

    /**
     * Both times are plain Strings with no parsing or format check here.
     */
    private String startTime;

    private String endTime;

    private int plusDay;

    private String userAssetFreezeParam;
}
