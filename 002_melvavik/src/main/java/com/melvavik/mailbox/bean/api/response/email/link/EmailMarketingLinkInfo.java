package com.melvavik.mailbox.bean.api.response.email.link;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of a new tracked link of a campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingLinkInfo implements Serializable {

    private static final long serialVersionUID = -1822025895922391416L;

    /** Link id. */
    private String id;

    /** Tracking address that stands in for the link in the mail. */
    private String link;

}
