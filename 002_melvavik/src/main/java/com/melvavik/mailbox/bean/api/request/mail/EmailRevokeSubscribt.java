package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A receiver's unsubscribe (feedback-report email/revoke).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailRevokeSubscribt implements Serializable {

    private static final long serialVersionUID = -8498627853650869436L;

    /**
     * id of the unsubscribing receiver
     */
    private String id;

    /**
     * reason the receiver gives
     */
    private String reason;

}
