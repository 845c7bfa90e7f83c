/*
 * Holds a subject with two int tallies, open and click, plus Lombok accessors, builder, equality
 * and constructors.
 */
package com.melvavik.mailbox.bean.api.response.user.email.activity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailActivity implements Serializable {
    private static final long serialVersionUID = -2940566052661880425L;

    private String subject;

    /**
     * Primitive, so it reads 0 when never set, never null.
     */
    private int open;

    private int click;
}
