/*
 * Serializable Lombok message for a mail send that names an email configuration, a target queue, a
 * receiver, addresses, a marketing id and free-form parameters.
 */
package com.melvavik.mailbox.bean.api.request.producer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MailSenderMessage implements Serializable{
    private static final long serialVersionUID = 2856142040500871517L;
    
    private String emailConfigId;
    
    private QueueInfo queueInfo;
    
    private String receiverId;
    
    private List<String> email;
    
    private String emailMarketingId;
    
    /**
     * Java serialization of this message fails unless every value placed in this map is itself
     * serializable.
     */
    private Map<String,Object> param;
}
