package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes one attachment from a campaign (mailbox marketing/removeEmailMarketingAttachment).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingAttachmentRemove implements Serializable {

    private static final long serialVersionUID = -207086232160071566L;

    /**
     * id of the campaign attachment to remove
     */
    private String id;

}
