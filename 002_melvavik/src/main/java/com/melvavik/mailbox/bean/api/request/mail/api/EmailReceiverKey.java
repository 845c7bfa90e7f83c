package com.melvavik.mailbox.bean.api.request.mail.api;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A send-API call whose receivers come from a receiver group key (protocol vender/v1/mailReceiverKey).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailReceiverKey implements Serializable {

    private static final long serialVersionUID = 574189695673580147L;

    /**
     * the sender's oauth key
     */
    private String senderKey;

    /**
     * subject, at most 100 characters
     */
    private String subject;

    /**
     * content, at most 5120 characters
     */
    private String content;

    /**
     * oauth key of the receiver group
     */
    private String receiverKey;

    /**
     * optional send time, yyyy-MM-dd HH:mm:ss.SSS
     */
    private String schedule;

    /**
     * caller's address, set by the controller
     */
    private String address;

    /**
     * caller's user agent, set by the controller
     */
    private String userAgent;

}
