package com.melvavik.mailbox.bean.api.request.mail.tag;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A new tag on a campaign (mailbox tag/buildEmailMarketingTag).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingTagBuilder implements Serializable {

    private static final long serialVersionUID = 6447500878150784084L;

    /**
     * owner of the campaign
     */
    private String userId;

    /**
     * the campaign
     */
    private String emailMarketingId;

    /**
     * title of the tag
     */
    private String name;

}
