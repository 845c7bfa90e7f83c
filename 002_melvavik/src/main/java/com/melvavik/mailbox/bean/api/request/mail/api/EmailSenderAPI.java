package com.melvavik.mailbox.bean.api.request.mail.api;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A send-API call with the receivers listed (protocol vender/v1/mail).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSenderAPI implements Serializable {

    private static final long serialVersionUID = -4952931892274270183L;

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
     * receivers, 1 to 200
     */
    private List<EmailReceiver> recipients;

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
