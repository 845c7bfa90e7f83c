/*
 * Lombok generates accessors, equals, hashCode, toString, a builder and both constructors for this
 * serializable holder of an email configuration's id, sender, address, counters and raw settings
 * bytes.
 */
package com.melvavik.mailbox.bean.api.request.protocol;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailConfigInProtocolGroup implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = 7764754649065121578L;
    private String id;
    private String sender;
    private String email;
    private int type;
    private int maxTransaction;
    private byte[] esetting;
    private long times;
}
