/*
 * Serializable pair of an int month and a long times count, with Lombok generating its builder,
 * constructors, accessors, equals and hashCode.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserMonthlySentStatisticsByUser implements Serializable {
    private static final long serialVersionUID = 3684995478293267643L;
    /**
     * No range check is made, so any int value is accepted.
     */
    private int month;
    private long times;
}
