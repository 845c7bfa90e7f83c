/*
 * Carries one user's order details as a Lombok-generated Serializable value object with a builder,
 * accessors, value equality and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user.order;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class UserOrderBuilder implements Serializable {

    private static final long serialVersionUID = -5981092178528421097L;
    private String userId;
    private String firstName;
    private String lastName;
    private String bankNo;
    private String branchNo;
    private String card5No;
    private String mobile;
    /**
     * Primitive, so a builder or no-arg instance leaves price at 0.0, while the BigDecimal and
     * String fields stay null when unset.
     */
    private double price;
    private BigDecimal amount;
    private BigDecimal number;
    private String companyNo;
    private String address;
}
