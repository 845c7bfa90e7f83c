/*
 * Pairs two string ids with a double timer, and Lombok supplies accessors, builder, equality and
 * both constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.click;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EmailClickTimer implements Serializable {
    private static final long serialVersionUID = -3270113338988558017L;

    private String emailInfoId;

    private String emailMarketingId;

    /**
     * Primitive, so an unset value reads 0.0, not null.
     */
    private double timer;
}
