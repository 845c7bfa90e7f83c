package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New subject and content of a campaign that is not sending yet (mailbox marketing/updateEmailMarketing).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingUpdate implements Serializable {

    private static final long serialVersionUID = -470671335800970962L;

    /**
     * id of the campaign
     */
    private String id;

    /**
     * new subject, at most 100 characters
     */
    private String subject;

    /**
     * new content, at most 60000 characters
     */
    private String content;

}
