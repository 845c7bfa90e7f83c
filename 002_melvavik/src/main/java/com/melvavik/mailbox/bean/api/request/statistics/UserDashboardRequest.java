/*
 * Carries only the user id, and Lombok generates its builder, both constructors, accessors, equals
 * and hashCode.
 */
package com.melvavik.mailbox.bean.api.request.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Dashboard of a user (mailbox user/userDashboard, user/userMailOpenRate).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserDashboardRequest implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3091317214050307941L;

    /**
     * the user
     */
    private String userId;

}
