/*
 * A Serializable pair of a group id and an integer type, with Lombok accessors, a builder and both
 * constructors.
 */
package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ReceiverEventGroup implements Serializable {
    private static final long serialVersionUID = -8812805586668149598L;

    private String groupId;
    /**
     * A primitive, so it reads 0 when unset.
     */
    private int type;
}
