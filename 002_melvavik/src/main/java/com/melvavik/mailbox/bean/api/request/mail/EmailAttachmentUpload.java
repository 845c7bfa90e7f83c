package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * les données en entrée de ma méthode
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailAttachmentUpload implements Serializable {

    /**
     * uid
     */
    private static final long serialVersionUID = 1554474472011112550L;

    /**
     * emailMarketingId
     */
    private String emailMarketingId;

}
