package com.melvavik.mailbox.bean.api.request.mail.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes a campaign tag (mailbox tag/removeEmailMarketingTag).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingTagRemove implements Serializable {

    private static final long serialVersionUID = 6529727847457256428L;

    /**
     * id of the tag
     */
    private String id;

}
