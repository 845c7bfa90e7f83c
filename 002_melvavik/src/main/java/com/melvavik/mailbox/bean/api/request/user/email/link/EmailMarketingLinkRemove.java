package com.melvavik.mailbox.bean.api.request.user.email.link;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes one link from a campaign.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingLinkRemove implements Serializable {

    private static final long serialVersionUID = 8410190496747214932L;

    /**
     * Id handed to the link manager's removal; the check's message calls it the campaign id.
     */
    private String id;
}
