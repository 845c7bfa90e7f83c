/*
 * Wraps a list of UserEmailActivity records with an int total, and Lombok generates its accessors,
 * equality, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.activity;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UserEmailActivityInfo implements Serializable {
    private static final long serialVersionUID = -6328345593166152703L;

    private List<UserEmailActivity> list;

    /**
     * The builder leaves this at 0 when unset.
     */
    private int total;
}
